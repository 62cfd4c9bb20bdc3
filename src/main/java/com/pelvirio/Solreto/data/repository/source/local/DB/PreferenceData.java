/*
 * Stores the app's settings and session state in one private SharedPreferences file, and offers
 * them through static get and set pairs that each read one key or edit it and then apply or
 * commit. Some values are also held in static fields, loaded on first read and updated by their
 * own setters: the current user JSON, download and stream quality, equalizer state, the user image
 * timestamp and the remaining free downloads. A write that goes around those setters is not seen
 * until the cache is cleared. The current user exists in three forms that the code keeps in step
 * by hand: the stored JSON string, the cached JSONObject and the NVKCurrentUser held by
 * SessionData. Play logs, video tracks and equalizer bands are kept as JSON arrays that are read,
 * changed and written back whole.
 */
package com.pelvirio.Solreto.data.repository.source.local.DB;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.pelvirio.Solreto.SolretoApplication;
import com.pelvirio.Solreto.data.model.Entities.NVKCurrentUser;
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.data.model.Entities.NVKVideo;
import com.pelvirio.Solreto.network.OfflineCache;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.SessionData;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state: every field and method is static, so the public constructor only yields
 * an empty object.
 */
public class PreferenceData {

    //region Preference Keys
    static final String PREFS_NAME = "solreto_pref";
    /**
     * The token is stored as the text of a JSON object, because getToken parses it with new
     * JSONObject.
     */
    static final String PREF_TOKEN = "token";
    /**
     * While this flag is true, isLoggedIn reports false even when a user record is stored.
     */
    static final String PREF_ACTIVATION_PENDING = "activation_pending";
    static final String PREF_MSG_SENDER_NUMBERS = "numbers";
    static final String PREF_MSG_PREFIX = "prefix";
    static final String PREF_ARTIST_FOLLOWER = "artisist_follower";
    static final String PREF_ARCHIVE_INIT = "archive_init";
    /**
     * PREF_FREE_TRACKS and TAG_FREE_TRACKS are separate keys: the first backs getFiveFreeTracks
     * and the second backs getUserFreeTracks.
     */
    static final String PREF_FREE_TRACKS = "free_tracks";
    static final String TAG_FREE_TRACKS = "tag_free_tracks";
    static final String PREF_OLD_FILE_MOVED = "is_old_file_moved";
    static final String PREF_INTRO_SHOWN = "intro_shown";
    /**
     * Read with a default of true, so an absent key counts as a new install; clear writes false
     * back after its wipe.
     */
    static final String PREF_NEW_INSTALL = "new_install";
    static final String PREF_DB_SCHEME_VERSION = "DataBaseSchemeVersion";
    static final String PREF_CODE_LENGTH = "codeLength";
    static final String PREF_CURRENT_QUEUE_TYPE = "current_queue_type";
    static final String PREF_CURRENT_USER = "current_user";
    static final String PREF_CURRENT_PLAYER_POSITION = "current_player_position";
    static final String PREF_PLAYLOG = "playlog";
    static final String PREF_LOCAL_PLAYLOG = "localplaylog";
    static final String PREF_RADIO_PLAYLOG = "radioplaylog";
    static final String PREF_LAST_SYNC_TIME = "last_sync_time";
    static final String PREF_PLAYER_SHUFFLE = "player_shuffle";
    static final String PREF_ADLOG = "ad_playlog";
    static final String PREF_PLAYER_REPEAT = "player_repeat";
    static final String PREF_SECONDS_TO_CALL = "seconds_to_call";
    static final String PREF_SECONDS_TO_RESEND = "seconds_to_resend";
    static final String PREF_VERIFICATION_DATA = "verification";
    static final String PREF_FIREBASE_INSTANCE_ID_SENT = "firebase_instance_id_sent";
    static final String PREF_USER_IMAGE_TS = "user_image_ts";
    static final String PREF_OLD_USER_WITH_EMAIL = "old_user_with_email";
    static final String PREF_DOWNLOAD_QUALITY = "download_quality";
    static final String PREF_STREAM_QUALITY = "stream_quality";
    static final String PREF_STREAM_PROTOCOL = "stream";
    static final String PREF_VIDEO_DOWNLOAD_QUALITY = "video_download_quality";
    static final String PREF_VIDEO_PLAYLOG = "video_playlog";
    static final String PREF_VIDEO_TRACKS = "videoTracks";
    static final String PREF_SAMSUNG_GIFT_DIALOG_ENABLED = "samsung_gift_dialog_enabled";
    static final String PREF_EQUALIZER_ENABLED = "equalizer_enabled";
    static final String PREF_EQUALIZER_BANDS = "equalizer_bands";
    static final String PREF_FREE_DOWNLOAD_COUNT = "free_download_count";
    static final String PREF_REMAINING_FREE_DOWNLOAD_COUNT = "remaining_free_download_count";
    //endregion

