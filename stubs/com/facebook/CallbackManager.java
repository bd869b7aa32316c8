// Stand-in for the Facebook SDK's CallbackManager (sign-in service): not the real SDK. It hands the
// sign-in screen's answer to the callback registered through LoginManager.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    FacebookCallback<LoginResult> callback = LoginManager.getInstance().callbackFor(this);
                    if (requestCode != LoginManager.REQUEST_CODE || callback == null) {
                        return false;
                    }
                    if (resultCode == Activity.RESULT_CANCELED) {
                        callback.onCancel();
                    } else if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("id")) {
                        String id = data.getStringExtra("id");
                        AccessToken.setCurrentAccessToken(new AccessToken(id));
                        callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
                        // As in the real SDK, the profile arrives after onSuccess.
                        Profile.setCurrentProfile(new Profile(id, data.getStringExtra("name")));
                    } else {
                        callback.onError(new FacebookException("Sign-in failed"));
                    }
                    return true;
                }
            };
        }
    }
}
