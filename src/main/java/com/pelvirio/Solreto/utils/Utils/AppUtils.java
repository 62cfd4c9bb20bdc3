/*
 * All members are static helpers for the Android app: time and duration formatting, building
 * track, video and image URLs, input checks, network and device queries, toasts and font
 * application, fade animations, and wiping stored data. The stream URL builders read the first
 * stream server of the current user held in SessionData plus the quality saved in PreferenceData,
 * and pass the finished string through ServerHost.resolve. The two clear methods share state with
 * the rest of the app: the local database, the OfflineCache directory, the session user and the
 * preferences. Several text helpers build right-to-left strings with Persian words and separators.
 */
package com.pelvirio.Solreto.utils.Utils;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.remote.api.ServerHost;
import com.pelvirio.Solreto.network.OfflineCache;
import com.pelvirio.Solreto.data.model.Entities.NVKArtist;
import com.pelvirio.Solreto.data.model.Entities.NVKCurrentUser;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.data.model.Entities.NVKVideo;
import com.pelvirio.Solreto.data.repository.source.local.DB.DBAdapter;
import com.pelvirio.Solreto.data.repository.source.local.DB.PreferenceData;
import com.pelvirio.Solreto.utils.SessionData;
import com.pelvirio.Solreto.utils.Services.DownloadManager2;
import com.pelvirio.Solreto.utils.Services.DownloadPermissionChecker;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
    private static final String TAG = LogUtils.getTag(AppUtils.class);
    private static final Pattern EMAIL_PATTERN = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" + "\\@" + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");

    /**
     * Integer division truncates toward zero, so a time 2.5 hours ahead gives 9,000,000 /
     * 3,600,000 = 2, and times in the past give zero or negative values.
     */
    public static long hoursFromNow(long time) {
        Date date = new Date();
        return (time - date.getTime()) / (1000 * 60 * 60);
    }

    /**
     * Same truncating division as hoursFromNow, but by 86,400,000 ms, so anything less than a full
     * day away returns 0.
     */
    public static long daysFromNow(long time) {
        Date date = new Date();
        return (time - date.getTime()) / (1000 * 60 * 60 * 24);
    }
    /**
     * Measures the gap between the display's real height and the height apps may use. For example
     * a real height of 2340 and a usable height of 2214 give 126. It returns 0 below API 24, or
     * when the bar does not reduce the height, such as when it sits at the side.
     */
    public static int getNavigationBarHeight(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int usableHeight = metrics.heightPixels;
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int realHeight = metrics.heightPixels;
            if (realHeight > usableHeight)
                return realHeight - usableHeight;
            else
                return 0;
        }
        return 0;
    }

    /**
     * The offset includes daylight saving at the current instant, and the milliseconds are
     * truncated to whole seconds. For example UTC+3:30 gives 12,600,000 ms, which is returned as
     * "12600".
     */
    public static String getTimeZoneOffsetSeconds() {
        TimeZone tz = TimeZone.getDefault();
        Date now = new Date();
        int offsetFromUtc = tz.getOffset(now.getTime());
        String seconds = String.valueOf(offsetFromUtc / 1000);
        return seconds;
    }

    /**
     * Returns an empty string, not null, when no token is stored or the token has no
     * "access_token" field, so callers can always add the header value.
     */
    public static String getAuthorizationHeader(Context context) {
        JSONObject token = PreferenceData.getToken(context);
        String result = "";
        if (token != null) {
            try {
                result = "Bearer " + token.getString("access_token");
                LogUtils.logError(TAG, "Token loaded");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Both branches need a current user with at least one stream server and always use the first
     * one; otherwise the method falls through to return null. With preview true it builds an HTTP
     * download or manifest URL. With preview false it builds an RTSP stream URL.
     */
    public static String getTrackStreamUrl(Context context, NVKTrack track, boolean preview) {
        NVKCurrentUser currentUser = SessionData.getInstance().getCurrentUser();
        String quality = PreferenceData.getStreamQuality(context);
        String rtspUrl;
        if (preview) {
            if (currentUser != null && currentUser.getStreamServers() != null && currentUser.getStreamServers().size() > 0) {
                String streamServer = currentUser.getStreamServers().get(0);
                DownloadPermissionChecker downloadPermissionChecker = new DownloadPermissionChecker();
                // When the album access check passes, the URL points to the ".prv." file and the
                // saved quality is ignored.
                if (downloadPermissionChecker.checkAlbumAccess(track, false))
                    return ServerHost.resolve(streamServer + context.getString(R.string.mp3_download_url) + track.get_album().get_id() + "/" + track.get_id() + ".prv." + context.getString(R.string.track_extension));
                else if (!quality.equals(context.getString(R.string.low_quality_pref)) && !quality.equals(context.getString(R.string.default_quality_pref)))
                    return ServerHost.resolve(streamServer + context.getString(R.string.mp3_download_url) + track.get_album().get_id() + "/" + track.get_id() + "." + quality + "." + context.getString(R.string.track_extension));
                else {
                    // This branch is reached only when the saved quality is the low or the default
                    // preference. The ".free" suffix is left out only when quality is low and the
                    // user either is premium with the quality feature enabled or has permanent
                    // download access to the album; because && binds tighter than ||, either
                    // condition is enough. A default-quality preference always gets ".free".
                    rtspUrl = streamServer + context.getString(R.string.dynamic_mp3_stream_url) + track.get_album().get_id() + "/" + track.get_id() + (quality.equals(context.getString(R.string.low_quality_pref)) && (currentUser.isPremium() && currentUser.getCurrentPremiumPackage().getFeatures().isQualityFeatureEnabled() || track.get_album().hasPermanentDownloadAccess()) ? "" : ".free") + ".smil/" + context.getString(R.string.manifest_url);
                    return  ServerHost.resolve(rtspUrl);
                }
            }
        } else {
            if (currentUser != null && currentUser.getStreamServers() != null && currentUser.getStreamServers().size() > 0)
            {
                String rtStreamServer = currentUser.getStreamServers().get(0).replaceAll("http","rtsp");
                // The low-quality preference is replaced by the default-quality string in the file
                // name; any other saved quality is used as it is.
                rtspUrl = rtStreamServer + context.getString(R.string.mp3_stream_url) + track.get_album().get_id() + "/" + track.get_id() + "." + (quality.equals(context.getString(R.string.low_quality_pref)) ? context.getString(R.string.default_quality_pref) : quality) + "." + context.getString(R.string.mp3_stream_extension);
                return  ServerHost.resolve(rtspUrl);
            }

        }
        // Reached only when there is no current user or the user has no stream servers.
        return null;
    }


    /**
     * Exactly one track gets a fixed word instead of the digit. Every count is followed by the
     * same word and a trailing space, so 5 gives "5" followed by that word.
     */
    public static String formatTrackCount(int trackCount) {
        return "" + (trackCount == 1 ? "تک" : new Integer(trackCount).toString()) + " آهنگ ";
    }

    /**
     * Unlike the track variant, this never returns null: when the session has no stream server, it
     * falls back to URLs taken from string resources.
     */
    public static String getVideoStreamUrl(Context context, NVKVideo video, boolean preview) {
        String rtspUrl;
        if (preview) {
            // Preview uses the first stream server over HTTP, or the edge server resource. The
            // file path repeats the video id as both folder and file name.
            String streamServer = (SessionData.getInstance().getCurrentUser() != null && SessionData.getInstance().getCurrentUser().getStreamServers() != null && SessionData.getInstance().getCurrentUser().getStreamServers().size() > 0) ? SessionData.getInstance().getCurrentUser().getStreamServers().get(0) : context.getString(R.string.mp4_download_edge_server_url);
            return ServerHost.resolve(streamServer + context.getString(R.string.mp4_download_url) + video.get_id() + "/" + video.get_id() + "." + context.getString(R.string.preview_video_extension));
        } else {
            // The full stream always asks for the ".360." rendition, whichever server is used.
            if (SessionData.getInstance().getCurrentUser() != null && SessionData.getInstance().getCurrentUser().getStreamServers() != null && SessionData.getInstance().getCurrentUser().getStreamServers().size() > 0)
            {
                // Same "http" to "rtsp" swap as for tracks, applied to every match in the server
                // string.
                String rtStreamServer = SessionData.getInstance().getCurrentUser().getStreamServers().get(0).replaceAll("http", "rtsp");
                rtspUrl = rtStreamServer + context.getString(R.string.mp4_stream_url);
            }
            else rtspUrl = context.getString(R.string.default_stream_video_link) + context.getString(R.string.mp4_stream_url);
            return ServerHost.resolve(rtspUrl + video.get_id() + "/" + video.get_id() + ".360." + context.getString(R.string.video_stream_sub_url));
        }
    }

    /**
     * Reads the enabled state of the system downloads provider package. All three disabled states
     * return false, and the optional dialog only informs the user.
     */
    public static boolean checkDownloadManagerEnabled(final Context context, boolean showNoticeDialog) {
        // Check if system download manager is enabled or not
        int state = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
        switch (state) {
            case PackageManager.COMPONENT_ENABLED_STATE_DISABLED:
            case PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER:
            case PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED:
                if (showNoticeDialog) {
                    new AlertDialog.Builder(context)
                            .setMessage("DownloadManager is disabled. Please enable it.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                // The button needs no action, because an AlertDialog button
                                // dismisses the dialog on its own.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                }
                return false;
            // Covers both the default and the explicitly enabled states, so only an explicit
            // disable returns false.
            default:
                return true;
        }
    }

    public static boolean isTextEmpty(EditText editText) {
        return editText.getText().toString().isEmpty();
    }

    /**
     * A null address is rejected before matching, because a Matcher cannot take null input.
     */
    public static boolean isValidEmail(String email) {
        if (email == null) {
            return false;
        }
        return EMAIL_PATTERN.matcher(email).matches();
    }

    /**
     * Counts a network that is still connecting as available. A null context or a missing
     * connectivity service returns false instead of throwing.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        // The application context is used so the lookup does not depend on the lifetime of the
        // caller's context.
        ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity == null) {
            return false;
        }

        NetworkInfo info = connectivity.getActiveNetworkInfo();

        if (info != null && info.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Accepts "-12" and "3.25", but rejects "+1", ".5" and "1.", because digits are required on
     * both sides of a decimal point.
     */
    public static boolean isNumeric(String str) {
        return str.matches("-?\\d+(\\.\\d+)?");  //match a number with optional '-' and decimal.
    }

    /**
     * Compares the size bits of screenLayout, so both the large and the extra-large size classes
     * count as a tablet.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Tries one system property and falls back to a second only when the first is empty. Any
     * exception is swallowed, and the method returns whatever was read so far, or the empty
     * string.
     */
    public static String getSalesCode(Context context) {
        String codeCSC = "";
        try {
            codeCSC = SystemPropertyReader.getSystemProperty(context, "ro.csc.sales_code");

            if (TextUtils.isEmpty(codeCSC))
                codeCSC = SystemPropertyReader.getSystemProperty(context, "ril.sales_code");
        } catch (Exception ex) {
        }
        return codeCSC;
    }

    public static void showToastForResource(Context context, int resourceId, int duration) {
        showToast(context, context.getString(resourceId), duration);
    }

    /**
     * Shows a toast and, when the toast has a message view, sets the app's asset font on it.
     */
    public static void showToast(Context context, String text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        // The font goes on the toast's message view; from Android 11 a text toast has no view.
        if (toast.getView() != null) {
        TextView view = (TextView) toast.getView().findViewById(android.R.id.message);
        // A new Typeface is created from the asset on every call.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.default_font_path));
        view.setTypeface(typeface);
        }
        toast.show();
    }

    public static String md5(String text) {
        return md5Hex(text);
    }

    /**
     * Hashes the bytes of the string in the platform default charset and returns 32 lowercase hex
     * characters. It returns an empty string if MD5 is not available.
     */
    public static String md5Hex(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The same text can hash differently on platforms whose default charset differs,
            // because getBytes() takes no charset argument.
            md.update(message.getBytes());
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into 0 to 255, so the byte -1 becomes
                // "ff" and not "ffffffff". The padding loop then turns 0x0a from "a" into "0a", so
                // each byte adds exactly two characters.
                String format = Integer.toHexString(b & 0xff);
                while (format.length() < 2) format = "0" + format;
                sb.append(format);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the constant "1" whatever context is passed.
     */
    public static String getClientType(Context context) {
        return "1";
    }

    /**
     * The device's Android API level, sent with the app version in request headers.
     */
    public static String getApiVersion(Context context) {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * Returns "0.0" when the package has no version name.
     */
    public static String getAppVersionName(Context context) {
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = pInfo.versionName;
        return version != null ? version : "0.0";
    }

    /**
     * Uppercases only the first letter after the start of the string or after whitespace, and
     * leaves every other character unchanged. Non-letters do not reset the flag, so "3g phone"
     * becomes "3G Phone" and "iPHONE x" becomes "IPHONE X". Null or empty input is returned as it
     * is.
     */
    private static String capitalizeWords(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }

        char[] arr = str.toCharArray();
        boolean capitalizeNext = true;

        String phrase = "";
        for (char c : arr) {
            // The continue skips the append at the end of the loop, so the uppercased letter is
            // added once.
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }

        return phrase;
    }

    public static void applyTypefaceToActivity(Activity activity) {
        applyTypefaceRecursive(activity.getWindow().getDecorView(), activity.getApplicationContext());
    }

    /**
     * Walks the view tree depth-first and uses reflection to call a public setTypeface(Typeface)
     * on any view class that has one, including inherited methods. Views without that method, or
     * whose call fails, are skipped silently.
     */
    public static void applyTypefaceRecursive(View v, Context context) {
        try {
            // A new Typeface is created for every matching view. The font path is read from the
            // passed context, while the assets come from the view's own context.
            Method method = v.getClass().getMethod("setTypeface", Typeface.class);
            method.invoke(v, Typeface.createFromAsset(v.getContext().getAssets(), context.getString(R.string.default_font_path)));
        } catch (NoSuchMethodException e) {
        } catch (InvocationTargetException e) {
        } catch (IllegalAccessException e) {
        } catch (IllegalArgumentException e) {
        }
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            // Children are visited whether or not the parent accepted the font, so fonts reach
            // text views nested inside plain layouts.
            for (int i = 0; i < vg.getChildCount(); i++) {
                applyTypefaceRecursive(vg.getChildAt(i), context);
            }
        }
    }

    /**
     * Always empties the database. It removes the cache directory's files only when asked, and if
     * that removal fails it logs the error and goes on. It then drops the session user,
     * re-initializes and resets the download manager, and finally clears the preferences.
     */
    public static void clearAppData(Context context, boolean deleteCacheFiles) {
        DBAdapter dbAdapter = new DBAdapter();
        dbAdapter.deleteAllContents();
        if (deleteCacheFiles) {
            try {
                // cleanDirectory deletes the directory's contents but keeps the directory itself,
                // so later cache writes still have a place to go.
                FileUtils.cleanDirectory(new File(OfflineCache.getInstance(context).getCacheDirectory()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        SessionData.getInstance().setCurrentUser(null);
        // The manager is initialized with the context before reset is called on it.
        DownloadManager2 manager2 = DownloadManager2.getInstance(context);
        manager2.initialize(context);
        manager2.reset();


        PreferenceData.clear(context);
    }

    /**
     * Differs from clearAppData in two ways: the database is emptied only together with the cache
     * files, and the download manager is left untouched.
     */
    public static void clearUserData(Context context, boolean deleteCacheFiles) {
        if (deleteCacheFiles) {
            DBAdapter dbAdapter = new DBAdapter();
            dbAdapter.deleteAllContents();
            try {
                FileUtils.cleanDirectory(new File(OfflineCache.getInstance(context).getCacheDirectory()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        SessionData.getInstance().setCurrentUser(null);
        PreferenceData.clear(context);
    }


    /**
     * Builds a new array with all of A's elements followed by all of B's, and leaves both inputs
     * unchanged. Neither argument may be null.
     */
    public static JSONArray concatJsonArrays(JSONArray jsonArrayA, JSONArray jsonArrayB) {
        JSONArray merged = new JSONArray();
        for (int i = 0; i < jsonArrayA.length(); i++) {
            merged.put(jsonArrayA.opt(i));
        }
        for (int i = 0; i < jsonArrayB.length(); i++) {
            merged.put(jsonArrayB.opt(i));
        }
        return merged;
    }


    /**
     * A null uri does nothing. Otherwise it starts the crop activity with guidelines, an oval crop
     * shape and a fixed 1:1 aspect ratio.
     */
    public static void startImageCrop(Activity activity, Uri uri) {
        if (uri != null) {
            CropImage.ActivityBuilder builder = CropImage.activity(uri);
            builder.setGuidelines(CropImageView.Guidelines.ON);
            builder.setCropShape(CropImageView.CropShape.OVAL);
            builder.setAspectRatio(1, 1);
            builder.setFixAspectRatio(true);
            // The crop is written to a cache file named "user.jpg", so each crop replaces the one
            // before.
            Uri croppedUri = Uri.fromFile(OfflineCache.getInstance(activity.getApplicationContext()).createCacheFile("user.jpg", activity, true));
            builder.setOutputUri(croppedUri);
            builder.start(activity);
        }
    }

    /**
     * For the four known size classes, a recognized density constant returns its dpi. An
     * unrecognized density returns a fixed value chosen per size class, and an unrecognized size
     * class returns 20.
     */
    public static int getScreenDensityBucket(Context context) {
        switch (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                int densityLagre = context.getResources().getDisplayMetrics().densityDpi;
                switch (densityLagre) {
                    case DisplayMetrics.DENSITY_LOW:
                        return 120;
                    case DisplayMetrics.DENSITY_MEDIUM:
                        return 160;
                    case DisplayMetrics.DENSITY_TV:
                        return 213;
                    case DisplayMetrics.DENSITY_HIGH:
                        return 240;
                    case DisplayMetrics.DENSITY_XHIGH:
                        return 320;
                    case DisplayMetrics.DENSITY_XXHIGH:
                        return 480;
                    case DisplayMetrics.DENSITY_XXXHIGH:
                        return 640;
                    default:
                        // Densities without a case here, such as in-between dpi values, end up in
                        // this per-size default.
                        return 78;
                }
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                int densityNormal = context.getResources().getDisplayMetrics().densityDpi;
                switch (densityNormal) {
                    case DisplayMetrics.DENSITY_LOW:
                        return 120;
                    case DisplayMetrics.DENSITY_MEDIUM:
                        return 160;
                    case DisplayMetrics.DENSITY_TV:
                        return 213;
                    case DisplayMetrics.DENSITY_HIGH:
                        return 240;
                    case DisplayMetrics.DENSITY_XHIGH:
                        return 320;
                    case DisplayMetrics.DENSITY_XXHIGH:
                        return 480;
                    case DisplayMetrics.DENSITY_XXXHIGH:
                        return 640;
                    default:
                        return 82;
                }
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                int densitySmall = context.getResources().getDisplayMetrics().densityDpi;
                switch (densitySmall) {
                    case DisplayMetrics.DENSITY_LOW:
                        return 120;
                    case DisplayMetrics.DENSITY_MEDIUM:
                        return 160;
                    case DisplayMetrics.DENSITY_TV:
                        return 213;
                    case DisplayMetrics.DENSITY_HIGH:
                        return 240;
                    case DisplayMetrics.DENSITY_XHIGH:
                        return 320;
                    case DisplayMetrics.DENSITY_XXHIGH:
                        return 480;
                    case DisplayMetrics.DENSITY_XXXHIGH:
                        return 640;
                    default:
                        return 20;
                }
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                int densityXlarge = context.getResources().getDisplayMetrics().densityDpi;
                switch (densityXlarge) {
                    case DisplayMetrics.DENSITY_LOW:
                        return 120;
                    case DisplayMetrics.DENSITY_MEDIUM:
                        return 160;
                    case DisplayMetrics.DENSITY_TV:
                        return 213;
                    case DisplayMetrics.DENSITY_HIGH:
                        return 240;
                    case DisplayMetrics.DENSITY_XHIGH:
                        return 320;
                    case DisplayMetrics.DENSITY_XXHIGH:
                        return 480;
                    case DisplayMetrics.DENSITY_XXXHIGH:
                        return 640;
                    default:
                        return 125;
                }
            default:
                return 20;
        }
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel. For example 3 dp at density 1.5
     * gives 4.5 + 0.5 = 5, while 10 dp at 1.5 gives 15.5, which truncates to 15.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * animate a view with the "fade in" animation.
     */
    public static void fadeIn(final View view) {
        if (view == null) {
            return;
        }
        // Cancelling first ends any running fade-out. Its end listener can then set GONE only
        // before the next line makes the view visible again.
        view.animate()
                .cancel();
        view.setVisibility(View.VISIBLE);
        // The view animates from its current alpha, so a view already at alpha 1 appears at once.
        // Clearing the listener matters because view.animate() returns the same animator each
        // time, and an earlier fade-out listener would otherwise hide the view when this animation
        // ends.
        view.animate()
                .alpha(1F)
                .setDuration(200L)
                .setListener(null);
    }

    /**
     * animate a view with the "fade out" animation.
     */
    public static void fadeOut(final View view) {
        if (view == null) {
            return;
        }
        // Stops any fade-in in progress, so the fade to 0 starts from the current alpha.
        view.animate()
                .cancel();
        // The view becomes GONE only when the animation ends, so it keeps its layout space while
        // it fades.
        view.animate()
                .alpha(0F)
                .setDuration(200L)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        view.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Unlike fadeIn and fadeOut, this does not cancel first or change visibility. Clearing the
     * listener stops an earlier fade-out from hiding the view when this animation ends.
     */
    public static void setViewAlpha(final View view, double alpha) {
        view.animate()
                .alpha((float) alpha)
                .setDuration(200L)
                .setListener(null);
    }

    /**
     * Joins the display names with " ، " between names and " و " before the last one. For example
     * A, B, C gives "A ، B و C", one name gives just that name, and an empty list gives "".
     */
    public static String joinArtistNames(List<NVKArtist> artistsList){
        String artistNames = "";
        for (int i = 0; i < artistsList.size(); i++)
        {
            artistNames += artistsList.get(i).getDisplayName();
            // The nested if belongs to this check, so the last name gets no separator after it.
            if (i < artistsList.size() - 1)
                if (i == artistsList.size() - 2)
                    artistNames += " و ";
                else
                    artistNames += " ، ";
        }

        return artistNames;
    }

    /**
     * Uses the same separators as joinArtistNames, reading the "displayName" field of each object.
     * A missing field adds an empty string. If an element is not an object, the names joined so
     * far are returned.
     */
    public static String joinArtistNamesFromJson(JSONArray artistsList){
        String artistNames = "";
        try {
            for (int i = 0; i < artistsList.length(); i++) {
                artistNames += artistsList.getJSONObject(i).optString("displayName");
                if (i < artistsList.length() - 1)
                    if (i == artistsList.length() - 2)
                        artistNames += " و ";
                    else
                        artistNames += " ، ";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return artistNames;
    }

    /**
     * Tablets get the x_large resource string and every other device gets the large one.
     */
    public static String getScreenSizeLabel(Context c) {
        return c.getString(AppUtils.isTablet(c) ? R.string.x_large : R.string.large);
    }

    /**
     * Builds base URL + type path + id + "/" + file name. The type path comes from a string
     * resource looked up by the name type + "_image_url" in the package "app.nvk.Solreto". For
     * example id "42" with version "3" ends in "42/42-3.jpg", and version "default" ends in
     * "42/42.jpg".
     */
    public static String buildImageUrl(final Context context, final String type, final String id, String version) {
        String imageUrl = context.getString(R.string.default_image_base_url) + context.getString(context.getResources().getIdentifier(type + "_image_url", "string", "app.nvk.Solreto"));
        // For the signed-in user's own "user" image, the version is forced to "default", so the
        // version suffix is dropped.
        String imageVersion = (type.equals("user") && SessionData.getInstance().getCurrentUser() != null && SessionData.getInstance().getCurrentUser().get_id().equals(id)) ? "default" : version;


        imageUrl += id + "/";
        imageUrl += id + (imageVersion.equals("default") ? "" : "-" + imageVersion) + ".jpg";
        return ServerHost.resolve(imageUrl);
    }

    /**
     * Only album images are looked up in the local cache, and only when storage permission is
     * granted or the API level is below 23. Every other case, and any cache miss, uses the remote
     * URL.
     */
    public static String getImageUrl(final Context context, final String type, final String id, String version) {
        String imageUrl;
        if (type.equals("album") && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            // The cached file name follows the same "id" or "id-version" plus ".jpg" pattern as
            // the remote URL, so a cache hit for id "42", version "3" is "<cache dir>/42-3.jpg".
            File file = new File(OfflineCache.getInstance(context).getCacheDirectory() + "/" + id + (version.equals("default") ? "" : "-" + version) + ".jpg");
            if (file.exists()) {
                imageUrl = Uri.fromFile(file).toString();
            } else
                imageUrl = buildImageUrl(context, type, id, version);
        } else
            imageUrl = buildImageUrl(context, type, id, version);

        return imageUrl;
    }

    public static String getAndroidId(Context context)
    {
        return Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
    }

    /**
     * Avoids repeating the maker when the model already starts with it. The check is
     * case-sensitive, so manufacturer "samsung" with model "SM-X" gives "Samsung SM-X". In the
     * else branch the model is added unchanged.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalizeWords(model);
        } else {
            return capitalizeWords(manufacturer) + " " + model;
        }
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds. For example 3725 gives 1, 2 and
     * 5, formatted as "01:02:05", while 125 gives "02:05". The hours field appears only when it is
     * at least 1. A null argument throws on unboxing.
     */
    public static String formatDuration(Integer duration){
        Integer hours = duration / 3600,
                minutes = (duration % 3600) / 60,
                seconds = duration % 60;

        String formattedDuration = "";
        if(hours>0) formattedDuration = String.format("%02d:%02d:%02d" , hours, minutes, seconds);
        else formattedDuration = String.format("%02d:%02d" , minutes, seconds);

        return formattedDuration;
    }

    /**
     * Measures the age of the timestamp against the current time in whole minutes, hours and days,
     * each truncated.
     */
    public static String formatRelativeTime(long timestamp,String fullTimeString) {

        Date date = new Date(timestamp);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date.getTime());
        java.util.Calendar now = java.util.Calendar.getInstance();

        long timeDiff = now.getTimeInMillis() - cal.getTimeInMillis();
        long minutes = timeDiff / 60000,
                hours = timeDiff / (60 * 60000),
                days = timeDiff / (24 * 60 * 60000);

        // The first range that fits wins. Under 1 minute, including timestamps in the future,
        // gives a fixed phrase. Under 60 minutes gives minutes, under 24 hours gives hours, and
        // under 10 days gives days; anything older returns the caller's full time string. For
        // example 90 minutes ago gives hours = 1.
        if(minutes<1) return "چند لحظه پیش";
        else if(minutes<60) return minutes+" دقیقه پیش";
        else if(hours<24) return hours+" ساعت پیش";
        else if(days<10) return days+" روز پیش";
        else return fullTimeString;
    }
}