    private static Integer freeDownloadCount = 0;
    /**
     * Null means not yet loaded; the first getRemainingFreeDownloadCount call fills it from
     * preferences.
     */
    private static Integer remainingFreeDownloadCount;
    /**
     * In-memory copy of the stored user JSON; getCurrentUser, updatePlaylist, addPlaylist and
     * reConfig all work on this same object.
     */
    private static JSONObject currentUser;
    private static String downloadQuality;
    private static String streamQuality;
    /**
     * Boxed so that null can mean not yet read, separate from a stored false.
     */
    private static Boolean equalizerEnabled;
    /**
     * Holds the exact list passed to setEqualizerBands, so later changes a caller makes to that
     * list also show up here.
     */
    private static ArrayList<Short> equalizerBands;
    private static String userImageTs;

    public PreferenceData() {

    }

    //region Getter And Setters

    public static String appVersion(Context context) {
        PackageInfo pInfo = null;
        try {
            // Flags of 0 ask only for the basic package info, which already carries versionName.
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = pInfo.versionName;
        // A package with no version name reports "0.0" instead of null.
        if (version == null) {
            version = "0.0";
        }
        return version;
    }

    public static boolean isAppUpdated(Context context, String version) {

        // A missing key reads as "", so the first call after install or after clear treats any
        // version as new.
        String prevVersion = getSharedPreferences(context).getString("CurrentVersion", "");
        // The new version is stored before returning true. For example, with 1.2 stored, a call
        // with 1.3 returns true once and then false on every later call with 1.3.
        if (!prevVersion.equals(version)) {
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            editor.putString("CurrentVersion", version);
            editor.apply();
            return true;
        }

        return false;
    }

    /**
     * Wipes every stored key and resets the static caches (user, qualities, equalizer, image ts), so
     * they are reloaded from preferences on next use. The download counts keep their cached values.
     */
    public static void clear(Context context) {
        // Both edits here use apply and take effect in memory in order, so the PREF_NEW_INSTALL
        // write made after the wipe survives it.
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.clear();
        editor.apply();
        // Nulling the caches makes each getter read its key again, which after the wipe yields
        // that getter's default.
        currentUser = null;
        downloadQuality = null;
        streamQuality = null;
        equalizerEnabled = null;
        equalizerBands = null;
        userImageTs = null;
        getSharedPreferences(context).edit().putBoolean(PREF_NEW_INSTALL, false).apply(); // reset it after clear
    }

    public static void saveTodaysDate(Context context, Date today) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putLong("time", today.getTime());
        // commit writes synchronously, unlike the apply used by most setters here.
        editor.commit();
    }

    public static Date getLastSavedDate(Context context) {
        Date lastSavedDate = null;
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        // A missing key reads as 0, which gives a Date at the epoch rather than null.
        lastSavedDate = new Date(getSharedPreferences(context).getLong("time", 0));
        return lastSavedDate;
    }

    public static String getVerificationData(Context context) {
        return getSharedPreferences(context).getString(PREF_VERIFICATION_DATA, "");
    }

