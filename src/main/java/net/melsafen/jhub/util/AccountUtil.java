/*
 * Stores, reads and removes the auth token under one preferences key through PrefsUtil;
 * removeAccount deletes only that key.
 */
package net.melsafen.jhub.util;

import androidx.annotation.Keep;

public class AccountUtil {

    public static String getAuthToken() {
        return PrefsUtil.getString2("PREFS_AUTH_TOKEN");
    }

    public static void setAuthToken(String token) {
        PrefsUtil.putString2("PREFS_AUTH_TOKEN", token);
    }

    @Keep
    public static void removeAccount() {
        PrefsUtil.removeKey("PREFS_AUTH_TOKEN");
    }

}
