/*
 * Provides static wrappers over android.util.Log that build tags prefixed with Solreto_ and write
 * debug messages only when that level is enabled for the tag.
 */
package com.pelvirio.Solreto.utils.Utils;

import android.util.Log;

/** Class containing some static logging utility methods. */
public class LogUtils {
    private static final int MAX_TAG_LENGTH = 23;
    private static final String LOG_PREFIX = "Solreto_";
    private static final int LOG_PREFIX_LENGTH = LOG_PREFIX.length();
    /**
     * 23 minus the 8-character prefix leaves 15 characters for the class-derived part.
     */
    private static final int MAX_LOG_TAG_LENGTH = MAX_TAG_LENGTH - LOG_PREFIX_LENGTH;

    private LogUtils() {
    }

    public static void logDebug(final String tag, String message) {
        // isLoggable defaults to INFO, so debug output appears only after the tag's level is
        // raised, for example through a system property.
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, message);
        }
    }

    public static void logDebugWithThrowable(final String tag, String message, Throwable t) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, message, t);
        }
    }

    public static void logFormat(final String tag, Object... args) {
    }

    public static void logDebugNoop(final String tag, String message) {
    }

    public static void logError(final String tag, String message) {
        Log.e(tag, message);
    }

    public static String getTag(Class clz) {
        String simpleName = clz.getSimpleName();
        return buildTag(simpleName);
    }

    /**
     * Prefixes the tag with {@link LogUtils#LOG_PREFIX}, truncating it so that the result
     * stays within the 23 character tag limit.
     */
    public static String buildTag(String tag) {
        // Example: DownloadPermissionChecker has 25 characters, is cut to its first 14,
        // DownloadPermis, and becomes Solreto_DownloadPermis, which has 22 characters.
        if (tag.length() > MAX_LOG_TAG_LENGTH) {
            tag = tag.substring(0, MAX_LOG_TAG_LENGTH - 1);
        }

        return LOG_PREFIX + tag;
    }
}
