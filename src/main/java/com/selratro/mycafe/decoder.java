/*
 * Scans a QR code with the back camera and sends its text, the user's fb_id and a quantity to
 * app.scan_service through a WAsyncTask. The quantity arrives in the MSG extra and is kept across
 * recreation through onSaveInstanceState. The bStop flag gates reading: the first code read sets
 * it, stops the sweep animation and sends one request. A failed reply clears the flag and restarts
 * the animation so the next code is accepted, while a successful one shows a points dialog whose
 * button leaves the screen. The camera runs only between onResume and onPause.
 */
package com.selratro.mycafe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selratro.mycafe.callback.ConnectDataDelegate;
import com.selratro.mycafe.callback.WAsyncTask;
import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class decoder extends Activity implements QRCodeReaderView.OnQRCodeReadListener, ConnectDataDelegate {
    /**
     * One key serves both the incoming intent extra and the saved instance state.
     */
    public static String MSG = "DecoderActivity";
    App app;
    RelativeLayout watingView_scan;

    /** requirements animation*/
    Animation mAnimation;
    View mScanner;
    /**
     * The quantity sent with each scan; null when the activity was started without extras.
     */
    String number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = (App) getApplication();

        setContentView(R.layout.activity_decoder);

        // A first creation reads the intent, and a recreation reads the state saved in
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                number = null;
            } else {
                number = extras.getString(MSG);
            }
        } else {
            number = savedInstanceState.getString(MSG);
        }

        TextView decorder_number=(TextView) findViewById(R.id.decorder_number);
        decorder_number.setText("Xác nhận: " + number + " lon");

        watingView_scan = (RelativeLayout) findViewById(R.id.watingView_scan);
        watingView_scan.setVisibility(View.GONE);

        qrCodeReaderView = (QRCodeReaderView) findViewById(R.id.qrdecoderview);
        qrCodeReaderView.setOnQRCodeReadListener(this);


        // Use this function to enable/disable decoding
        qrCodeReaderView.setQRDecodingEnabled(true);

        // Use this function to change the autofocus interval
        qrCodeReaderView.setAutofocusInterval(2000L);

        // Use this function to enable/disable Torch
        qrCodeReaderView.setTorchEnabled(true);

        // Use this function to set back camera preview
        qrCodeReaderView.setBackCamera();

        // The view that the top_down sweep animation runs on while the camera scans.
        mScanner = findViewById(R.id.view_animation);

        ImageButton decoder_btn_return=(ImageButton) findViewById(R.id.decoder_btn_return);
        decoder_btn_return.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showARView();
            }
        });

        app.init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(MSG, number);
    }

    /**
     * Loads top_down and starts it again from its end listener as long as bStop is false, so the
     * sweep loops until a code is read.
     */
    private void starAnimation(){
        mScanner.setVisibility(View.VISIBLE);
        mAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.top_down);
        mAnimation.setAnimationListener(new Animation.AnimationListener(){
            public void onAnimationEnd(Animation animation) {
                if (!bStop)
                    mScanner.startAnimation(mAnimation);
            }
            public void onAnimationRepeat(Animation animation) {
            }
            public void onAnimationStart(Animation animation) {
            }
        });
        mScanner.startAnimation(mAnimation);
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        // Only the first read counts; later reads are ignored until a failed reply clears bStop.
        if (!bStop) {
            bStop = true;

            // bStop is already set, so if cancelling ends the animation, the end listener does not
            // start it again.
            mScanner.clearAnimation();
            mAnimation.cancel();
            mAnimation.reset();

            mScanner.setVisibility(View.INVISIBLE);
            call_service(text);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The camera is opened here and closed in onPause, so it is held only while the screen is
        // in front.
        qrCodeReaderView.startCamera();

        starAnimation();
    }

    @Override
    protected void onPause() {
        super.onPause();

        qrCodeReaderView.stopCamera();
    }

    /**
     * Shows the waiting view and posts czt, the user's fb_id, the scanned text as pg_id and the
     * quantity; doFinish hides the view.
     */
    private void call_service(String text ){
        watingView_scan.setVisibility(View.VISIBLE);

        Hashtable parameter = new Hashtable();
        parameter.put("czt", getString(R.string.CZT));
        parameter.put("fb_id", app.userModel.fb_id);
        parameter.put("pg_id", text);
        parameter.put("quantity", number);

        // The reply is matched in doFinish by this same app.scan_service URL.
        new WAsyncTask(this, app.scan_service).execute(parameter);
    }


    //******************************************
    //** ConnectDataDelegate
    //**
    //******************************************
    @Override
    public void doFinish(String data, String url) {
        // check error
        if (url.equals(app.scan_service)) {
            // Reached only for the scan_service reply; the waiting view is hidden whatever the
            // outcome.
            watingView_scan.setVisibility(View.GONE);

            if (data.length() == 0) {
                Utility.showLongToastMsg(this, getString(R.string.network_error));
            } else {
                try{
                    JSONObject jsonObj = new JSONObject(data);

                    // A missing "done" key throws JSONException, which the catch below handles
                    // like a network error.
                    String done = jsonObj.getString("done");

                    if (done.equals("1")) {
                        // The score is "0" when the key is absent or JSON null, so a reply with
                        // score 5 reports 5 points and one without reports 0.
                        String score = "0";
                        if (!jsonObj.isNull("score")) {
                            score = jsonObj.getString("score");
                        }

                        String msg = "Chúc mừng " + app.userModel.name + ", bạn vừa tích thêm " +  score + " điểm, vào 'Profile' kiểm tra nhé";
                        showMsg(msg);

                    } else {
                        // The log value is pipe-separated and the second field is shown. For
                        // example, "E|Code used" shows "Code used"; a log without '|' is shown
                        // whole. The -1 limit keeps empty fields.
                        String[] log = jsonObj.getString("log").split("\\|", -1);
                        Utility.showShortToastMsg(this, log.length > 1 ? log[1] : log[0]);

                        // Clearing bStop before restarting the sweep lets the next code read
                        // trigger a new request.
                        bStop = false;
                        starAnimation();
                    }

                } catch ( JSONException e) {
                    // Malformed JSON shows the network error toast and reopens scanning like a
                    // rejected code.
                    Utility.showLongToastMsg(this, getString(R.string.network_error));
                    bStop = false;
                    starAnimation();
                }

            }

            return;
        }
    }

    /**
     * The dialog closes only through its button, which also leaves the screen; a back press can
     * still cancel it.
     */
    private void showMsg(String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(text);
        builder.setCancelable(true);

        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        showARView();
                    }
                });


        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    //******************************************
    //** private function
    //**
    //******************************************

    private void showARView(){
        // Leaves this screen through the normal back handling and returns to the activity that
        // started it.
        onBackPressed();
    }

    //**************************************
    //** @var
    //**************************************
    private QRCodeReaderView qrCodeReaderView;
    /**
     * Set on the first code read and cleared only after a failed or unreadable reply.
     */
    private boolean bStop = false;
}
