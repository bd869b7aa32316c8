// Stand-in for the Facebook SDK's LoginResult (sign-in service): not the real SDK.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    /**
     * Drops the token, which the real LoginResult returns from getAccessToken.
     */
    public LoginResult(AccessToken accessToken) {
    }
}
