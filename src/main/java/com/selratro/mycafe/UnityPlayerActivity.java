/*
 * Runs the login screen. A Facebook login sends the current profile's id and name to URL_LOGIN
 * through a WAsyncTask, and doFinish passes the reply to app.loginData, showing the flash image
 * when it returns "1". Skipping login leads through a message panel either to the How_play_intro
 * view or, once the bShowHowToPlay preference is set, straight to the flash image. After two
 * seconds the flash opens MainActivity if bCamera is set, or NoUnityPlayerActivity otherwise.
 * watingView covers the screen while a login is in flight, and each Facebook callback and doFinish
 * hide it again.
 */
package com.selratro.mycafe;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.selratro.mycafe.callback.ConnectDataDelegate;
import com.selratro.mycafe.callback.DataChangeDelegate;
import com.selratro.mycafe.callback.WAsyncTask;
import com.selratro.mycafe.views.How_play_intro;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Arrays;
import java.util.Hashtable;

// for login screen
public class UnityPlayerActivity extends Activity implements DataChangeDelegate, ConnectDataDelegate {
    App app;
    RelativeLayout watingView, loginRootView, viewLogin, viewMsg;
    CallbackManager callbackManager;
    ImageView imgFlash;
    /**
     * Held so fbLogin can replace it and onDestroy can stop it; null until the first login tap.
     */
    ProfileTracker mProfileTracker;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the answer to the camera
     * and storage request made in onCreate.
     */
    final int MY_PERMISSIONS_REQUEST_CAMERA = 0x00001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView; the platform throws if a window feature is requested
        // after content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        app = (App) getApplication();

        this.setContentView(R.layout.activity_login);

        watingView = (RelativeLayout) findViewById(R.id.watingView);
        watingView.setVisibility(View.GONE);

        loginRootView = (RelativeLayout) findViewById(R.id.loginRootView);

        viewLogin = (RelativeLayout) findViewById(R.id.viewLogin);
        viewMsg = (RelativeLayout) findViewById(R.id.viewMsg);
        imgFlash = (ImageView) findViewById(R.id.imgFlash);

        // Starting state: the login panel is shown and the message panel and flash image are
        // hidden; showMsg and hideMsg swap the first two.
        viewLogin.setVisibility(View.VISIBLE);
        viewMsg.setVisibility(View.GONE);
        imgFlash.setVisibility(View.GONE);

