/*
 * Keeps two on/off flags for album showcase hints in a private SharedPreferences file, both
 * defaulting to true. Each getter reads its flag from preferences once and caches it in a static
 * field. Each setter updates that cache and writes the value back with apply, so later reads in
 * the process come from the cache.
 */
package com.pelvirio.Solreto.data.repository.source.local.DB;

import android.content.Context;
import android.content.SharedPreferences;

public class ShowCasePreferenceData {

    static final String PREFS_NAME = "solreto_showcase_pref";

    public static final String ALBUM_DOWNLOAD_SHOWCASE = "album_download";
    public static final String ALBUM_EXTRA_SHOWCASE = "album_extra";

    /**
     * null means the flag has not been read yet; after the first read or write, the cached value
     * is used instead of preferences.
     */
    static Boolean albumDownloadShowcaseEnabled, albumExtraShowcaseEnabled;

    public static SharedPreferences getSharedPreferences(Context ctx) {
        // Mode 0 is Context.MODE_PRIVATE.
        return ctx.getSharedPreferences(PREFS_NAME, 0);
    }
    /**
     * Clearing removes only the stored flags; the cached static values are untouched and keep
     * being returned in this process.
     */
    public static void clear(Context ctx) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.clear();
        editor.apply();
    }

    public static boolean isAlbumDownloadShowcaseEnabled(Context context){
        // A missing key yields true, so the showcase counts as enabled until it is set to false.
        if(albumDownloadShowcaseEnabled == null)
            albumDownloadShowcaseEnabled = getSharedPreferences(context).getBoolean(ALBUM_DOWNLOAD_SHOWCASE, true);

        return albumDownloadShowcaseEnabled;
    }
    public static void setAlbumDownloadShowcaseEnabled(Context context, boolean enabled){

        // The cache is set before the asynchronous apply, so the getter sees the new value at once
        // even if the write has not finished.
        albumDownloadShowcaseEnabled = enabled;
        getSharedPreferences(context).edit().putBoolean(ALBUM_DOWNLOAD_SHOWCASE, enabled).apply();
    }

    public static boolean isAlbumExtraShowcaseEnabled(Context context){
        if(albumExtraShowcaseEnabled == null)
            albumExtraShowcaseEnabled = getSharedPreferences(context).getBoolean(ALBUM_EXTRA_SHOWCASE, true);

        return albumExtraShowcaseEnabled;
    }
    public static void setAlbumExtraShowcaseEnabled(Context context, boolean enabled){

        albumExtraShowcaseEnabled = enabled;
        getSharedPreferences(context).edit().putBoolean(ALBUM_EXTRA_SHOWCASE, enabled).apply();
    }
}
