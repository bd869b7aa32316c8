/*
 * Covers the main screens and the menu overlay. The tests check MainActivity's player and its
 * lifecycle forwarding, and that each menu entry replaces the menu with its own view. They also
 * check the profile with its login reply and logout, the news, terms and how-to-play pages, and
 * the reward list the server fills after a scan. open builds a fresh activity and stores it in
 * activity, and menu and entry use that field, so each helper acts on the most recently opened
 * screen.
 */
package com.selratro.mycafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.selratro.mycafe.views.MenuView;
import com.selratro.mycafe.views.ScanView;
import com.selratro.mycafe.views.Termview;
import com.selratro.mycafe.views.dashboard_view;
import com.selratro.mycafe.views.howplay_view;
import com.selratro.mycafe.views.profile_view;
import com.selratro.mycafe.views.reward_view;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

public class MenuTest extends AppTest {
    NoUnityPlayerActivity activity;

    <T extends NoUnityPlayerActivity> T open(Class<T> screen) {
        T opened = Robolectric.buildActivity(screen).setup().get();
        activity = opened;
        return opened;
    }

    MenuView menu() {
        click(activity.mainRootView, R.id.btn_menu);
        // The menu is found as a direct child of mainRootView, where the menu button adds it.
        return find(activity.mainRootView, MenuView.class);
    }

    /** Opens a menu entry; the menu gives way to the entry's screen. */
    <T extends View> T entry(int button, Class<T> screen) {
        MenuView menu = menu();
        click(menu, button);
        // A detached menu shows that the entry closed the menu before adding its screen.
        assertNull(menu.getParent());
        return find(activity.mainRootView, screen);
    }

