// Stand-in for QRCodeReaderView (camera device): not the real library. A plain view with no
// camera behind it; decoded(text) is where a code read arrives, and it reaches the listener as a
// real camera's decode would: only while the camera runs and decoding is enabled.
package com.dlazaro66.qrcodereaderview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class QRCodeReaderView extends View {
    public interface OnQRCodeReadListener {
        void onQRCodeRead(String text, PointF[] points);
    }

    private OnQRCodeReadListener listener;
    private boolean decodingEnabled;
    public boolean cameraOn;

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        this.listener = listener;
    }

    public void setQRDecodingEnabled(boolean enabled) {
        decodingEnabled = enabled;
    }

    /**
     * Autofocus, torch and camera choice are ignored here, whereas the real view applies them to
     * its camera.
     */
    public void setAutofocusInterval(long intervalMillis) {
    }

    public void setTorchEnabled(boolean enabled) {
    }

    public void setBackCamera() {
    }

    public void startCamera() {
        cameraOn = true;
    }

    public void stopCamera() {
        cameraOn = false;
    }

    public void decoded(String text) {
        if (cameraOn && decodingEnabled && listener != null) {
            listener.onQRCodeRead(text, new PointF[0]);
        }
    }
}
