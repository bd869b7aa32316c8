// Stand-in for the Facebook SDK's AccessToken (sign-in service): not the real SDK. The current
// token is set by a successful sign-in and cleared by LoginManager.logOut.
package com.facebook;

public class AccessToken {
    private static AccessToken currentAccessToken;

    /**
     * Drops the id, unlike the real token's getUserId.
     */
    public AccessToken(String userId) {
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}