    /** Opens the profile and waits for its URL_LOGIN reply, as the waiting view makes a user do. */
    profile_view loadedProfile() throws Exception {
        final profile_view profile = entry(R.id.btn_profile, profile_view.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return profile.findViewById(R.id.watingView_profile).getVisibility() == View.GONE;
            }
        });
        return profile;
    }

    static int drawableRes(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Returns the resource id the drawable was made from, so image checks compare ids instead
        // of bitmaps.
        return shadowOf(drawable).getCreatedFromResId();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void mainActivityShowsPlayerAndHandsItsLifecycleOn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivity.MSG, true)).setup();
        MainActivity main = controller.get();
        activity = main;
        assertTrue(main.bVideoShow);
        // The player is a direct child of the root and is the same object the activity holds.
        assertEquals(main.mUnityPlayer, find(main.mainRootView, UnityPlayer.class));
        controller.pause();
        // pause, resume and focus changes on the controller reach the player through
        // MainActivity's overrides.
        assertTrue(main.mUnityPlayer.paused);
        controller.resume();
        assertFalse(main.mUnityPlayer.paused);
        main.onWindowFocusChanged(true);
        assertTrue(main.mUnityPlayer.focused);
        assertNotNull(menu());

        // The screen without the player has the same menu button and no player.
        open(NoUnityPlayerActivity.class);
        assertNull(find(activity.mainRootView, UnityPlayer.class));
        assertNotNull(menu());
    }

    @Test
    public void menuClosesAndOpensEachEntry() {
        open(NoUnityPlayerActivity.class);
        MenuView menu = menu();
        // The campaign entry stays hidden while menuModel.aeon is not "1".
        assertEquals(View.GONE, menu.findViewById(R.id.view_campaign).getVisibility());
        click(menu, R.id.menu_btn_close);
        assertNull(menu.getParent());

        assertNotNull(entry(R.id.btn_profile, profile_view.class));
        assertNotNull(entry(R.id.btn_dashboard, dashboard_view.class));
        assertNotNull(entry(R.id.btn_reward, reward_view.class));
        assertNotNull(entry(R.id.btn_how, howplay_view.class));
        assertNotNull(entry(R.id.btn_term, Termview.class));

        // Setting aeon directly, with no login, is enough for the next menu to show the campaign
        // entry, which opens the scanner.
        app.menuModel.aeon = "1";
        assertEquals(View.VISIBLE, menu().findViewById(R.id.view_campaign).getVisibility());
        assertNotNull(entry(R.id.btn_campaign, ScanView.class));
    }

    @Test
    public void profileShowsTheSignedInUser() throws Exception {
        signIn("2001", "Dung Tran");
        open(MainActivity.class);
        profile_view profile = loadedProfile();
        // The name is shown upper-cased, and a fresh user gets score 0 and rank 1 from the server.
        assertEquals("DUNG TRAN", text(profile, R.id.txt_name));
        assertEquals("0", text(profile, R.id.txt_score));
        assertEquals("1", text(profile, R.id.txt_rank));
        assertEquals(R.drawable.icn_bg_avatar, drawableRes((ImageView) profile.findViewById(R.id.img_avatar)));

        click(profile, R.id.profile_btn_return);
        assertNull(profile.getParent());
    }

    @Test
    public void profileWithoutUserSendsNothing() {
        open(NoUnityPlayerActivity.class);
        profile_view profile = entry(R.id.btn_profile, profile_view.class);
        // With no signed-in user the profile sends no request, so the waiting view never shows and
        // the rank stays "-".
        assertEquals(View.GONE, profile.findViewById(R.id.watingView_profile).getVisibility());
        assertEquals("-", text(profile, R.id.txt_rank));
    }

    @Test
    public void logoutAsksThenSignsOutAndOpensLogin() throws Exception {
        signIn("2002", "Em");
        open(MainActivity.class);
        profile_view profile = loadedProfile();
        // Logout first opens a confirm panel showing the logout picture, and cancel closes it
        // without signing out.
        click(profile, R.id.btn_logout);
        View panel = profile.findViewById(R.id.profile_msg);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(R.drawable.msg_logout, drawableRes((ImageView) profile.findViewById(R.id.profile_img_msg)));
        click(profile, R.id.profile_logout_cancle);
        assertEquals(View.GONE, panel.getVisibility());

        click(profile, R.id.btn_logout);
        click(profile, R.id.profile_logout_oke);
        // Confirming signs out of Facebook, clears the user model and finishes the activity; the
        // wait ends once the activity is finishing.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(Profile.getCurrentProfile());
        assertEquals("", app.userModel.fb_id);
        Intent login = nextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is started with the MSG extra.
        assertTrue(login.hasExtra(MainActivity.MSG));

        // without a token the panel asks to log in
        open(NoUnityPlayerActivity.class);
        profile = entry(R.id.btn_profile, profile_view.class);
        assertEquals(R.drawable.msg_login, drawableRes((ImageView) profile.findViewById(R.id.profile_img_msg)));
    }

    @Test
    public void newsAndTermsLoadTheirPages() {
        open(NoUnityPlayerActivity.class);
        dashboard_view news = entry(R.id.btn_dashboard, dashboard_view.class);
        WebView newsWeb = (WebView) news.findViewById(R.id.webview);
        // Each web page loads the URL held in its string resource.
        assertEquals(app.getString(R.string.news), shadowOf(newsWeb).getLastLoadedUrl());
        click(news, R.id.dashboard_btn_return);
        assertNull(news.getParent());

        Termview term = entry(R.id.btn_term, Termview.class);
        WebView termWeb = (WebView) term.findViewById(R.id.term_webview);
        assertEquals(app.getString(R.string.term), shadowOf(termWeb).getLastLoadedUrl());
    }

    @Test
    public void howToPlayFromMenuPagesAndReturns() {
        open(NoUnityPlayerActivity.class);
        howplay_view how = entry(R.id.btn_how, howplay_view.class);
        ViewPager pager = (ViewPager) how.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(View.INVISIBLE, how.findViewById(R.id.btn_left).getVisibility());
        // The arrows move the pager one page at a time, and the left arrow shows once the pager
        // leaves the first page.
        click(how, R.id.btn_right);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, how.findViewById(R.id.btn_left).getVisibility());
        click(how, R.id.btn_left);
        assertEquals(0, pager.getCurrentItem());
        click(how, R.id.how_btn_return);
        assertNull(how.getParent());
    }

    @Test
    public void rewardsListWhatThePointsReachedAndOpenTheVoucher() throws Exception {
        signIn("2003", "Giang");
        // A scan first gives the user points on the server, so the reward list comes back with
        // entries.
        ScanTest.scanCode("6", "CODE-2003");
        open(NoUnityPlayerActivity.class);
        final reward_view rewards = entry(R.id.btn_reward, reward_view.class);
        final ListView list = (ListView) rewards.findViewById(R.id.reward_listView);
        // The adapter is set only when the server's list reply arrives.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        assertEquals(2, list.getAdapter().getCount());
        // populateItems lays out the rows so that getChildAt can reach the second one.
        shadowOf(list).populateItems();
        assertEquals("Voucher Circle K", text(list.getChildAt(1), R.id.reward_name));
        // Tapping the row at index 1 opens the detail panel, with a web view on that reward's page
        // ending in /voucher/1.
        assertTrue(shadowOf(list).performItemClick(1));
        View detail = rewards.findViewById(R.id.viewDetailItem);
        assertEquals(View.VISIBLE, detail.getVisibility());
        WebView web = (WebView) rewards.findViewById(R.id.rewardWeb);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/voucher/1"));
        click(rewards, R.id.reward_web_close);
        assertEquals(View.GONE, detail.getVisibility());
        click(rewards, R.id.reward_btn_return);
        assertNull(rewards.getParent());
    }

    @Test
    public void rewardsHideAnEmptyListAndShowTheServerLog() throws Exception {
        open(NoUnityPlayerActivity.class);
        reward_view rewards = entry(R.id.btn_reward, reward_view.class);
        // Before any sign-in, the list is hidden straight away.
        assertEquals(View.GONE, rewards.findViewById(R.id.reward_listView).getVisibility());

        signIn("2004", "Hoa");
        open(NoUnityPlayerActivity.class);
        // A signed-in user with no points gets an empty list, which is hidden as well.
        final reward_view empty = entry(R.id.btn_reward, reward_view.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return empty.findViewById(R.id.reward_listView).getVisibility() == View.GONE;
            }
        });

        // The server refuses the list for an fb_id it does not know, and the toast shows the
        // server's log.
        app.userModel.fb_id = "unknown";
        reward_view refused = entry(R.id.btn_reward, reward_view.class);
        waitForToast("Unknown user");
        // a log without '|' is shown whole
        refused.doFinish("{\"done\":\"0\",\"log\":\"Campaign closed\"}", app.getString(R.string.URL_BINGOLIST));
        waitForToast("Campaign closed");
    }
}