    public static void setVerificationData(Context context, String verificationData) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(PREF_VERIFICATION_DATA, verificationData);
        editor.apply();
    }

    public static int getSecondsToCall(Context context) {
        return getSharedPreferences(context).getInt(PREF_SECONDS_TO_CALL, 40);
    }

    public static void setSecondsToCall(Context context, int sec) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(PREF_SECONDS_TO_CALL, sec);
        editor.apply();
    }

    public static int getSecondsToResend(Context context) {
        return getSharedPreferences(context).getInt(PREF_SECONDS_TO_RESEND, 60);
    }

    public static void setSecondsToResend(Context context, int sec) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(PREF_SECONDS_TO_RESEND, sec);
        editor.apply();
    }

    public static boolean isLoggedIn(Context context) {
        // True only when a user record exists and activation is not pending; a missing pending
        // flag counts as not pending.
        if(getSharedPreferences(context).contains(PREF_CURRENT_USER) && !getSharedPreferences(context).getBoolean(PREF_ACTIVATION_PENDING, false))
            return true;
        else
            return false;
    }

    public static boolean getMobileVerified(Context context) {
        // The mobile number and verified flag use literal keys, which clear wipes along with the
        // named constants.
        return getSharedPreferences(context).getBoolean("mobileVerified", false);
    }

    public static String getMobileNumber(Context context) {
        return getSharedPreferences(context).getString("number", "");
    }

    public static void setMobileNumber(Context context, String mobileNumber) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString("number", mobileNumber);
        editor.apply();
    }

    public static void setMobileVerified(Context context, boolean b) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean("mobileVerified", b);
        editor.apply();
    }

    // the preference key is taken from a string resource
    public static String getCountryCode(Context context) {
        return getSharedPreferences(context).getString(context.getString(2131624094), "");
    }

    public static void setCountryCode(Context context, String countryCode) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(context.getString(2131624094), countryCode);
        editor.apply();
    }

    public static String getArtistFollowerNumber(Context context) {
        return getSharedPreferences(context).getString(PREF_ARTIST_FOLLOWER, "");
    }

    public static void setArtistFollowerNumber(Context context, String number) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(PREF_ARTIST_FOLLOWER, number);
        editor.apply();
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        // Mode 0 is Context.MODE_PRIVATE; every accessor in this class goes through this one file
        // name.
        return context.getSharedPreferences(PREFS_NAME, 0);
    }

    public static boolean isLocalArchiveInitiated(Context context) {
        return getSharedPreferences(context).getBoolean(PREF_ARCHIVE_INIT, false);
    }

    public static void setLocalArchiveInitiated(Context context, boolean state) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(PREF_ARCHIVE_INIT, state);
        editor.apply();
    }

    public static int getCodeLength(Context context) {
        // Returns 0 until setCodeLength has stored a value.
        return getSharedPreferences(context).getInt(PREF_CODE_LENGTH, 0);

    }

    public static String getStreamingProtocol(Context context) {
        // Returns "rtsp" when no protocol has been stored.
        return getSharedPreferences(context).getString(PREF_STREAM_PROTOCOL, "rtsp");
    }

    public static void setStreamingProtocol(Context context, String protocol) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(PREF_STREAM_PROTOCOL, protocol);
        editor.apply();
    }

    public static String getDownloadQuality(Context context) {
        // Read once and then cached, so within the process only setDownloadQuality or clear
        // changes what this returns.
        if(downloadQuality==null) {
            // The default comes from a string resource, the same one the video download quality
            // uses.
            downloadQuality = getSharedPreferences(context).getString(PREF_DOWNLOAD_QUALITY, context.getString(2131624111));
        }
        return downloadQuality;
    }

    public static String getVideoDownloadQuality(Context context) {
        // Not cached, unlike the audio download quality, so each call reads preferences.
        return getSharedPreferences(context).getString(PREF_VIDEO_DOWNLOAD_QUALITY, context.getString(2131624111));
    }

    public static void setVideoDownloadQuality(Context context, String videoDownloadQuality) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(PREF_VIDEO_DOWNLOAD_QUALITY, videoDownloadQuality);
        editor.apply();
    }

    public static void setDownloadQuality(Context context, String downloadQuality) {
        // The cache and the stored value are set together; without this assignment,
        // getDownloadQuality would keep returning the old cached string.
        PreferenceData.downloadQuality = downloadQuality;
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(PREF_DOWNLOAD_QUALITY, downloadQuality);
        editor.apply();
    }


    public static String getStreamQuality(Context context) {
        // Same lazy cache as the download quality, with its own string resource as the default.
        if(streamQuality==null) {
            streamQuality = getSharedPreferences(context).getString(PREF_STREAM_QUALITY, context.getString(2131624395));
        }
        return streamQuality;
    }

    public static void setStreamQuality(Context context, String streamQuality) {
        PreferenceData.streamQuality = streamQuality;
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(PREF_STREAM_QUALITY, streamQuality);
        editor.apply();
    }

    public static void setCodeLength(Context context, int codeLength) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(PREF_CODE_LENGTH, codeLength);
        editor.apply();
    }

    public static String getLastSyncTime(Context context) {
        // Returns null when no sync time has been stored, so callers can tell that no sync has
        // been recorded yet.
        return getSharedPreferences(context).getString(PREF_LAST_SYNC_TIME, null);
    }

    public static void setLastSyncTime(Context context, String time) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(PREF_LAST_SYNC_TIME, time);
        editor.apply();
    }

    public static boolean isOldFilesMoved(Context context) {
        return getSharedPreferences(context).getBoolean(PREF_OLD_FILE_MOVED, false);
    }

    public static void setOldFilesMoved(Context context, boolean state) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(PREF_OLD_FILE_MOVED, state);
        editor.apply();
    }

    public static boolean isIntroShown(Context context) {
        return getSharedPreferences(context).getBoolean(PREF_INTRO_SHOWN, false);
    }

    public static void setIntroShown(Context context, boolean state) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(PREF_INTRO_SHOWN, state);
        editor.apply();
    }

    public static boolean hasNewEncryption(Context context) {
        // The key defaults to true, so the first call on a fresh install returns true. It writes
        // false with commit before OfflineCache.getInstance runs, so every later call returns
        // false. After clear, this also returns false.
        if (getSharedPreferences(context).getBoolean(PREF_NEW_INSTALL, true)) {
            getSharedPreferences(context).edit().putBoolean(PREF_NEW_INSTALL, false).commit();
            OfflineCache.getInstance(context);
            return true;
        }
        return false;
    }

    public static int getDataBaseSchemeVersion(Context context) {
        return getSharedPreferences(context).getInt(PREF_DB_SCHEME_VERSION, 0);
    }

    public static void setDataBaseSchemeVersion(Context context, int version) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(PREF_DB_SCHEME_VERSION, version);
        editor.apply();
    }

    public static void setCurrentUser(Context context, String currentUser) {
        try {
            // Parsing comes first, so malformed text throws before anything is stored or cached,
            // and the earlier user stays in place.
            PreferenceData.currentUser = new JSONObject(currentUser);
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            editor.putString(PREF_CURRENT_USER, currentUser);
            editor.apply();
            // The same JSON is mapped by Gson into NVKCurrentUser, so SessionData holds a typed
            // copy that matches the stored one.
            Gson gson = new GsonBuilder()
                    .create();
            NVKCurrentUser nvkCurrentUser = gson.fromJson(PreferenceData.currentUser.toString(), NVKCurrentUser.class);
            SessionData.getInstance().setCurrentUser(nvkCurrentUser);
        } catch (Throwable t) {
            // Lets checked exceptions such as JSONException reach the caller as they are, although
            // this method declares no throws clause.
            throw rethrow(t);
        }
    }

    public static JSONObject getCurrentUser(Context context) {
        try {
            // Preferences are read only while the cache is empty; once it is set, the stored
            // string is not read again until the cache is cleared or replaced.
            if (currentUser == null) {
                // A null context or no stored user calls SolretoApplication.onUserMissing and
                // returns null without caching anything.
                if (context == null || getSharedPreferences(context) == null || getSharedPreferences(context).getString(PREF_CURRENT_USER, null) == null) {
                    SolretoApplication.onUserMissing(context);
                    return null;
                }
                currentUser = new JSONObject(getSharedPreferences(context).getString(PREF_CURRENT_USER, null));

            }

        } catch (JSONException e) {
            // Stored text that is not valid JSON is only logged; the method then returns null and
            // the cache stays empty.
            e.printStackTrace();
        }
        return currentUser;
    }

    public static String getCurrentQueueType(Context context) {
        return getSharedPreferences(context).getString(PREF_CURRENT_QUEUE_TYPE, "");
    }

    public static void setCurrentQueueType(Context context, String type) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(PREF_CURRENT_QUEUE_TYPE, type);
        editor.apply();
    }

    public static int getPlayerPosition(Context context) {
        return getSharedPreferences(context).getInt(PREF_CURRENT_PLAYER_POSITION, 0);
    }

    public static void setPlayerPosition(Context context, int pos) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(PREF_CURRENT_PLAYER_POSITION, pos);
        editor.apply();
    }

    public static JSONArray getPlaylogs(Context context) {
        JSONArray playlogs = null;
        try {
            // An absent key reads as "[]" and gives an empty array; stored text that is not a JSON
            // array makes this return null.
            playlogs = new JSONArray(getSharedPreferences(context).getString(PREF_PLAYLOG, "[]"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return playlogs;
    }

    public static JSONArray getLocalPlaylogs(Context context) {
        JSONArray playlogs = null;
        try {
            playlogs = new JSONArray(getSharedPreferences(context).getString(PREF_LOCAL_PLAYLOG, "[]"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return playlogs;
    }

    public static JSONArray getVideoPlaylogs(Context context) {
        JSONArray playlogs = null;
        try {
            playlogs = new JSONArray(getSharedPreferences(context).getString(PREF_VIDEO_PLAYLOG, "[]"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return playlogs;
    }

    public static JSONArray getAdlogs(Context context) {
        JSONArray adlogs = null;
        try {
            adlogs = new JSONArray(getSharedPreferences(context).getString(PREF_ADLOG, "[]"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return adlogs;
    }

    public static void clearPlaylogs(Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        // Removing the key makes the next getPlaylogs start again from an empty array.
        editor.remove(PREF_PLAYLOG);
        editor.apply();
    }

    public static void clearLocalPlaylogs(Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.remove(PREF_LOCAL_PLAYLOG);
        editor.apply();
    }

    public static void clearVideoPlaylogs(Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.remove(PREF_VIDEO_PLAYLOG);
        editor.apply();
    }

    public static void clearAdlogs(Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.remove(PREF_ADLOG);
        editor.apply();
    }

    public static JSONArray addPlaylog(Context context, JSONObject entity) {
        // A read-modify-write of the whole array: for example, stored [{a}] plus entity {b} saves
        // [{a},{b}] and returns that array.
        JSONArray playlogs = getPlaylogs(context);
        // A null entity writes nothing and returns the log as it was read.
        if (entity != null) {
            playlogs.put(entity);
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            editor.putString(PREF_PLAYLOG, playlogs.toString());
            editor.apply();
        }
        return playlogs;
    }

    public static JSONArray addLocalPlaylog(Context context, JSONObject entity) {
        JSONArray playlogs = getLocalPlaylogs(context);
        if (entity != null) {
            playlogs.put(entity);
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            editor.putString(PREF_LOCAL_PLAYLOG, playlogs.toString());
            editor.apply();
        }
        return playlogs;
    }

    public static JSONArray addVideoPlaylog(Context context, JSONObject entity) {
        JSONArray playlogs = getVideoPlaylogs(context);
        if (entity != null) {
            playlogs.put(entity);
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            editor.putString(PREF_VIDEO_PLAYLOG, playlogs.toString());
            editor.apply();
        }
        return playlogs;
    }

    public static JSONArray getRadioPlaylogs(Context context) {
        JSONArray playlogs = null;
        try {
            playlogs = new JSONArray(getSharedPreferences(context).getString(PREF_RADIO_PLAYLOG, "[]"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return playlogs;
    }

    public static void clearRadioPlaylogs(Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.remove(PREF_RADIO_PLAYLOG);
        editor.apply();
    }

    public static JSONArray addRadioPlaylog(Context context, JSONObject entity) {
        // Same append pattern as addPlaylog, kept under the radio log key.
        JSONArray radiologs = getRadioPlaylogs(context);
        if (entity != null) {
            radiologs.put(entity);
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            editor.putString(PREF_RADIO_PLAYLOG, radiologs.toString());
            editor.apply();
        }
        return radiologs;
    }

    public static JSONArray addAdlog(Context context, JSONObject entity) {
        JSONArray adlogs = new JSONArray();
        if (entity != null) {
            adlogs.put(entity);
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            editor.putString(PREF_ADLOG, adlogs.toString());
            editor.apply();
        }
        return adlogs;
    }

    public static void setPlayerShuffle(Context context, boolean isShuffled) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(PREF_PLAYER_SHUFFLE, isShuffled);
        editor.apply();
    }

    public static boolean getPlayerShuffle(Context context) {
        return getSharedPreferences(context).getBoolean(PREF_PLAYER_SHUFFLE, false);
    }

    public static void setPlayerRepeat(Context context, int repeat) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(PREF_PLAYER_REPEAT, repeat);
        editor.apply();
    }

    public static int getPlayerRepeat(Context context) {
        return getSharedPreferences(context).getInt(PREF_PLAYER_REPEAT, 0);
    }

    public static JSONObject getToken(Context context) {
        JSONObject token = null;
        String access_token;
        try {
            // SessionData's in-memory token takes priority. Preferences are read only when
            // SessionData holds none, and the value read is then put into SessionData.
            if (SessionData.getInstance().getAuthToken() != null) {
                access_token = SessionData.getInstance().getAuthToken();
                token = new JSONObject(access_token);
            } else {
                // With no stored token, the empty default fails to parse, so the method returns
                // null and SessionData is left unset.
                access_token = getSharedPreferences(context).getString(PREF_TOKEN, "");
                token = new JSONObject(access_token);
                SessionData.getInstance().setAuthToken(access_token);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return token;
    }

    public static void setToken(Context context, String token) {
        // Writes both the stored key and SessionData, so the in-memory path in getToken returns
        // the new token at once.
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(PREF_TOKEN, token);
        editor.apply();
        SessionData.getInstance().setAuthToken(token);
    }

    public static void setActivationPending(Context context, boolean isPending) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(PREF_ACTIVATION_PENDING, isPending);
        editor.apply();
    }

    public static int getActivity(Context context) {
        // Stored under the literal key "activity" with 0 as the default.
        return getSharedPreferences(context).getInt("activity", 0);
    }

    public static void setActivity(Context context, int activity) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt("activity", activity);
        editor.apply();
    }

    public static String getSmsSenderNumbers(Context context) {
        return getSharedPreferences(context).getString(PREF_MSG_SENDER_NUMBERS, "");
    }

    public static void setSmsSenderNumbers(Context context, String numbers) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(PREF_MSG_SENDER_NUMBERS, numbers);
        editor.apply();
    }

    public static String getPrefix(Context context) {
        return getSharedPreferences(context).getString(PREF_MSG_PREFIX, "");
    }

    public static void setPrefix(Context context, String prefix) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(PREF_MSG_PREFIX, prefix);
        editor.apply();
    }

    public static JSONObject getUserFreeTracks(Context context) {
        JSONObject freeTracks = null;
        try {
            // The empty default is not valid JSON, so with nothing stored this returns null rather
            // than an empty object.
            freeTracks = new JSONObject(getSharedPreferences(context).getString(TAG_FREE_TRACKS, ""));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return freeTracks;
    }

    public static void setUserFreeTracks(Context context, String freeTracks) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(TAG_FREE_TRACKS, freeTracks);
        editor.apply();
    }

    public static JSONObject getFiveFreeTracks(Context context) {
        JSONObject freeTracks = null;
        try {
            // As with getUserFreeTracks, an absent value parses as invalid JSON and the method
            // returns null.
            freeTracks = new JSONObject(getSharedPreferences(context).getString(PREF_FREE_TRACKS, ""));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return freeTracks;
    }

    public static void setUserFiveFreeTracks(Context context, String freeTracks) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(PREF_FREE_TRACKS, freeTracks);
        editor.apply();
    }

    public static boolean getUserRegistered(Context context) {
        return getSharedPreferences(context).getBoolean("registered", false);
    }

    public static void setUserRegistered(Context context, boolean registered) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean("registered", registered);
        editor.apply();
    }

    public static boolean isFirebaseInstanceIdSent(Context context) {
        return getSharedPreferences(context).getBoolean(PREF_FIREBASE_INSTANCE_ID_SENT, false);
    }

    public static void setFirebaseInstanceIdSentStatus(Context context, Boolean isSent) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(PREF_FIREBASE_INSTANCE_ID_SENT, isSent);
        editor.apply();
    }

    public static String getPrefUserImageTs(Context context) {
        // Cached after the first read; a stored null leaves the cache null, so each call reads
        // preferences again until a value exists.
        if(userImageTs == null)
            userImageTs = getSharedPreferences(context).getString(PREF_USER_IMAGE_TS, null);
            return userImageTs;
    }

    public static void setPrefUserImageTs(Context context, String userImageTs) {
        // Updates the cache together with the stored key, so getPrefUserImageTs sees the change
        // without a reload.
        PreferenceData.userImageTs = userImageTs;
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(PREF_USER_IMAGE_TS, userImageTs);
        editor.apply();
    }

    public static boolean getOldUserWithEmail(Context context) {
        return getSharedPreferences(context).getBoolean(PREF_OLD_USER_WITH_EMAIL, false);
    }

    public static void setOldUserWithEmail(Context context, boolean oldUser) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(PREF_OLD_USER_WITH_EMAIL, oldUser);
        editor.apply();
    }

    public static ArrayList<Short> getEqualizerBands(Context context) {
        if(equalizerBands==null) {
            Gson gson = new Gson();
            // An absent key reads as "[]", which Gson turns into an empty list that is then
            // cached.
            equalizerBands = gson.fromJson(getSharedPreferences(context).getString(PREF_EQUALIZER_BANDS,"[]"), new TypeToken<ArrayList<Short>>(){}.getType());

        }
        return equalizerBands;
    }

    public static void setEqualizerBands(Context context, ArrayList<Short> equalizerBands) {
        // The list is cached as passed and also stored as a JSON array string, for example
        // [3,-2,0].
        PreferenceData.equalizerBands = equalizerBands;
        Gson gson = new Gson();
        String json = gson.toJson(equalizerBands);
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(PREF_EQUALIZER_BANDS,json);
        editor.apply();
    }

    public static boolean getEqualizerEnabled(Context context) {
        if(equalizerEnabled==null) {
            // A missing key gives false, and that false is then cached.
            equalizerEnabled = getSharedPreferences(context).getBoolean(PREF_EQUALIZER_ENABLED,false);
        }
        return equalizerEnabled;
    }

    public static void setEqualizerEnabled(Context context, boolean equalizerEnabled) {
        PreferenceData.equalizerEnabled = equalizerEnabled;
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(PREF_EQUALIZER_ENABLED, equalizerEnabled);
        editor.apply();
    }

    public static void setFreeDownloadCount(Context context, int freeDownloadCount) {
        // freeDownloadCount is set only here and is not loaded from preferences, so after a
        // process restart it is 0 until this runs.
        PreferenceData.freeDownloadCount = freeDownloadCount;
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(PREF_FREE_DOWNLOAD_COUNT, freeDownloadCount);
        editor.apply();
    }

    public static int getRemainingFreeDownloadCount(Context context) {
        if(remainingFreeDownloadCount==null){
            // The fallback default is the in-memory freeDownloadCount: for example, 5 if
            // setFreeDownloadCount(5) ran first, otherwise 0.
            remainingFreeDownloadCount = getSharedPreferences(context).getInt(PREF_REMAINING_FREE_DOWNLOAD_COUNT, freeDownloadCount);
        }
        return remainingFreeDownloadCount;
    }

    public static void setRemainingFreeDownloadCount(Context context, int remainingFreeDownloadCount) {
        // Clamps to the free allowance: with freeDownloadCount at 5, a request of 8 stores 5 and a
        // request of 3 stores 3; values below zero are not clamped.
        if(remainingFreeDownloadCount>PreferenceData.freeDownloadCount)
            remainingFreeDownloadCount = PreferenceData.freeDownloadCount;
        PreferenceData.remainingFreeDownloadCount = remainingFreeDownloadCount;
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(PREF_REMAINING_FREE_DOWNLOAD_COUNT, remainingFreeDownloadCount);
        editor.apply();
    }

    public static boolean hasPremiumAccess(Context context, int featureTitleRes) {
        JSONObject currentUser = PreferenceData.getCurrentUser(context);
        String featureTitle = context.getString(featureTitleRes);

        // With no user, or no currentPremiumPackage object, there is no premium access.
        if(currentUser==null
                ||currentUser.optJSONObject("currentPremiumPackage")==null){
            return false;
        }

        // The feature is looked up by the resource's text, so the features object must use that
        // text as its key.
        if(currentUser.optJSONObject("currentPremiumPackage")
                .optJSONObject("features").optJSONObject(featureTitle).optBoolean("enable")){

            // expireDate is read as a string holding epoch milliseconds and converted with
            // Long.parseLong.
            Date expireDate = new Date(Long.parseLong(currentUser.optJSONObject("currentPremiumPackage")
                    .optJSONObject("features")
                    .optJSONObject(featureTitle)
                    .optString("expireDate")));

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));


            Date currentDate = new Date();

            try {
                // Formatting and parsing back in GMT keeps the same instant to the second and
                // drops the milliseconds; for example, 1000999 becomes 1000000. If parsing fails,
                // currentDate stays as now and the check below is false.
                currentDate = sdf.parse(sdf.format(expireDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Access holds only while the current time is strictly before the expiry.
            if(new Date().before(currentDate))
                return true;

        }

        return false;
    }

    public static long getCurrentPremiumPackageExpireDate(Context context){
        JSONObject currentUser = getCurrentUser(context);

        // Returns -1 for no user or no premium package, 0 for a malformed features object, and
        // otherwise the latest expiry among the enabled features.
        if(currentUser == null ||
                currentUser.optJSONObject("currentPremiumPackage")==null)
            return -1;

        try {
            JSONObject features = currentUser.optJSONObject("currentPremiumPackage").getJSONObject("features");
            Iterator<String> keys = features.keys();

            // Starting at the epoch means the result is 0 when no feature is enabled. For example,
            // enabled expiries of 2000 and 5000 with a disabled 9000 give 5000.
            Date currentMaxExpireDate = new Date(0);

            while(keys.hasNext()){
                String key = keys.next();
                if(currentUser.optJSONObject("currentPremiumPackage")
                        .optJSONObject("features")
                        .optJSONObject(key).optBoolean("enable")){
                    Date featureExpireDate = new Date();
                    // Here expireDate is read with getLong, which accepts a number or a numeric
                    // string; a missing one throws and the method returns 0.
                    featureExpireDate.setTime(features.getJSONObject(key).getLong("expireDate"));
                    if(featureExpireDate.getTime() > currentMaxExpireDate.getTime())
                        currentMaxExpireDate = featureExpireDate;
                }
            }

            return currentMaxExpireDate.getTime();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static boolean isSamsungInitialDialogEnabled(Context context){
        JSONObject currentUser = getCurrentUser(context);
        if(currentUser==null)
            return false;

         // Both must hold: the user record has samsungInitiate set to true, and the local flag,
         // which defaults to true, has not been turned off by disableSamsungInitialDialog.
         return (currentUser.has("samsungInitiate") && currentUser.optBoolean("samsungInitiate"))
                && getSharedPreferences(context).getBoolean(PREF_SAMSUNG_GIFT_DIALOG_ENABLED, true);
    }

    public static void disableSamsungInitialDialog(Context context){
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(PREF_SAMSUNG_GIFT_DIALOG_ENABLED, false);
        editor.apply();
    }

    public static void saveVideoTrack(Context context, NVKVideo video) {
        // getVideoTracks returns null when nothing is stored, hence the fallback to an empty list.
        ArrayList<NVKVideo> nvkVideos = getVideoTracks(context);

        if (nvkVideos == null) {
            nvkVideos = new ArrayList<>();
        }

        // There is no duplicate check: saving the same video twice stores two entries, and
        // deleteVideoTrack later removes both by their shared _id.
        nvkVideos.add(video);

        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        Gson gson = new Gson();
        String entity = gson.toJson(nvkVideos);
        editor.putString(PREF_VIDEO_TRACKS, entity);
        // commit makes this write synchronous, unlike the apply used by most setters.
        editor.commit();
    }

    public static void deleteVideoTrack(Context context, NVKVideo video) {
        ArrayList<NVKVideo> nvkVideos = getVideoTracks(context);

        if (nvkVideos == null) {
            nvkVideos = new ArrayList<>();
        }

        List<NVKVideo> tempVideoList = new ArrayList<>();

            // Matches on _id rather than object identity, and collects the matches first so the
            // list is not changed while it is being iterated.
            for (NVKVideo NVKVideo : nvkVideos) {
                if (NVKVideo.get_id().equals(video.get_id())) {
                    tempVideoList.add(NVKVideo);
                }
            }
            nvkVideos.removeAll(tempVideoList);

        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        Gson gson = new Gson();
        String entity = gson.toJson(nvkVideos);
        editor.putString(PREF_VIDEO_TRACKS, entity);
        editor.commit();
    }

    public static ArrayList<NVKVideo> getVideoTracks(Context context) {
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<NVKVideo>>() {
        }.getType();
        // Gson returns null for the empty default, so callers get null rather than an empty list
        // when nothing is stored.
        return gson.fromJson(getSharedPreferences(context).getString(PREF_VIDEO_TRACKS, ""), type);
    }

    /**
     * Replaces a playlist with a matching _id; if no id matches, neoPlaylist is appended. The
     * result exists only in SessionData and is never persisted.
     */
    public static void addNVKPlaylist(Context context, NVKPlaylist neoPlaylist) {
        // Requires SessionData to hold a current user; a null one throws on the next line.
        NVKCurrentUser currentUser = SessionData.getInstance().getCurrentUser();
        ArrayList<NVKPlaylist> allPlaylists = currentUser.get_playlists();
        ArrayList<NVKPlaylist> playlists = new ArrayList<>();

        // A null playlist list gives a size of 0 and is skipped below.
        int listSize = allPlaylists == null ? 0 : allPlaylists.size();

        if (allPlaylists != null) {
            for (int i = 0; i < listSize; i++) {
                // Copies each existing entry unchanged, except the one with neoPlaylist's _id,
                // which is replaced by neoPlaylist in the same position.
                if (!allPlaylists.get(i).get_id().equals(neoPlaylist.get_id())) {
                    playlists.add(allPlaylists.get(i));
                } else {
                    playlists.add(neoPlaylist);
                }
            }
        }
        // contains finds neoPlaylist when the loop inserted it, so neoPlaylist is appended only
        // when no _id matched.
        if (!playlists.contains(neoPlaylist)) playlists.add(neoPlaylist);

        currentUser.set_playlists(playlists);

        SessionData.getInstance().setCurrentUser(currentUser);

    }

    /**
     * Unlike addNVKPlaylist, a playlist with no matching _id is not added. Afterwards, both the
     * SessionData user and the stored JSON user are updated.
     */
    public static void updateNVKPlaylist(Context context, NVKPlaylist neoPlaylist) {
        NVKCurrentUser currentUser = SessionData.getInstance().getCurrentUser();
        ArrayList<NVKPlaylist> allPlaylists = currentUser.get_playlists();
        ArrayList<NVKPlaylist> playlists = new ArrayList<>();

        int listSize = allPlaylists == null ? 0 : allPlaylists.size();

        if (allPlaylists != null) {
            for (int i = 0; i < listSize; i++) {
                if (!allPlaylists.get(i).get_id().equals(neoPlaylist.get_id())) {
                    playlists.add(allPlaylists.get(i));
                } else {
                    playlists.add(neoPlaylist);
                }
            }
        }

        currentUser.set_playlists(playlists);

        SessionData.getInstance().setCurrentUser(currentUser);


        try {
            // Gson turns the playlist into JSON so updatePlaylist can replace the matching entry
            // in the stored user record.
            updatePlaylist(context, new JSONObject(new Gson().toJson(neoPlaylist)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void removePlaylist(Context context, NVKPlaylist NVKPlaylist) {

        NVKCurrentUser currentUser = SessionData.getInstance().getCurrentUser();
        // Every playlist whose _id matches is dropped from the SessionData user's list; the others
        // keep their order.
        ArrayList<NVKPlaylist> allPlaylists = currentUser.get_playlists();
        ArrayList<NVKPlaylist> playlists = new ArrayList<NVKPlaylist>();

        int listSize = allPlaylists == null ? 0 : allPlaylists.size();

        if (allPlaylists != null) {
            for (int i = 0; i < listSize; i++) {
                if (!allPlaylists.get(i).get_id().equals(NVKPlaylist.get_id())) {
                    playlists.add(allPlaylists.get(i));
                }
            }
        }

        currentUser.set_playlists(playlists);
        // The cached JSONObject is not touched here, so getCurrentUser keeps returning its earlier
        // playlists until that cache is reset or replaced.
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(PREF_CURRENT_USER, currentUser.toString());
        editor.apply();

    }

    /**
     * Rebuilds _playlists with the entry whose _id matches replaced, keeping order. It needs a
     * current user, and a null one throws at the next line.
     */
    public static void updatePlaylist(Context context, JSONObject playlist) {
        // The returned object is the static cache itself, so the change below is visible to
        // getCurrentUser at once, before it reaches preferences.
        JSONObject currentUser = getCurrentUser(context);
        JSONArray playlists = currentUser.optJSONArray("_playlists");
        JSONArray allPlaylists = new JSONArray();

        int listSize = playlists == null ? 0 : playlists.length();

        if (playlists != null) {
            for (int i = 0; i < listSize; i++) {
                // Entries are matched on their _id string; optString gives "" when _id is missing,
                // so an entry without an id matches a playlist without one.
                if (!playlists.optJSONObject(i).optString("_id").equals(playlist.optString("_id"))) {
                    try {
                        allPlaylists.put(playlists.get(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    allPlaylists.put(playlist);
                }
            }
        }

        try {
            currentUser.put("_playlists", allPlaylists);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(PREF_CURRENT_USER, currentUser.toString());
        editor.apply();

    }

    public static void addPlaylist(Context ctx, JSONObject playlist) {
        // Needs a current user, like updatePlaylist, and edits the cached object in place before
        // storing it.
        JSONObject currentUser = getCurrentUser(ctx);
        JSONArray playlists = currentUser.optJSONArray("_playlists");

        JSONArray newPlaylist = new JSONArray().put(playlist);
        // The one-element array with the new playlist is passed first, ahead of the existing
        // array, and the combined result replaces _playlists.
        JSONArray allPlaylist = AppUtils.concatJsonArrays(newPlaylist, playlists);

        try {
            currentUser.put("_playlists", allPlaylist);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_CURRENT_USER, currentUser.toString());
        editor.apply();

    }

    public static void saveCurrentTrack(Context context, NVKTrack track) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        Gson gson = new Gson();
        String entity = gson.toJson(track);
        // Stored under the literal key "currentTrack"; getCurrentTrack reads it back with Gson and
        // returns null when nothing is stored.
        editor.putString("currentTrack", entity);
        editor.apply();
    }

    public static NVKTrack getCurrentTrack(Context context) {
        Gson gson = new Gson();

        return gson.fromJson(getSharedPreferences(context).getString("currentTrack", ""),
                NVKTrack.class);
    }

    public static void setCurrentQueue(Context ctx, ArrayList<NVKTrack> currentQueue) {

    }

    public static void reConfig(Context context, String configData) {
        JSONObject config;
        try {
            // Works on the static currentUser cache directly, not through getCurrentUser, so it
            // relies on the user having been loaded earlier.
            config = new JSONObject(configData);

            for (int i = 0; i < config.names().length(); i++) {

                // Each top-level key in the config adds to or overwrites the same key in the user
                // object; for example, {"samsungInitiate":false} replaces that flag.
                currentUser.put(config.names().getString(i), config.get(config.names().getString(i)));
            }
            // setCurrentUser then reparses the merged text, stores it and refreshes SessionData,
            // keeping the three copies of the user in step.
            setCurrentUser(context, currentUser.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    // rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased at run time, so the original throwable is thrown as it
        // is. The RuntimeException return type lets callers write throw rethrow(t), so the
        // compiler treats that branch as ending there.
        throw (T) thrown;
    }



//endregion
}
