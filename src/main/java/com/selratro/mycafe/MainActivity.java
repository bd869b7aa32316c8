/*
 * Puts the Unity player behind the inherited menu layout and forwards the activity's lifecycle
 * events to it. The boolean extra under MSG is kept in bVideoShow.
 */
package com.selratro.mycafe;

import android.os.Bundle;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

/**
 * Main screen when camera and storage were granted: the Unity player full screen under the menu
 * button. Pause, resume, window focus and destroy are handed to the player.
 */
public class MainActivity extends NoUnityPlayerActivity {
    /**
     * Key of the boolean extra read in onCreate; when it is absent the value is false.
     */
    public static String MSG = "MainActivity";
    public UnityPlayer mUnityPlayer;
    public boolean bVideoShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bVideoShow = getIntent().getBooleanExtra(MSG, false);

        mUnityPlayer = new UnityPlayer(this);
        // Index 0 places the player first among mainRootView's children, so the menu button and
        // any MenuView added later are drawn above it.
        mainRootView.addView(mUnityPlayer, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        // The player quits before the activity's own teardown runs.
        mUnityPlayer.quit();
        super.onDestroy();
    }
}
