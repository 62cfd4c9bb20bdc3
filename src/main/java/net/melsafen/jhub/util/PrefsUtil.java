/*
 * Thin wrappers over one private SharedPreferences file named "charkhone_inapp_sdk", reached
 * through the context held by CharkhoneSdkApp.
 */
package net.melsafen.jhub.util;

import android.content.Context;
import android.content.SharedPreferences;

import net.melsafen.jhub.CharkhoneSdkApp;

public class PrefsUtil {

    private static SharedPreferences getPrefs() {
        // Looked up on every call; CharkhoneSdkApp.getContext() must already return a context, or
        // every accessor here fails.
        return CharkhoneSdkApp.getContext().getSharedPreferences("charkhone_inapp_sdk",
                Context.MODE_PRIVATE);
    }

    public static String getString2(String key) {
        return getPrefs().getString(key, null);
    }

    public static String getStringOrDefault(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public static void putLong2(String key, long value) {
        // apply() updates the in-memory values at once and writes to disk in the background.
        getPrefs().edit().putLong(key, value).apply();
    }

    public static void removeKey(String key) {
        getPrefs().edit().remove(key).apply();
    }

    public static void putString2(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }
}
