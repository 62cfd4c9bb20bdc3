/*
 * Supplies the backend base URL: the HTTPS host is read once from preferences, with a built-in
 * default, and cached in a static field, and the HTTP host is derived from it. setHttpsHost
 * persists a new host and clears the cache so the next read reloads it.
 */
package net.melsafen.jhub.config;

import net.melsafen.jhub.util.PrefsUtil;

public class HostConfig {

    private static String cachedHttpsHost;
    private static String customHost;

    public static String getHttpHost() {
        String httpsHost = getHttpsHost();
        String httpHost = httpsHost.replaceFirst("https", "http");
        return httpHost;
    }

    public static String getHttpsHost() {
        if(cachedHttpsHost == null) {
            cachedHttpsHost = PrefsUtil.getStringOrDefault("PREFS_HOST_HTTPS", "https://api.market.example/");
        }
        return cachedHttpsHost;
    }

    public static void setHttpsHost(String customHost) {
        if (customHost != null) {
            // customHost lives only in memory; getCustomHost returns null until this runs with a
            // non-null value in the current process.
            HostConfig.customHost = customHost;
            PrefsUtil.putString2("PREFS_HOST_HTTPS", customHost);
            cachedHttpsHost = null;
        }
    }

    public static String getCustomHost() {
        return customHost;
    }
}
