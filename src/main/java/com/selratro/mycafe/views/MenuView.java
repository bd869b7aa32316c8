/*
 * Main menu overlay that swaps itself for one of several sub-pages inside the host ViewGroup. Each
 * show method adds the target view to viewGroup and then removes the menu. The target gets the
 * same viewGroup and delegate, so its own return button reports straight to the delegate.
 * Sub-pages other than the profile page are built on first use and cached in fields, and the
 * dashboard, reward and scan pages are refreshed each time they are shown. The campaign entry
 * appears only when the shared menuModel has aeon equal to "1".
 */
package com.selratro.mycafe.views;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selratro.mycafe.App;
import com.selratro.mycafe.R;
import com.selratro.mycafe.callback.DataChangeDelegate;

public class MenuView extends RelativeLayout {

    Activity activity;
    ViewGroup viewGroup;
    DataChangeDelegate delegate;
    App app;

    /**
     * Cached sub-pages, created on first open and reused for the life of this MenuView instance. A
     * new MenuView starts with all of them null.
     */
    howplay_view view_how = null;
    Termview view_term = null;
    reward_view view_reward = null;
    dashboard_view view_dashboard = null;
    ScanView scanView = null;

    // Content View  ---------------------------------------------------------------------------------------------------------
    public MenuView(Activity mainActivity, ViewGroup _viewGroup, DataChangeDelegate _delegate) {
        super(mainActivity);

        this.activity = mainActivity;
        this.viewGroup = _viewGroup;
        this.delegate = _delegate;
        app = (App) mainActivity.getApplication();

        // inflate layout --------------------------------------------------------------------------------------------------------
        inflate(mainActivity, R.layout.menu, this);

        // init UI --------------------------------------------------------------------------------------------------------
        setOnClickListener(new OnClickListener() {
            // An empty listener makes the menu consume taps, so they do not fall through to the
            // views beneath it.
            public void onClick(View v) {
            }
        });

        ImageButton menu_btn_close = (ImageButton) findViewById(R.id.menu_btn_close);
        menu_btn_close.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                closeview();
            }
        });

        Button btn_profile = (Button) findViewById(R.id.btn_profile);
        btn_profile.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showprofile();
            }
        });

        Button btn_dashboard = (Button) findViewById(R.id.btn_dashboard);
        btn_dashboard.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showdashboard();
            }
        });

        Button btn_reward = (Button) findViewById(R.id.btn_reward);
        btn_reward.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showreward();
            }
        });

        Button btn_how = (Button) findViewById(R.id.btn_how);
        btn_how.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showhowtoplay();
            }
        });

        Button btn_term = (Button) findViewById(R.id.btn_term);
        btn_term.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showTerm();
            }
        });

        RelativeLayout view_campaign = (RelativeLayout) findViewById(R.id.view_campaign);
        Button btn_campaign = (Button) findViewById(R.id.btn_campaign);
        // Decided once at construction from the shared model. Any other value, including the
        // default "0", hides the row with GONE so it takes no space. In that case no click
        // listener is attached.
        if (app.menuModel.aeon.equals("1")) {
            view_campaign.setVisibility(View.VISIBLE);
            btn_campaign.setOnClickListener(new OnClickListener() { public void onClick(View v) { showCampain(); } });
        }
        else {
            view_campaign.setVisibility(View.GONE);
        }

        TextView lbl_mycafe = (TextView) findViewById(R.id.lbl_mycafe);
        lbl_mycafe.setTypeface(App.icielBrandonText_Bold);

        TextView lbl_profile = (TextView) findViewById(R.id.lbl_profile);
        lbl_profile.setTypeface(App.icielBrandonText_Bold);

        TextView lbl_dashboard = (TextView) findViewById(R.id.lbl_dashboard);
        lbl_dashboard.setTypeface(App.icielBrandonText_Bold);

        TextView lbl_reward = (TextView) findViewById(R.id.lbl_reward);
        lbl_reward.setTypeface(App.icielBrandonText_Bold);

        TextView lbl_how = (TextView) findViewById(R.id.lbl_how);
        lbl_how.setTypeface(App.icielBrandonText_Bold);

        TextView lbl_term = (TextView) findViewById(R.id.lbl_term);
        lbl_term.setTypeface(App.icielBrandonText_Bold);

        TextView lbl_campaign = (TextView) findViewById(R.id.lbl_campaign);
        lbl_campaign.setTypeface(App.icielBrandonText_Bold);

        //----------Desc
        TextView lb_profile_1 = (TextView) findViewById(R.id.lb_profile_1);
        lb_profile_1.setTypeface(App.OpenSans_Regular);

        TextView lbl_dashboard_1 = (TextView) findViewById(R.id.lbl_dashboard_1);
        lbl_dashboard_1.setTypeface(App.OpenSans_Regular);

        TextView lbl_reward_1 = (TextView) findViewById(R.id.lbl_reward_1);
        lbl_reward_1.setTypeface(App.OpenSans_Regular);

        TextView lbl_how_1 = (TextView) findViewById(R.id.lbl_how_1);
        lbl_how_1.setTypeface(App.OpenSans_Regular);

        TextView lb_term_1 = (TextView) findViewById(R.id.lb_term_1);
        lb_term_1.setTypeface(App.OpenSans_Regular);

        TextView lb_campaign = (TextView) findViewById(R.id.lb_campaign);
        lb_campaign.setTypeface(App.OpenSans_Regular);
    }

    // private --------------------------------------------------------------------------------------------------------
    private void closeview() {
        // Closing straight from the menu notifies with an empty string, while the sub-pages'
        // return buttons send null.
        viewGroup.removeView(this);
        delegate.dataChanged("");
    }

    private void showprofile() {
        // Unlike the other pages, the profile page is built anew on every visit and not cached.
        profile_view view = new profile_view(this.activity, viewGroup, delegate);
        // The target is added before the menu is removed, so viewGroup never goes without a page
        // between the two calls.
        viewGroup.addView(view);
        viewGroup.removeView(this);
    }

    private void showdashboard() {
        // Built lazily on first use. Later visits reuse the same instance and its state.
        if (view_dashboard == null) {
            view_dashboard = new dashboard_view(this.activity, viewGroup, delegate);
        }
        // Re-adding a cached page requires that it has left viewGroup. dashboard_view, Termview
        // and ScanView remove themselves in showARView, and a view that still has a parent cannot
        // be added again.
        viewGroup.addView(view_dashboard);
        // Called after attaching and on every visit, so the news content reloads each time, not
        // only when the page is first built.
        view_dashboard.load_data();

        viewGroup.removeView(this);
    }

    private void showreward() {
        if (view_reward == null) {
            view_reward = new reward_view(this.activity, viewGroup, delegate);
        }
        viewGroup.addView(view_reward);
        view_reward.load_data();

        viewGroup.removeView(this);
    }

    private void showhowtoplay() {
        if (view_how == null) {
            view_how = new howplay_view(this.activity, viewGroup, delegate);
        }
        // No refresh call follows, so a reused how-to page keeps whatever state it had when it was
        // closed.
        viewGroup.addView(view_how);

        viewGroup.removeView(this);
    }

    private void showTerm() {
        if (view_term == null) {
            view_term = new Termview(this.activity, viewGroup, delegate);
        }
        // The terms page loads its content in its constructor, so a cached instance shows what it
        // loaded on first use.
        viewGroup.addView(view_term);

        viewGroup.removeView(this);
    }

    private void showCampain() {
        if (scanView == null) {
            scanView = new ScanView(this.activity, viewGroup, delegate);
        }
        viewGroup.addView(scanView);
        // Resets the amount field and its hint, since a cached ScanView would otherwise still show
        // the last entry.
        scanView.updateUI();

        viewGroup.removeView(this);
    }
}
