/*
 * Drives UnityPlayerActivity, the login screen. The tests cover its panels, the Facebook button
 * with cancelled and completed sign-ins, and server login replies that succeed or fail. They also
 * cover the choice of the next activity by granted permissions, and the how-to-play intro with its
 * saved bShowHowToPlay flag. Each test launches a fresh activity through launch, which also
 * records it for the tracker cleanup afterwards.
 */
package com.selratro.mycafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.appsflyer.AppsFlyerLib;
import com.facebook.Profile;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selratro.mycafe.views.How_play_intro;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.concurrent.Callable;

public class LoginScreenTest extends AppTest {
    UnityPlayerActivity activity;

    @After
    public void stopTracking() {
        // the login button's tracker would go on listening to the sign-ins of later tests
        if (activity != null && activity.mProfileTracker != null) {
            activity.mProfileTracker.stopTracking();
        }
    }

    UnityPlayerActivity launch() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        return activity;
    }

    void waitForLoginReply() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The waiting view being gone marks the end of the login round.
                return activity.watingView.getVisibility() == View.GONE;
            }
        });
    }

    /** Answers the sign-in screen that the login button started, as the Facebook stand-in's screen would. */
    void answerSignIn(int resultCode, Intent data) {
        ShadowActivity shadow = shadowOf(activity);
        // Each call consumes one intent started for a result, so two taps need two answers.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, resultCode, data);
    }

    @Test
    public void launchShowsLoginPanelReportsAndAsksForPermissions() {
        launch();
        assertNotNull(App.icielBrandonText_Bold);
        assertNotNull(App.OpenSans_Italic);
        assertEquals(View.VISIBLE, activity.viewLogin.getVisibility());
        assertEquals(View.GONE, activity.viewMsg.getVisibility());
        assertEquals(View.GONE, activity.imgFlash.getVisibility());

        // The last analytics event must be the screen view logged at launch, with the class name
        // as screen.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        int last = analytics.eventNames.size() - 1;
        assertEquals("view", analytics.eventNames.get(last));
        assertEquals("UnityPlayerActivity", analytics.eventParams.get(last).getString("screen"));
        AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
        // The customer user id must equal the device's AppsFlyer UID.
        assertEquals(appsFlyer.getAppsFlyerUID(activity), appsFlyer.customerUserId);
        assertNotNull(appsFlyer.devKey);
        assertTrue(appsFlyer.deepLinkSent);

        // Neither permission was granted, so launch asks for both, in this order.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void signInWithFacebookLogsInThenOpensMainActivity() throws Exception {
        grantCameraAndStorage();
        launch();
        // Both permissions were granted up front, so launch asks for nothing.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // a first try given up, then a second tap signs in
        click(activity.loginRootView, R.id.btn_login);
        answerSignIn(Activity.RESULT_CANCELED, null);
        click(activity.loginRootView, R.id.btn_login);
        answerSignIn(Activity.RESULT_OK, new Intent().putExtra("id", "1001").putExtra("name", "An Nguyen"));
        waitForLoginReply();

        assertEquals("1001", app.userModel.fb_id);
        assertEquals("An Nguyen", app.userModel.name);
        // aeon "1" comes from the server's login reply, passed on through loginData to menuModel.
        assertEquals("1", app.menuModel.aeon);
        assertEquals(View.VISIBLE, activity.imgFlash.getVisibility());
        // one sign-in, one login and one next screen
        shadowOf(app).clearNextStartedActivities();
        Thread.sleep(300);
        passSplash();
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // Exactly one activity was started, so a second read gives null.
        assertNull(nextStartedActivity());
    }

    @Test
    public void cancelledSignInHidesWaitingAndSendsNothing() {
        launch();
        click(activity.loginRootView, R.id.btn_login);
        assertEquals(View.VISIBLE, activity.watingView.getVisibility());
        answerSignIn(Activity.RESULT_CANCELED, null);
        // Cancelling hides the waiting view at once, without a server round trip.
        assertEquals(View.GONE, activity.watingView.getVisibility());
        assertNull(Profile.getCurrentProfile());
    }

    @Test
    public void failedLoginShowsNetworkError() throws Exception {
        // the server refuses a login without an id: done is not "1"
        Profile.setCurrentProfile(new Profile("", "Nobody"));
        launch();
        waitForToast(app.getString(R.string.network_error));
        // The splash appears only after a successful login.
        assertEquals(View.GONE, activity.imgFlash.getVisibility());

        // no server: WAsyncTask hands on ""
        server.stop();
        Profile.setCurrentProfile(new Profile("1002", "Binh"));
        launch();
        waitForToast(app.getString(R.string.network_error));
        // A failed reply leaves the user model untouched, so fb_id stays empty.
        assertEquals("", app.userModel.fb_id);
    }

    @Test
    public void signedInProfileWithoutPermissionsOpensNoUnityPlayerActivity() throws Exception {
        Profile.setCurrentProfile(new Profile("1003", "Chi"));
        launch();
        waitForLoginReply();
        assertEquals("1003", app.userModel.fb_id);
        passSplash();
        // No permissions were granted, so after the splash the screen without the player opens
        // instead of MainActivity.
        assertEquals(NoUnityPlayerActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginLaterShowsMessageThenSkipOpensIntroOnce() {
        launch();
        // Login later swaps the login panel for the message panel, and cancel swaps them back.
        click(activity.loginRootView, R.id.btn_login_later);
        assertEquals(View.VISIBLE, activity.viewMsg.getVisibility());
        assertEquals(View.GONE, activity.viewLogin.getVisibility());
        click(activity.loginRootView, R.id.btn_cancle);
        assertEquals(View.GONE, activity.viewMsg.getVisibility());
        assertEquals(View.VISIBLE, activity.viewLogin.getVisibility());

        click(activity.loginRootView, R.id.btn_login_later);
        // With no saved flag, skip adds the intro over the login root and does not start the
        // splash yet.
        click(activity.loginRootView, R.id.btn_skip);
        assertNotNull(find(activity.loginRootView, How_play_intro.class));
        assertEquals(View.GONE, activity.imgFlash.getVisibility());

        // with bShowHowToPlay saved, skip goes straight to the splash
        Utility.savePref("bShowHowToPlay", "1", app);
        launch();
        click(activity.loginRootView, R.id.btn_skip);
        assertNull(find(activity.loginRootView, How_play_intro.class));
        assertEquals(View.VISIBLE, activity.imgFlash.getVisibility());
        passSplash();
        assertEquals(NoUnityPlayerActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void introPagesArrowsCheckboxAndEnd() {
        launch();
        click(activity.loginRootView, R.id.btn_skip);
        How_play_intro intro = find(activity.loginRootView, How_play_intro.class);
        ViewPager pager = (ViewPager) intro.findViewById(R.id.viewpager);
        View left = intro.findViewById(R.id.btn_left);
        View right = intro.findViewById(R.id.btn_right);
        // The intro has five pages, and the left arrow is hidden on the first page.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(View.INVISIBLE, left.getVisibility());
        // Four right taps move from page 0 to page 4, the last page, where the right arrow hides
        // and the left arrow shows.
        for (int page = 1; page < 5; page++) {
            right.performClick();
        }
        assertEquals(4, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, right.getVisibility());
        assertEquals(View.VISIBLE, left.getVisibility());
        // One left tap moves back to page 3 and shows the right arrow again.
        left.performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(View.VISIBLE, right.getVisibility());
        assertNotNull(intro.findViewById(R.id.indicator));

        // The checkbox toggles the saved flag: ticking stores "1" and unticking removes the key.
        click(intro, R.id.checkBox);
        assertEquals("1", Utility.loadPref("bShowHowToPlay", app));
        click(intro, R.id.checkBox);
        assertNull(Utility.loadPref("bShowHowToPlay", app));

        // End removes the intro from its parent and starts the splash, after which a next activity
        // opens.
        click(intro, R.id.btn_end);
        assertNull(intro.getParent());
        assertEquals(View.VISIBLE, activity.imgFlash.getVisibility());
        passSplash();
        assertNotNull(nextStartedActivity());
    }
}
