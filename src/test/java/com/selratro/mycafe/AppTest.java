/*
 * Base class for Robolectric tests. Before each test it fetches the App, logs out of Facebook,
 * pauses the choreographer and starts a CafeServer on the login URL; after each test it stops the
 * server. The helpers drive the main looper until asynchronous replies arrive, grant permissions,
 * read started activities, sign in through the login screen, and find or click child views.
 * Subclasses share app and server, and both are rebuilt for every test.
 */
package com.selratro.mycafe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.login.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.CafeServer;

/**
 * Runs the app against the replacement server, started afresh for each test on the port that the
 * app's URLs name.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    App app;
    CafeServer server;

    @Before
    public void startServer() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        // Logging out first keeps a token left by an earlier test from starting a login at launch.
        LoginManager.getInstance().logOut();
        // frames come only as the clock moves, so the scanner's endless animation can't hold the looper
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        server = CafeServer.start(app.getString(R.string.URL_LOGIN));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds, as replies come back from the server. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Allows ten seconds of wall time. Each pass advances the looper by 1 ms, so posted
        // replies and frames run, then sleeps 10 ms so the background thread of the request can
        // progress.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            Thread.sleep(10);
        }
    }

    static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    static void passSplash() {
        // Two seconds of looper time covers the splash before the next screen starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    void grantCameraAndStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    Intent nextStartedActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Signs a user in as a returning Facebook user: the login screen logs in at launch. */
    void signIn(final String id, String name) throws Exception {
        AccessToken.setCurrentAccessToken(new AccessToken(id));
        Profile.setCurrentProfile(new Profile(id, name));
        // Launching the login activity with a token and a profile already set starts the login
        // request; the wait ends when the reply has filled userModel.fb_id.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return app.userModel.fb_id.equals(id);
            }
        });
    }

    /**
     * Searches only direct children and returns the first one of the given type, or null when
     * there is none.
     */
    static <T extends View> T find(ViewGroup root, Class<T> type) {
        for (int i = 0; i < root.getChildCount(); i++) {
            if (type.isInstance(root.getChildAt(i))) {
                return type.cast(root.getChildAt(i));
            }
        }
        return null;
    }

    static void click(View root, int id) {
        // performClick returns false when the view has no click listener, so the assertion catches
        // a button that is not wired.
        assertTrue(root.findViewById(id).performClick());
    }
}
