/*
 * Walks the campaign scan flow. ScanView checks the quantity, pauses the Unity player and starts
 * decoder with that quantity under decoder.MSG. Decoder posts each code it reads to the server and
 * shows watingView_scan until the reply comes, then a points dialog or a toast. Codes enter
 * through the camera view's decoded method.
 */
package com.selratro.mycafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.selratro.mycafe.views.MenuView;
import com.selratro.mycafe.views.ScanView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

public class ScanTest extends AppTest {

    /**
     * Runs setup, so decoder is created, started and resumed; the controller is returned so a
     * caller can save its state or pause it.
     */
    static ActivityController<decoder> startDecoder(String quantity) {
        return Robolectric.buildActivity(decoder.class, new Intent().putExtra(decoder.MSG, quantity)).setup();
    }

    /** Delivers a code through the camera view's listener and waits for the server's reply. */
    static void deliver(final decoder scanner, String code) throws Exception {
        ((QRCodeReaderView) scanner.findViewById(R.id.qrdecoderview)).decoded(code);
        // VISIBLE right after decoded means the listener took the code, which needs the camera on
        // and decoding enabled; GONE then marks the reply's arrival.
        assertEquals(View.VISIBLE, scanner.watingView_scan.getVisibility());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return scanner.watingView_scan.getVisibility() == View.GONE;
            }
        });
    }

    /**
     * Starts a fresh decoder for a single delivery, which is how a code gets spent before another
     * screen sends it.
     */
    static decoder scanCode(String quantity, String code) throws Exception {
        decoder scanner = startDecoder(quantity).get();
        deliver(scanner, code);
        return scanner;
    }

    /**
     * Takes NoUnityPlayerActivity, so the MainActivity below fits too: it opens the menu, then the
     * campaign page, and returns that page's ScanView.
     */
    ScanView campaign(NoUnityPlayerActivity screen) {
        click(screen.mainRootView, R.id.btn_menu);
        click(find(screen.mainRootView, MenuView.class), R.id.btn_campaign);
        return find(screen.mainRootView, ScanView.class);
    }

    @Test
    public void campaignNeedsAQuantityThenPausesPlayerAndStartsDecoder() throws Exception {
        signIn("3001", "Khanh");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ScanView scan = campaign(main);
        EditText number = (EditText) scan.findViewById(R.id.scan_number);
        click(scan, R.id.btn_scan);
        // An empty field gets this toast, and so does 0; neither one pauses the player.
        waitForToast("Chưa nhập số lượng");
        number.setText("0");
        click(scan, R.id.btn_scan);
        waitForToast("Chưa nhập số lượng");
        assertFalse(main.mUnityPlayer.paused);

        number.setText("3");
        click(scan, R.id.btn_scan);
        assertTrue(main.mUnityPlayer.paused);
        Intent started = nextStartedActivity();
        assertEquals(decoder.class.getName(), started.getComponent().getClassName());
        assertEquals("3", started.getStringExtra(decoder.MSG));

        // without the player the quantity still reaches decoder
        NoUnityPlayerActivity plain = Robolectric.buildActivity(NoUnityPlayerActivity.class).setup().get();
        scan = campaign(plain);
        ((EditText) scan.findViewById(R.id.scan_number)).setText("2");
        click(scan, R.id.btn_scan);
        assertEquals("2", nextStartedActivity().getStringExtra(decoder.MSG));
    }

    @Test
    public void scannedCodeEarnsPointsShownInADialog() throws Exception {
        signIn("3002", "Lan");
        // the quantity outlives the screen's recreation
        Bundle state = new Bundle();
        // The second decoder has no intent extra, so its "3 lon" label shows the quantity came
        // back from the saved bundle.
        startDecoder("3").saveInstanceState(state);
        ActivityController<decoder> controller = Robolectric.buildActivity(decoder.class).setup(state);
        decoder scanner = controller.get();
        assertEquals("Xác nhận: 3 lon", ((TextView) scanner.findViewById(R.id.decorder_number)).getText().toString());
        QRCodeReaderView camera = (QRCodeReaderView) scanner.findViewById(R.id.qrdecoderview);
        assertTrue(camera.cameraOn);

        // CafeServer answers score with the quantity, a point a can, so 3 cans give 3 điểm.
        deliver(scanner, "CODE-1");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("bạn vừa tích thêm 3 điểm"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets 10 ms of posted main-looper work run, so whatever OK sets off has happened before
        // isFinishing is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertTrue(scanner.isFinishing());

        controller.pause();
        assertFalse(camera.cameraOn);
    }

    @Test
    public void refusedCodeAndUnreadableReplyResumeScanning() throws Exception {
        signIn("3003", "Minh");
        // Spends CODE-2, so the next screen's delivery of it is refused with log E|Code used.
        scanCode("1", "CODE-2");
        decoder scanner = startDecoder("1").get();
        deliver(scanner, "CODE-2");
        waitForToast("Code used");
        // a log without '|' is shown whole
        scanner.doFinish("{\"done\":\"0\",\"log\":\"Campaign closed\"}", scanner.app.scan_service);
        waitForToast("Campaign closed");

        // the reply is not JSON: the network error, and scanning resumes
        scanner.app.scan_service = app.getString(R.string.URL_LOGIN).replace("login", "voucher/0");
        deliver(scanner, "CODE-3");
        waitForToast(app.getString(R.string.network_error));
        // This delivery passes deliver's VISIBLE check only if decoding was enabled again after
        // the failed reply.
        deliver(scanner, "CODE-4");

        click(scanner.findViewById(R.id.decoder_btn_return).getRootView(), R.id.decoder_btn_return);
        assertTrue(scanner.isFinishing());
    }
}
