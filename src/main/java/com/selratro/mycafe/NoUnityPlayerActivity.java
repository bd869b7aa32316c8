/*
 * Base main screen. It builds activity_main, keeps the root RelativeLayout for subclasses, and
 * wires the menu button to add a new MenuView over that root. The activity passes itself to the
 * view as the DataChangeDelegate, and that callback changes nothing here.
 */
package com.selratro.mycafe;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.selratro.mycafe.callback.DataChangeDelegate;
import com.selratro.mycafe.views.MenuView;

/**
 * Main screen without the Unity player, opened when camera or storage was not granted. Its menu
 * button shows MenuView over the screen.
 */
public class NoUnityPlayerActivity extends Activity implements DataChangeDelegate {
    /**
     * Package-visible so that MainActivity can insert its player into it and tests can inspect its
     * children.
     */
    RelativeLayout mainRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this call comes before
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        mainRootView = (RelativeLayout) findViewById(R.id.mainRootView);

        Button btn_menu = (Button) findViewById(R.id.btn_menu);
        btn_menu.setTypeface(App.icielBrandonText_Bold);
        btn_menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showMenu();
            }
        });
    }

    private void showMenu() {
        mainRootView.addView(new MenuView(this, mainRootView, this));
    }

    //******************************************
    //** DataChangeDelegate
    //******************************************
    @Override
    public void dataChanged(Object sender) {
        // The overlays remove themselves; the screen below stays as it is.
    }
}
