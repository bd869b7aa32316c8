/*
 * Static helpers over one private SharedPreferences file named mycafe and over Toast. Writes use
 * apply, so they return before reaching disk, yet a later loadPref in the same process already
 * sees them.
 */
package com.selratro.mycafe;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

public class Utility {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mycafe", Context.MODE_PRIVATE);
    }

    /** Returns null when the key is unset. */
    public static String loadPref(String key, Context context) {
        return prefs(context).getString(key, null);
    }

    public static void savePref(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * After this call, loadPref returns null for the key again.
     */
    public static void clearPref(String key, Context context) {
        prefs(context).edit().remove(key).apply();
    }

    public static void showLongToastMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showShortToastMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
