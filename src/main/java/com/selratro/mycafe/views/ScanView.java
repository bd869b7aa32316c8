/*
 * Amount-entry page where the user types a number and the scan button checks it. After the check,
 * the button starts the decoder activity with that text as the decoder.MSG extra. A hint label
 * stays visible until the field gains focus, and a how-to panel stays visible until its button
 * hides it. updateUI resets the hint and clears the field when MenuView reshows a cached instance.
 * The return button removes the page from the host ViewGroup and notifies the delegate with null.
 */
package com.selratro.mycafe.views;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selratro.mycafe.App;
import com.selratro.mycafe.MainActivity;
import com.selratro.mycafe.R;
import com.selratro.mycafe.Utility;
import com.selratro.mycafe.callback.DataChangeDelegate;
import com.selratro.mycafe.decoder;

public class ScanView extends RelativeLayout {
    Activity activity;
    ViewGroup viewGroup;
    DataChangeDelegate delegate;
    App app;

    /**
     * Shown at construction and hidden by hide_how_scan. updateUI does not reshow it, so a reused
     * instance keeps it hidden.
     */
    RelativeLayout view_howscan;
    /**
     * Kept as a field so the focus listener and updateUI can toggle it after construction.
     */
    TextView scan_hold_text;
    EditText scan_number;

    // Content View  ---------------------------------------------------------------------------------------------------------
    public ScanView(Activity context, ViewGroup _viewGroup, DataChangeDelegate _delegate) {
        super(context);

        this.activity = context;
        this.viewGroup = _viewGroup;
        this.delegate = _delegate;
        app = (App) context.getApplication();

        // inflate layout --------------------------------------------------------------------------------------------------------
        inflate(context, R.layout.scan_view, this);

        // init UI --------------------------------------------------------------------------------------------------------
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            }
        });

        // title
        TextView scan_title = (TextView) findViewById(R.id.scan_title);
        scan_title.setTypeface(App.icielBrandonText_Bold);

        // lbl scan
        TextView scan_lbl_scan = (TextView) findViewById(R.id.scan_lbl_scan);
        scan_lbl_scan.setTypeface(App.OpenSans_Italic);

        // holdtext
        scan_hold_text = ((TextView) findViewById(R.id.scan_hold_text));
        scan_hold_text.setTypeface(App.OpenSans_Italic);
        scan_hold_text.setVisibility(View.VISIBLE);

        // edit text
        scan_number = ((EditText) findViewById(R.id.scan_number));
        scan_number.setTypeface(App.icielBrandonText_Bold);

        // The hint is hidden only when focus arrives. Losing focus does not bring it back, and
        // only updateUI does.
        scan_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    scan_hold_text.setVisibility(GONE);
                }
            }
        });

        // scan button
        final ImageButton btn_scan = (ImageButton) findViewById(R.id.btn_scan);
        btn_scan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                scan();
            }
        });

        // return button
        ImageButton scan_btn_return = (ImageButton) findViewById(R.id.scan_btn_return);
        scan_btn_return.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showARView();
            }
        });

        // view how scan
        view_howscan = (RelativeLayout) findViewById(R.id.view_howscan);
        view_howscan.setVisibility(View.VISIBLE);

        // scan howplay button
        Button scan_howplay_btn = (Button) findViewById(R.id.scan_howplay_btn);
        scan_howplay_btn.setTypeface(App.icielBrandonText_Bold);
        // An empty listener makes the page consume taps, so they do not reach views beneath it in
        // viewGroup.
        scan_howplay_btn.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { hide_how_scan(); } });
    }

    // public function ---------------------------------------------------------------------------------------------------
    public void updateUI() {
        // Makes the hint visible again even if the field never regains focus afterwards.
        scan_hold_text.setVisibility(VISIBLE);
        // clear amount
        scan_number.setText("");
    }

    // private --------------------------------------------------------------------------------------------------------
    private void showARView() {
        // Detaches first, so the delegate reacts with this page already gone from viewGroup. This
        // also lets MenuView re-add its cached instance later.
        viewGroup.removeView(this);
        delegate.dataChanged(null);
    }

    private void hide_how_scan() {
        view_howscan.setVisibility(View.GONE);
    }

    private void scan() {
        String number = scan_number.getText().toString();

        // Only an empty field or the exact text "0" is rejected with a short toast. Any other
        // text, such as "05", goes on unchanged.
        if (number.isEmpty() || number.equals("0")) {
            Utility.showShortToastMsg(activity, "Chưa nhập số lượng");
            return;
        }
        // The Unity player is paused before the new activity starts. NoUnityPlayerActivity has no
        // player to pause.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).mUnityPlayer.pause();
        }

        Intent intent = new Intent(activity, decoder.class);
        // The field is read again here rather than reusing number, so the extra carries the
        // field's current text as the user left it.
        intent.putExtra(decoder.MSG, scan_number.getText().toString());
        activity.startActivity(intent);
    }
}
