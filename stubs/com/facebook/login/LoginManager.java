// Stand-in for the Facebook SDK's LoginManager (sign-in service): not the real SDK. The sign-in
// screen is started with startActivityForResult under REQUEST_CODE; its answer comes back through
// the activity's onActivityResult into CallbackManager.onActivityResult (RESULT_OK with the
// extras "id" and "name" signs that user in, RESULT_CANCELED cancels).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class LoginManager {
    public static final int REQUEST_CODE = 0xface;
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    private static final LoginManager instance = new LoginManager();
    private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks = new HashMap<>();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbacks.put(callbackManager, callback);
    }

    public FacebookCallback<LoginResult> callbackFor(CallbackManager callbackManager) {
        return callbacks.get(callbackManager);
    }

    /**
     * The permissions are dropped; the real SDK sends them with its login request.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN), REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
