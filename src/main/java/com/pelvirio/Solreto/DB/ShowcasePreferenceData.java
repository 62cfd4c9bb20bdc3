/*
 * Stores two on/off flags in a private preferences file, and each flag reads as true until
 * something writes it. Static fields cache each flag after its first read or write, so later reads
 * in the same process skip the preferences lookup. Setters update the cache first and then persist
 * the value with apply, which writes asynchronously.
 */
package com.pelvirio.Solreto.DB;

import android.content.Context;
import android.content.SharedPreferences;

public class ShowcasePreferenceData {
    static final String PREFS_NAME = "solreto_showcase_pref";
    public static final String ALBUM_EXTRA_SHOWCASE = "album_extra";

    public static final String ALBUM_DOWNLOAD_SHOWCASE = "album_download";

    /**
     * A null value means the flag has not yet been loaded or set in this process, and that
     * triggers a read from preferences.
     */
    static Boolean albumExtraShowcaseEnabled;
    static Boolean albumDownloadShowcaseEnabled;


    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, 0);
    }

    /**
     * Removes every key in the showcase preferences file. apply commits the removal
     * asynchronously.
     */
    public static void clear(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);

        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Album Extra showcase
     */
    public static boolean isAlbumExtraShowcaseEnabled(Context context) {
        // The preference is read only once. A missing key defaults to true, so the showcase counts
        // as enabled until it is turned off.
        if (albumExtraShowcaseEnabled == null) {
            SharedPreferences preferences = getSharedPreferences(context);
            albumExtraShowcaseEnabled = preferences.getBoolean(ALBUM_EXTRA_SHOWCASE, true);
        }
        return albumExtraShowcaseEnabled;
    }

    public static void setAlbumExtraShowcaseEnabled(Context context, boolean flag) {
        // The cache is set before the write, so a read that follows at once sees the new value
        // even though apply has not yet reached disk.
        albumExtraShowcaseEnabled = flag;
        SharedPreferences.Editor preferences = getSharedPreferences(context).edit();
        preferences.putBoolean(ALBUM_EXTRA_SHOWCASE, flag);
        preferences.apply();
    }

    /**
     * Album Download showcase
     */
    public static boolean isAlbumDownloadShowcaseEnabled(Context context) {
        // This uses the same lazy load and true default as the album extra flag, with its own key
        // and its own cache field.
        if (albumDownloadShowcaseEnabled == null) {
            SharedPreferences preferences = getSharedPreferences(context);
            albumDownloadShowcaseEnabled = preferences.getBoolean(ALBUM_DOWNLOAD_SHOWCASE, true);
        }
        return albumDownloadShowcaseEnabled;
    }

    public static void setAlbumDownloadShowcaseEnabled(Context context, boolean flag) {
        // The cache is updated before the asynchronous write, as in the album extra setter.
        albumDownloadShowcaseEnabled = flag;
        SharedPreferences.Editor preferences = getSharedPreferences(context).edit();
        preferences.putBoolean(ALBUM_DOWNLOAD_SHOWCASE, flag);
        preferences.apply();
    }

}
