// Stand-in for AppsFlyerLib (attribution service): not the real SDK. It keeps what it was given
// and sends nothing.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.UUID;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    /**
     * A new random id each process, whereas the real SDK keeps one id per install.
     */
    private final String uid = UUID.randomUUID().toString();
    public String customerUserId;
    public String devKey;
    public boolean deepLinkSent;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public String getAppsFlyerUID(Context context) {
        return uid;
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public void startTracking(Application application, String key) {
        devKey = key;
    }

    public void sendDeepLinkData(Activity activity) {
        deepLinkSent = true;
    }
}
