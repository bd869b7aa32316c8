/*
 * Shared application object for every screen. onCreate loads three typefaces from assets into
 * static fields that the adapters and activities read. The instance keeps one UserModel and one
 * MenuModel for the life of the process. init must run before scan_service is read, because the
 * field stays null until then. loginData parses a login reply and, on success, hands the same JSON
 * object to both models.
 */
package com.selratro.mycafe;

import android.app.Application;
import android.graphics.Typeface;

import com.selratro.mycafe.model.MenuModel;
import com.selratro.mycafe.model.UserModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the fonts, the signed-in user and the menu state for every screen.
 */
public class App extends Application {
    /**
     * Static so that views can reach the fonts without a Context; they stay null until onCreate
     * has run.
     */
    public static Typeface icielBrandonText_Bold, OpenSans_Regular, OpenSans_Italic;

    public UserModel userModel = new UserModel();
    public MenuModel menuModel = new MenuModel();

    /** The URL that decoder submits scanned codes to; set by init. */
    public String scan_service;

    @Override
    public void onCreate() {
        super.onCreate();
        icielBrandonText_Bold = Typeface.createFromAsset(getAssets(), "fonts/icielBrandonText_Bold.ttf");
        OpenSans_Regular = Typeface.createFromAsset(getAssets(), "fonts/OpenSans_Regular.ttf");
        OpenSans_Italic = Typeface.createFromAsset(getAssets(), "fonts/OpenSans_Italic.ttf");
    }

    public void init() {
        scan_service = getString(R.string.URL_SCAN);
    }

    /**
     * Reads a URL_LOGIN reply. When its done is "1" both models are updated from it. Returns done,
     * or "" for a reply that can't be read.
     */
    public String loginData(String data) {
        try {
            JSONObject jsonObj = new JSONObject(data);
            // getString throws when the done key is missing, which lands in the catch and returns
            // "".
            String done = jsonObj.getString("done");
            if (done.equals("1")) {
                userModel.updateUserInfo(jsonObj);
                menuModel.updateMenu(jsonObj);
            }
            return done;
        } catch (JSONException e) {
            return "";
        }
    }
}