        ImageButton loginButton = (ImageButton) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                fbLogin();
            }
        });

        Button btn_login_later = (Button) findViewById(R.id.btn_login_later);
        btn_login_later.setTypeface(App.icielBrandonText_Bold);
        btn_login_later.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showMsg();
            }
        });

        Button btn_cancle = (Button) findViewById(R.id.btn_cancle);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideMsg();
            }
        });

        Button btn_skip = (Button) findViewById(R.id.btn_skip);
        btn_skip.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cmd_Skip();
            }
        });


        TextView login_lbl_login = (TextView) findViewById(R.id.login_lbl_login);
        login_lbl_login.setTypeface(App.icielBrandonText_Bold);

        // LoginManager results reach this callback only because onActivityResult forwards every
        // activity result to callbackManager.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                watingView.setVisibility(View.GONE);

                cmd_Login();
            }

            @Override
            public void onCancel() {
                watingView.setVisibility(View.GONE);
            }

            @Override
            public void onError(FacebookException exception) {
                watingView.setVisibility(View.GONE);
            }
        });

        // A profile kept from an earlier session logs in to the service at once, without a tap.
        if (Profile.getCurrentProfile() != null) {
            cmd_Login();
        }

        String appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(this);
        // The AppsFlyer UID of this install is also used as the customer user id.
        AppsFlyerLib.getInstance().setCustomerUserId(appsFlyerId);
        AppsFlyerLib.getInstance().startTracking(this.getApplication(), "YOUR_APPSFLYER_DEV_KEY");
        AppsFlyerLib.getInstance().sendDeepLinkData(this);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle params = new Bundle();
        params.putString("screen", "UnityPlayerActivity");
        mFirebaseAnalytics.logEvent("view", params);

        /**
         * check camera permission
         */
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Camera and storage are asked for together under one code, and bCamera stays false
            // until both are granted.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_CAMERA);
        } else {
            // Already granted, so removeFlashView will open MainActivity rather than
            // NoUnityPlayerActivity.
            bCamera = true;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the tracker keeps it from calling cmd_Login after the activity is gone.
        if (mProfileTracker != null) mProfileTracker.stopTracking();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the Facebook login callbacks registered in onCreate never fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Index 0 is camera and index 1 is storage, matching the order in requestPermissions;
            // any other outcome leaves bCamera false.
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // camera and storage permissions were granted
                    bCamera = true;

                }
            }
            break;
        }
    }

    /**
     * Does nothing without a current profile. Otherwise it sends czt, fb_id, deviceType "1" and
     * user_info as the name followed by "||", so the name "An" gives "An||" and a null name gives
     * "||". The waiting view it shows is hidden in doFinish.
     */
    private void cmd_Login() {

        if (Profile.getCurrentProfile() != null) {
            String fbId = Profile.getCurrentProfile().getId();
            String name = Profile.getCurrentProfile().getName();
            if (name == null) name = "";

            Hashtable parameter = new Hashtable();
            parameter.put("czt", getString(R.string.CZT));
            parameter.put("fb_id", fbId);
            parameter.put("deviceType", "1");
            parameter.put("user_info", name + "||");

            watingView.setVisibility(View.VISIBLE);
            // This activity is the delegate, so the reply comes back to doFinish with URL_LOGIN as
            // its url.
            new WAsyncTask(this, getString(R.string.URL_LOGIN)).execute(parameter);
        }
    }

    private void fbLogin() {

        // Hidden again by onSuccess, onCancel or onError.
        watingView.setVisibility(View.VISIBLE);

        // onSuccess may run before the profile is set, when cmd_Login has nothing to send. This
        // tracker calls it again once the current profile changes, then stops; a tap replaces the
        // tracker of an earlier tap.
        if (mProfileTracker != null) mProfileTracker.stopTracking();
        mProfileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                stopTracking();
                cmd_Login();
            }
        };

        // Asks only for the public_profile read permission.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));

    }

    private void hideMsg() {
        viewLogin.setVisibility(View.VISIBLE);
        viewMsg.setVisibility(View.GONE);
    }

    private void showMsg() {
        viewLogin.setVisibility(View.GONE);
        viewMsg.setVisibility(View.VISIBLE);
        // swallow clicks so they don't reach the views below
        viewMsg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
    }


    /**
     * A missing or empty bShowHowToPlay preference shows the How_play_intro view, whose finish
     * signal reaches dataChanged; any stored value goes straight to the flash image.
     */
    private void cmd_Skip() {
        hideMsg();

        String bShow = Utility.loadPref("bShowHowToPlay", this);
        if (bShow == null || bShow.isEmpty()) {
            // The intro view is built once per activity and reused on later skips.
            if (view_how == null) {
                view_how = new How_play_intro(this, loginRootView, this);
            }
            loginRootView.addView(view_how);
        } else {
            showFlashView();
        }
    }

    /**
     * Chooses the next screen by bCamera: MainActivity with bShowVideo under MainActivity.MSG when
     * permissions were granted, else NoUnityPlayerActivity.
     */
    private void removeFlashView() {
        imgFlash.setVisibility(View.GONE);
        Intent intent = new Intent(this, NoUnityPlayerActivity.class);
        if (bCamera) {
            intent = new Intent(this, MainActivity.class);
            intent.putExtra(MainActivity.MSG, bShowVideo);
        }
        startActivity(intent);
    }

    private void showFlashView() {
        imgFlash.setVisibility(View.VISIBLE);

        // A Handler created with no looper argument posts to the looper of the thread that calls
        // showFlashView.
        final Handler timerHandler = new Handler();

        Runnable timerRunnable = new Runnable() {
            @Override
            public void run() {
                removeFlashView();
            }
        };

        // The flash image stays visible for 2000 ms before removeFlashView starts the next
        // activity.
        timerHandler.postDelayed(timerRunnable, 2000);
    }

    //******************************************
    //** DataChangeDelegate
    //******************************************
    @Override
    public void dataChanged(Object value) {
        // Only the How_play_intro.MSG string counts as the intro finishing; any other value is
        // ignored.
        if (value instanceof String) {
            if (value.equals(How_play_intro.MSG)) {
                showFlashView();
            }
        }
    }


    //******************************************
    //** ConnectDataDelegate
    //**
    //******************************************
    @Override
    public void doFinish(String data, String url) {
        // check error
        if (url.equals(getString(R.string.URL_LOGIN))) {
            // Reached only for the URL_LOGIN reply; the waiting view is hidden whatever the
            // outcome.
            watingView.setVisibility(View.GONE);

            // An empty reply is treated as a network failure.
            if (data.length() == 0) {
                Utility.showLongToastMsg(this, getString(R.string.network_error));
            } else {
                String done = app.loginData(data);

                // Only the result "1" from app.loginData counts as a successful login, and
                // anything else shows the network error toast.
                if (!done.equals("1")) { // error
                    Utility.showLongToastMsg(this, getString(R.string.network_error));
                } else {
                    // success
                    showFlashView();
                }
            }
            return;
        }
    }

    //*******************************
    // var
    //*******************************
    How_play_intro view_how = null;
    /**
     * Set in onCreate or onRequestPermissionsResult and read when the flash timer fires.
     */
    private boolean bCamera = false;
    /**
     * Passed to MainActivity as its MSG extra.
     */
    private boolean bShowVideo = false;
    private FirebaseAnalytics mFirebaseAnalytics;
}
