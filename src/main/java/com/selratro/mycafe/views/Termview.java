/*
 * Full-screen terms page that loads the address held in string resource term into a WebView with
 * JavaScript turned off. Loading happens once in the constructor. The return button removes the
 * page from the host ViewGroup and notifies the delegate with null.
 */
package com.selratro.mycafe.views;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selratro.mycafe.App;
import com.selratro.mycafe.R;
import com.selratro.mycafe.callback.DataChangeDelegate;

public class Termview extends RelativeLayout {

    Activity activity;
    ViewGroup viewGroup;
    DataChangeDelegate delegate;
    App app;

    // Content View  ---------------------------------------------------------------------------------------------------------
    public Termview(Activity mainActivity, ViewGroup _viewGroup, DataChangeDelegate _delegate) {
        super(mainActivity);

        this.activity = mainActivity;
        this.viewGroup = _viewGroup;
        this.delegate = _delegate;
        app = (App)mainActivity.getApplication();

        // inflate layout
        inflate(mainActivity, R.layout.activity_term, this);

        // init UI
        setOnClickListener(new OnClickListener() { public void onClick(View v) { } });

        WebView webView = (WebView) findViewById(R.id.term_webview);
        // Transparent so the background from the inflated layout shows through behind the loaded
        // page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setJavaScriptEnabled(false);
        // Runs only once, at construction, so a cached instance keeps its first load when it is
        // shown again.
        webView.loadUrl(activity.getString(R.string.term));

        ImageButton reward_btn_return = (ImageButton) findViewById(R.id.term_btn_return);
        // Despite its name, this button belongs to the terms layout, term_btn_return.
        reward_btn_return.setOnClickListener(new OnClickListener() { public void onClick(View v) { showARView(); } });

        // title
        TextView lbl_term = (TextView) findViewById(R.id.lbl_term);
        lbl_term.setTypeface(App.icielBrandonText_Bold);
    }

    // private --------------------------------------------------------------------------------------------------------
    private void showARView() {
        // Detaching before notifying leaves the page free to be added to viewGroup again later, as
        // MenuView does with its cached Termview.
        viewGroup.removeView(this);
        delegate.dataChanged(null);
    }
}
