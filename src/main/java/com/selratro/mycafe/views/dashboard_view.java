/*
 * News page that shows, in a transparent WebView with JavaScript off, the address held in string
 * resource news. Loading happens in load_data rather than in the constructor. MenuView calls
 * load_data every time it shows its cached instance, so the page reloads on each visit. The return
 * button removes the page from its host ViewGroup and notifies the delegate with null.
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

public class dashboard_view extends RelativeLayout {

    Activity activity;
    ViewGroup viewGroup;
    DataChangeDelegate delegate;
    App app;

    /**
     * Kept as a field because load_data runs after construction and needs the same WebView.
     */
    WebView webView;

    // Content View  ---------------------------------------------------------------------------------------------------------
    public dashboard_view(Activity mainActivity, ViewGroup _viewGroup, DataChangeDelegate _delegate) {
        super(mainActivity);

        this.activity = mainActivity;
        this.viewGroup = _viewGroup;
        this.delegate = _delegate;
        app = (App)mainActivity.getApplication();

        // inflate layout
        inflate(mainActivity, R.layout.activity_dashboard, this);

        // init UI
        setOnClickListener(new OnClickListener() { public void onClick(View v) { } });

        // title
        TextView lbl_dashboard = (TextView) findViewById(R.id.lbl_dashboard);
        lbl_dashboard.setTypeface(App.icielBrandonText_Bold);

        // webview
        webView = (WebView) findViewById(R.id.webview);
        // Transparent so the layout's own background shows behind the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setJavaScriptEnabled(false);

        // return button
        ImageButton dashboard_btn_return = (ImageButton) findViewById(R.id.dashboard_btn_return);
        dashboard_btn_return.setOnClickListener(new OnClickListener() { public void onClick(View v) { showARView(); } });
    }

    // public ---------------------------------------------------------------------------------------------------------
    public void load_data () { webView.loadUrl(activity.getString(R.string.news)); }

    // private --------------------------------------------------------------------------------------------------------
    private void showARView() {
        // Removing itself first lets MenuView add this same cached instance to viewGroup again
        // later. The null tells the delegate that a sub-page, not the menu, closed.
        viewGroup.removeView(this);
        delegate.dataChanged(null);
    }
}
