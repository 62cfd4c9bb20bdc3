/*
 * Persists app state in one private SharedPreferences file and exposes it through static getters
 * and setters keyed by the constants below. Most setters write through an Editor with apply(), and
 * a few use commit() where the write must finish before the method returns. Getters pass a default
 * for absent keys. The logged-in user JSON, stream and download quality, and equalizer settings
 * are also cached in static fields: setters update them, clear() resets them, and reads after the
 * first skip the file. Playlist and playlog helpers read the stored JSON or the session user,
 * build a new list and store it back. Premium checks read feature entries under the cached user's
 * currentPremiumPackage and compare their expireDate millisecond values with the current time.
 */
package com.pelvirio.Solreto.DB;

import util.AppUtils;
import util.Logger;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.nvk.Solreto.R;

import SDK.download.DownloadStore;
import SDK.session.SessionManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvirio.Solreto.Entities.NVKCurrentUser;
import com.pelvirio.Solreto.Entities.NVKPlaylist;
import com.pelvirio.Solreto.Entities.NVKTrack;
import com.pelvirio.Solreto.Entities.NVKVideo;
import com.pelvirio.Solreto.Global.Solreto;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceData
{

    /**
     * Process-wide caches for values read from the preferences file. Each setter updates its cache
     * and the file together, and each getter reads the file only while its cache is still null.
     * clear() resets these fields to null together with the file.
     */
    private static JSONObject currentUser = null;
    private static String streamQuality = null;
    private static String downloadQuality = null;
    /**
     * A boxed Boolean, so null can mean not yet read, as distinct from a stored false.
     */
    private static Boolean equalizerEnabled = null;
    /**
     * Holds the exact list given to setEqualizerBands or parsed in getEqualizerBands.
     * getEqualizerBands returns this same instance, so a caller that edits it changes the cache
     * without writing the file.
     */
    private static ArrayList<Short> equalizerBands = null;


    /******************************************* CONSTANTS **********************************/
    static final String PREFS_NAME = "solreto_pref";
    /**
     * Several methods below use literal keys that are not listed here, such as "currentTrack",
     * "CurrentVersion", "activity" or "time", so a key rename must check both places.
     */
    static final String PREF_NEW_INSTALL = "new_install";
    static final String PREF_DB_SCHEME_VERSION = "DataBaseSchemeVersion";
    static final String PREF_STREAM_PROTOCOL = "stream";
    static final String PREF_CURRENT_USER = "current_user";
    static final String PREF_CURRENT_QUEUE = "current_queue";
    static final String PREF_CURRENT_QUEUE_TYPE = "current_queue_type";
    static final String PREF_CURRENT_TRACK_QUEUE_INDEX = "current_track_queue_index";
    static final String PREF_TOKEN = "token";
    static final String PREF_VIDEO_TRACKS = "videoTracks";
    static final String PREF_FREE_TRACKS = "free_tracks";
    /**
     * A separate key from PREF_FREE_TRACKS; setUserFreeTracks and getUserFreeTracks use this one,
     * while the five-free-tracks pair uses the other.
     */
    static final String TAG_FREE_TRACKS = "tag_free_tracks";
    static final String PREF_OLD_USER_WITH_EMAIL = "old_user_with_email";
    static final String PREF_LAST_SYNCED_TIME = "last_synced_time";
    static final String PREF_ACTIVATION_PENDING = "activation_pending";
    static final String PREF_ARTIST_FOLLOWER = "artisist_follower";
    static final String PREF_CODE_LENGHT = "codeLength";
    static final String PREF_EQUALIZER_ENABLED = "equalizer_enabled";
    static final String PREF_EQUALIZER_BANDS = "equalizer_bands";
    static final String PREF_PLAYLOG = "playlog";
    static final String PREF_RADIO_PLAYLOG = "radioplaylog";
    static final String PREF_VIDEO_PLAYLOG = "video_playlog";
    static final String PREF_ADLOG = "ad_playlog";
    static final String PREF_DOWNLOAD_QUALITY = "download_quality";
    static final String PREF_VIDEO_DOWNLOAD_QUALITY = "video_download_quality";
    static final String PREF_STREAM_QUALITY = "stream_quality";
    static final String PREF_CURRENT_PLAYER_POSITION = "current_player_position";
    static final String PREF_PLAYER_SHUFFLE = "player_shuffle";
    static final String PREF_PLAYER_REPEAT = "player_repeat";
    static final String PREF_ARCHIVE_INIT = "archive_init";
    static final String PREF_SAMSUNG_GIFT_DIALOG_ENABLED = "samsung_gift_dialog_enabled";


    public static SharedPreferences getSharedPreferences(Context context)
    {
        // Within a process the platform returns the same SharedPreferences instance for the same
        // name. Each call therefore sees writes made through any other call, including writes
        // still queued by apply().
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void clear(Context context)
    {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        // The editor's clear() removes every key in the file. apply() then updates memory at once
        // and writes to disk in the background.
        edit.clear();
        edit.apply();

        // The static caches must be reset as well, or the getters would keep returning values from
        // before the reset.
        currentUser = null;
        streamQuality = null;
        downloadQuality = null;
        equalizerEnabled = null;
        equalizerBands = null;

        //after reseting must set new_install to false
        SharedPreferences pref = getSharedPreferences(context);
        // hasNewEncryption reads this key with a default of true, so without this write the next
        // call after a reset would report a new install.
        pref.edit().putBoolean(PREF_NEW_INSTALL, false).apply();
    }



    //<editor-fold desc="-- current currentUser">

    /**
     * store user data in shared data
     *
     * @param context,  context
     * @param userData, user data
     */
    public static void setCurrentUser(Context context, String userData)
    {
        try
        {
            // If userData is not valid JSON, the exception leaves the cache on its previous value,
            // while the raw string below is still written to the file.
            currentUser = new JSONObject(userData);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }


        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putString(PREF_CURRENT_USER, userData);
        edit.apply();
    }



    public static void setActivationPending(Context context, boolean activation_pending)
    {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        // isLoggedIn treats a stored true here as not logged in, even when a user is stored. No
        // other method in this class reads the flag.
        edit.putBoolean(PREF_ACTIVATION_PENDING, activation_pending);
        edit.apply();
    }
    //</editor-fold>

    //<editor-fold desc="-- current queue">

    /**
     * store current track in shared data
     *
     * @param context, context
     * @param track,   track object
     */
    public static void saveCurrentTrack(Context context, NVKTrack track)
    {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        // The track is serialized with Gson under a literal key, and getCurrentTrack reads it back
        // with the same key and class.
        edit.putString("currentTrack", new Gson().toJson(track));
        edit.apply();
    }

    /**
     * add a video track to the stored video tracks
     *
     * @param context, context
     * @param track,   video object
     */
    public static void saveVideoTrack(Context context, NVKVideo track)
    {
        // The whole list is reloaded, extended and rewritten as one JSON array with no
        // de-duplication, so adding the same video twice stores it twice.
        ArrayList<NVKVideo> videoTracks = getVideoTracks(context);

        if (videoTracks == null)
        {
            videoTracks = new ArrayList<>();
        }

        videoTracks.add(track);

        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putString(PREF_VIDEO_TRACKS, new Gson().toJson(videoTracks));
        // commit() writes synchronously and returns only after the file is saved, unlike the
        // apply() used by most setters here.
        edit.commit();
    }

    /**
     * remove every stored video track with the same id as the given one
     *
     * @param context, context
     * @param track,   video object
     */
    public static void deleteVideoTrack(Context context, NVKVideo track)
    {
        ArrayList<NVKVideo> videoTracks = getVideoTracks(context);

        if (videoTracks == null)
        {
            videoTracks = new ArrayList<>();
        }

        // Matches are gathered first because removing from videoTracks inside the for-each loop
        // would throw ConcurrentModificationException.
        ArrayList<NVKVideo> tobeDeletedVideoTracks = new ArrayList<>();

        for (NVKVideo video : videoTracks)
        {
            // Every entry with an equal id is collected, so duplicates are all removed. A track
            // with no match leaves the list unchanged, but the list is still rewritten.
            if (video.get_id().equals(track.get_id()))
            {
                tobeDeletedVideoTracks.add(video);
            }
        }

        // Removal runs only after iteration has finished.
        videoTracks.removeAll(tobeDeletedVideoTracks);

        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putString(PREF_VIDEO_TRACKS, new Gson().toJson(videoTracks));
        edit.commit();
    }

    /**
     * get stored video tracks
     *
     * @param context, context
     * @return stored video tracks, or null if none are stored
     */
    public static ArrayList<NVKVideo> getVideoTracks(Context context)
    {
        // Gson returns null for the empty default string, which is how an unset key becomes a null
        // result.
        return new Gson().fromJson(getSharedPreferences(context).getString(PREF_VIDEO_TRACKS, ""), new TypeToken<ArrayList<NVKVideo>>()
        {
        }.getType());
    }


    /**
     * the current queue is not persisted
     *
     * @param context, context
     * @param queue,   current queue
     */
    public static void setCurrentQueue(Context context, ArrayList<NVKTrack> queue)
    {
    }


    /**
     * store user five free track data in SharedData
     *
     * @param context,     context
     * @param data,        track data
     */
    public static void setUserFiveFreeTracks(Context context, String data)
    {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        // Stored as the raw string; getFiveFreeTracks parses it again on every read.
        edit.putString(PREF_FREE_TRACKS, data);
        edit.apply();
    }

    /**
     * get user five free track data from shared data
     *
     * @param context,     context
     */
    public static JSONObject getFiveFreeTracks(Context context)
    {
        JSONObject jsonObject = null;

        try
        {
            // When the key is unset, the empty default makes the JSONObject constructor throw. The
            // method therefore returns null both when nothing is stored and when the stored text
            // is not a JSON object.
            jsonObject = new JSONObject(getSharedPreferences(context).getString(PREF_FREE_TRACKS, ""));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * store user tag free track data in SharedData
     *
     * @param context,     context
     * @param data,        track data
     */
    public static void setUserFreeTracks(Context context, String data)
    {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putString(TAG_FREE_TRACKS, data);
        edit.apply();
    }


    /**
     * get user tag free track data from shared data
     *
     * @param context,     context
     */
    public static JSONObject getUserFreeTracks(Context context)
    {
        JSONObject jsonObject = null;

        try
        {
            // Same parsing rule as getFiveFreeTracks: null for an unset key or for text that is
            // not a JSON object.
            jsonObject = new JSONObject(getSharedPreferences(context).getString(TAG_FREE_TRACKS, ""));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * store last synced time in shared data
     *
     * @param context,     context
     * @param time,        time
     */
    public static void setLastSyncedTime(Context context, String time)
    {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putString(PREF_LAST_SYNCED_TIME, time);
        edit.apply();
    }

    /**
     * get last synced time from shared data
     *
     * @param context,     context
     */
    public static String getLastSyncedTime(Context context)
    {
        // Returns the empty string when no sync time was stored. The value is kept exactly as
        // given and is never parsed here.
        return getSharedPreferences(context).getString(PREF_LAST_SYNCED_TIME, "");
    }


    /**
     * get the installed app version name
     *
     * @param context,     context
     */
    public static String appVersion(Context context)
    {
        PackageInfo packageInfo = null;
        try
        {
            // Flags 0 requests no extra package data; only versionName is used below.
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        // Falls back to "0.0" when the package has no version name.
        return (packageInfo.versionName != null) ? packageInfo.versionName : "0.0";
    }

    /**
     * store current track index in shared data
     *
     * @param context,              context
     * @param currentTrackQueueIndex, track index
     */
    public static void setCurrentTrackQueueIndex(Context context, int currentTrackQueueIndex)
    {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putInt(PREF_CURRENT_TRACK_QUEUE_INDEX, currentTrackQueueIndex);
        edit.apply();
    }

    /**
     * get current track queue index
     *
     * @param context, context
     * @return ,  return current track source index
     */
    public static int getCurrentTrackQueueIndex(Context context)
    {
        // Defaults to 0 when no index was stored, which cannot be told apart from a stored first
        // position.
        return getSharedPreferences(context).getInt(PREF_CURRENT_TRACK_QUEUE_INDEX, 0);
    }


    /**
     * compare the given version with the stored one and store the given one
     *
     * @param context, context
     * @return false only if the stored version equals the given one
     */
    public static boolean isAppUpdated(Context context, String newVersion)
    {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        // Example: with nothing stored, the call stores newVersion and returns true. With "2.1"
        // stored and newVersion "2.1", it returns false and writes nothing. With newVersion "2.2",
        // it stores "2.2" and returns true, so only the first call after a change sees true.
        String version = sharedPreferences.getString("CurrentVersion", "");

        if (version.isEmpty())
        {
            SharedPreferences.Editor edit = getSharedPreferences(context).edit();
            edit.putString("CurrentVersion", newVersion);
            edit.apply();
            return true;
        }
        else
        {
            if (sharedPreferences.getString("CurrentVersion", "").equals(newVersion))
            {
                return false;
            }
            else
            {
                SharedPreferences.Editor edit = getSharedPreferences(context).edit();
                edit.putString("CurrentVersion", newVersion);
                edit.apply();
                return true;
            }
        }
    }

    /**
     * the current queue is not restored
     *
     * @param context, context
     * @return always null
     */
    public static ArrayList<NVKTrack> getCurrentQueue(Context context)
    {
        ArrayList<NVKTrack> queue = new Gson().fromJson(getSharedPreferences(context).getString(PREF_CURRENT_QUEUE, ""), new TypeToken<ArrayList<NVKTrack>>()
        {
        }.getType());

        return null;
    }

    /**
     * get current queue type from shared data
     *
     * @param context, context
     * @return current queue type
     */
    public static String getCurrentQueueType(Context context)
    {
        // Defaults to the empty string when no queue type was stored.
        return getSharedPreferences(context).getString(PREF_CURRENT_QUEUE_TYPE, "");
    }

    /**
     * store current queue type in shared data
     *
     * @param context,     context
     * @param queueType,   current queue type
     */
    public static void setCurrentQueueType(Context context, String queueType)
    {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putString(PREF_CURRENT_QUEUE_TYPE, queueType);
        edit.apply();
    }


    /**
     * get current track from shared data
     *
     * @param context, context
     * @return track
     */
    public static NVKTrack getCurrentTrack(Context context)
    {
        // Gson returns null for the empty default, so callers get null when no track was saved.
        return new Gson().fromJson(getSharedPreferences(context).getString("currentTrack", ""), NVKTrack.class);
    }


    /**
     * get user data from shared data
     *
     * @param context, context
     * @return user data
     */
    public static JSONObject getCurrentUser(Context context)
    {
        try
        {
            // The cache is checked first, so once a user is loaded it is returned even for a null
            // context.
            if (currentUser != null)
                return currentUser;
            // A null context and an absent key both lead to Solreto.logout(context) and a null
            // result; the context passed on may itself be null.
            if (context == null || getSharedPreferences(context) == null || getSharedPreferences(context).getString(PREF_CURRENT_USER, null) == null)
            {
                Solreto.logout(context);
                return null;
            }
            else
            {
                // On a JSONException here the cache stays null, so every later call retries the
                // parse and again returns null.
                currentUser = new JSONObject(getSharedPreferences(context).getString(PREF_CURRENT_USER, null));
                return currentUser;
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    public static boolean isLoggedIn(Context context) {
        // Reads the file directly rather than the cache. The pending flag defaults to false, so a
        // stored user with no flag counts as logged in.
        return getSharedPreferences(context).contains(PREF_CURRENT_USER) && !getSharedPreferences(context).getBoolean(PREF_ACTIVATION_PENDING, false);
    }


    public static void setToken(Context context, String token)
    {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putString(PREF_TOKEN, token);
        edit.apply();
        // Both the file and the session manager get the new token, so getToken finds it in the
        // session without reading the file.
        SessionManager.getInstance().setToken(token);
    }

    public static JSONObject getToken(Context context)
    {
        try
        {
            // The session's token takes priority over the stored one. It must itself be a JSON
            // object string, or the catch below returns null.
            if (SessionManager.getInstance().getToken() != null)
                return new JSONObject(SessionManager.getInstance().getToken());

            // With no stored token, the empty default makes the parse below fail and the method
            // return null.
            String token = getSharedPreferences(context).getString(PREF_TOKEN, "");

            Logger.log("solreto_", "token loaded from preferences");
            JSONObject jsonToken = new JSONObject(token);
            // The string is copied into the session only after it parsed successfully, so later
            // calls skip the file.
            SessionManager.getInstance().setToken(token);
            return jsonToken;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public static void setActivity(Context context, int activity)
    {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putInt("activity", activity);
        edit.apply();
    }

    public static int getActivity(Context context)
    {
        // Defaults to 0 when nothing was stored.
        return getSharedPreferences(context).getInt("activity", 0);
    }

    public static boolean hasNewEncryption(Context context)
    {
        SharedPreferences pref = getSharedPreferences(context);

        // The key defaults to true, so the first call on a fresh file returns true and every later
        // call returns false. clear() writes false itself, so a reset does not count as a new
        // install.
        if (pref.getBoolean(PREF_NEW_INSTALL, true))
        {
            // commit() is synchronous, so the false value is saved before true is returned.
            pref.edit().putBoolean(PREF_NEW_INSTALL, false).commit();

            DownloadStore downloadStore = new DownloadStore(context);

            //it's a new install
            return true;
        }
        else
        {
            return false;
        }
    }

    public static void setStreamingProtocol(Context context, String protocol)
    {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putString(PREF_STREAM_PROTOCOL, protocol);
        edit.apply();
    }

    public static String getStreamingProtocol(Context context)
    {
        // Defaults to "rtsp" when no protocol was set.
        return getSharedPreferences(context).getString(PREF_STREAM_PROTOCOL, "rtsp");
    }

    public static void setMobileNumber(Context context, String mobile)
    {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putString("number", mobile);
        edit.apply();
    }

    public static String getMobileNumber(Context context)
    {
        // Empty string when no number was stored.
        return getSharedPreferences(context).getString("number", "");
    }


    public static void setArtistFollowerNumber(Context context, String artisEvice)
    {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putString(PREF_ARTIST_FOLLOWER, artisEvice);
        edit.apply();
    }

    public static String getArtistFollowerNumber(Context context)
    {
        return getSharedPreferences(context).getString(PREF_ARTIST_FOLLOWER, "");
    }

    public static void setCountryCode(Context context, String countryCode)
    {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        // The key is the text of the string resource country_code_static, resolved through the
        // context. Setter and getter must run with resources that give the same text, or they
        // address different keys.
        edit.putString(context.getString(R.string.country_code_static), countryCode);
        edit.apply();
    }

    public static String getCountryCode(Context context)
    {
        return getSharedPreferences(context).getString(context.getString(R.string.country_code_static), "");
    }

    public static void setHashCode(Context context, String deviceHash)
    {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putString("hashcode", deviceHash);
        edit.apply();
    }

    public static String getHashCode(Context context)
    {
        // Empty string when no hash was stored.
        return getSharedPreferences(context).getString("hashcode", "");
    }

    public static void setCodeLenght(Context context, int deviceHash)
    {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putInt(PREF_CODE_LENGHT, deviceHash);
        edit.apply();
    }

    public static int getCodeLenght(Context context)
    {
        // 0 when no length was stored.
        return getSharedPreferences(context).getInt(PREF_CODE_LENGHT, 0);
    }

    public static boolean hasPremiumAccess(Context context, int feature)
    {
        // The int is a string resource id; its text becomes the key looked up under
        // currentPremiumPackage.features.
        JSONObject user = getCurrentUser(context);
        String featureKey = context.getString(feature);

        // A missing user or a missing currentPremiumPackage object means no access.
        if (user == null || (user.optJSONObject("currentPremiumPackage") == null))
        {
            return false;
        }
        else if (user.optJSONObject("currentPremiumPackage").optJSONObject("features").optJSONObject(featureKey).optBoolean("enable") == false)
        {
            // A feature whose enable flag is false or absent gives no access, whatever its
            // expireDate.
            return false;
        }

        // expireDate is read as a string and parsed as milliseconds since the epoch. The features
        // object and this feature's entry must both be present. A missing or non-numeric
        // expireDate makes Long.parseLong throw NumberFormatException.
        long subscriptionTime = Long.parseLong(user.optJSONObject("currentPremiumPackage").optJSONObject("features").optJSONObject(featureKey).optString("expireDate"));

        Date expireDate = new Date(subscriptionTime);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        df.setTimeZone(TimeZone.getTimeZone("GMT"));

        Date now = new Date();

        try
        {
            // Formatting to the second-precision GMT pattern and parsing back drops the
            // milliseconds: 1700000000123 becomes 1700000000000.
            now = df.parse(df.format(expireDate));
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        Date currentTime = new Date();

        // Access holds only while the current time is strictly before the truncated expiry; at or
        // after it the result is false.
        if (currentTime.before(now))
        {
            return true;
        }

        return false;
    }

    public static boolean hasPremiumAccess(Context context, String featureKey)
    {
        // Same checks as the int overload, except that featureKey is used as given instead of
        // being resolved from a resource.
        JSONObject user = getCurrentUser(context);

        if (user == null || (user.optJSONObject("currentPremiumPackage") == null))
        {
            return false;
        }
        else if (user.optJSONObject("currentPremiumPackage").optJSONObject("features").optJSONObject(featureKey).optBoolean("enable") == false)
        {
            return false;
        }

        long subscriptionTime = Long.parseLong(user.optJSONObject("currentPremiumPackage").optJSONObject("features").optJSONObject(featureKey).optString("expireDate"));

        Date expireDate = new Date(subscriptionTime);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        df.setTimeZone(TimeZone.getTimeZone("GMT"));

        Date now = new Date();

        try
        {
            // The same round trip as the int overload trims the expiry to whole seconds before the
            // comparison.
            now = df.parse(df.format(expireDate));
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        Date currentTime = new Date();

        if (currentTime.before(now))
        {
            return true;
        }

        return false;
    }

    public static void setDownloadCount(Context context, int counter)
    {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        // Stored as given; getDownloadCount returns 0 until a value is set.
        edit.putInt("DownloadCount", counter);
        edit.apply();
    }

    public static int getDataBaseSchemeVersion(Context context)
    {
        // 0 means no scheme version has been stored yet.
        return getSharedPreferences(context).getInt(PREF_DB_SCHEME_VERSION, 0);
    }

    public static void setDataBaseSchemeVersion(Context context, int version)
    {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putInt(PREF_DB_SCHEME_VERSION, version);
        edit.apply();
    }

    public static int getDownloadCount(Context context)
    {
        return getSharedPreferences(context).getInt("DownloadCount", 0);
    }

    public static long getCurrentPremiumPackageExpireDate(Context context)
    {
        JSONObject user = getCurrentUser(context);

        if (user == null || (user.optJSONObject("currentPremiumPackage") == null))
        {
            return 0;
        }

        try
        {
            // getJSONObject throws when "features" is missing, and the catch turns that into a
            // result of 0.
            JSONObject features = user.optJSONObject("currentPremiumPackage").getJSONObject("features");

            Iterator featuresIterator = features.keys();
            // Starting from the epoch makes the result 0 when no feature is enabled.
            Date earlyExpire = new Date(0);

            while (featuresIterator.hasNext())
            {
                String featureKey = (String) featuresIterator.next();

                // Disabled features are skipped, so their dates never count.
                if (user.optJSONObject("currentPremiumPackage").optJSONObject("features").optJSONObject(featureKey).optBoolean("enable") == false)
                    continue;

                Date expireDate = new Date();
                // getLong throws JSONException for a missing or non-numeric expireDate. That ends
                // the whole scan with 0 rather than skipping just this feature.
                expireDate.setTime(features.getJSONObject(featureKey).getLong("expireDate"));

                // Despite the variable name, this keeps the latest date. Example: enabled features
                // at 1000 and 5000 and a disabled one at 9000 give 5000.
                if (expireDate.getTime() > earlyExpire.getTime())
                    earlyExpire = expireDate;
            }

            return earlyExpire.getTime();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return 0;
    }

    public static int getCurrentPremiumPackageRemainingDays(Context context)
    {
        Date now = new Date();

        // Integer division truncates toward zero. An expiry 1.5 days ahead (129600000 ms) gives 1,
        // one 12 hours ahead gives 0, and past expiries give negative counts. With no package, the
        // expiry of 0 gives a large negative number.
        return (int) ((getCurrentPremiumPackageExpireDate(context) - now.getTime()) / (1000 * 60 * 60 * 24));
    }

    public static int getCurrentPremiumPackageRemainingHours(Context context)
    {
        Date now = new Date();

        // The same subtraction divided by 3600000 ms: an expiry 90 minutes ahead gives 1.
        return (int) ((getCurrentPremiumPackageExpireDate(context) - now.getTime()) / (1000 * 60 * 60));
    }

    public static void setStreamQuality(Context context, String quality)
    {
        // Cache and file are updated together, so getStreamQuality needs no file read afterwards.
        streamQuality = quality;
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putString(PREF_STREAM_QUALITY, quality);
        edit.apply();
    }

    public static void setDownloadQuality(Context context, String quality)
    {
        // Cache and file are updated together, as in setStreamQuality.
        downloadQuality = quality;
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putString(PREF_DOWNLOAD_QUALITY, quality);
        edit.apply();
    }

    public static void setVideoDownloadQuality(Context context, String quality)
    {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putString(PREF_VIDEO_DOWNLOAD_QUALITY, quality);
        edit.apply();
    }

    public static String getStreamQuality(Context context)
    {
        // The stream_quality_auto resource default applies only when the key is absent. Whatever
        // is read stays cached until clear() or a setter replaces it.
        if (streamQuality == null)
            streamQuality = getSharedPreferences(context).getString(PREF_STREAM_QUALITY, context.getString(R.string.stream_quality_auto));

        return streamQuality;
    }

    public static String getDownloadQuality(Context context)
    {
        // Same caching rule, with download_quality_high as the default when the key is absent.
        if (downloadQuality == null)
            downloadQuality = getSharedPreferences(context).getString(PREF_DOWNLOAD_QUALITY, context.getString(R.string.download_quality_high));

        return downloadQuality;
    }

    public static String getVideoDownloadQuality(Context context)
    {
        // Unlike getDownloadQuality, this value is not cached. It reads the file on every call,
        // with the same high-quality resource default.
        return getSharedPreferences(context).getString(PREF_VIDEO_DOWNLOAD_QUALITY, context.getString(R.string.download_quality_high));
    }


    public static void setPlayerShuffle(Context context, boolean playerShuffle)
    {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putBoolean(PREF_PLAYER_SHUFFLE, playerShuffle);
        edit.apply();
    }

    public static int getPlayerPosition(Context context)
    {
        return getSharedPreferences(context).getInt(PREF_CURRENT_PLAYER_POSITION, 0);
    }

    public static void setPlayerPosition(Context context, int playerPosition)
    {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putInt(PREF_CURRENT_PLAYER_POSITION, playerPosition);
        edit.apply();
    }

    public static boolean getPlayerShuffle(Context context)
    {
        // Shuffle defaults to false when never set.
        return getSharedPreferences(context).getBoolean(PREF_PLAYER_SHUFFLE, false);
    }

    public static void setLocalArchiveInitiated(Context context, boolean init)
    {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putBoolean(PREF_ARCHIVE_INIT, init);
        edit.apply();
    }

    public static boolean isLocalArchiveInitiated(Context context)
    {
        return getSharedPreferences(context).getBoolean(PREF_ARCHIVE_INIT, false);
    }


    public static void setPlayerRepeat(Context context, int playerRepeat)
    {

        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putInt(PREF_PLAYER_REPEAT, playerRepeat);
        edit.apply();
    }

    public static boolean getEqualizerEnabled(Context context)
    {
        // Defaults to false when unset; the value read is cached until clear() or
        // setEqualizerEnabled changes it.
        if (equalizerEnabled == null)
            equalizerEnabled = getSharedPreferences(context).getBoolean(PREF_EQUALIZER_ENABLED, false);

        return equalizerEnabled;
    }

    public static void setEqualizerEnabled(Context context, boolean enabled)
    {
        equalizerEnabled = enabled;

        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putBoolean(PREF_EQUALIZER_ENABLED, enabled);
        edit.apply();
    }

    public static ArrayList<Short> getEqualizerBands(Context context)
    {
        if (equalizerBands == null)
        {
            // The "[]" default parses to an empty list, so callers get an empty list rather than
            // null when no bands were saved.
            String bands = getSharedPreferences(context).getString(PREF_EQUALIZER_BANDS, "[]");
            equalizerBands = new Gson().fromJson(bands, new TypeToken<ArrayList<Short>>()
            {
            }.getType());
        }

        return equalizerBands;
    }

    public static void setEqualizerBands(Context context, ArrayList<Short> bands)
    {
        // The cache keeps the caller's list itself, so later edits by the caller show up in
        // getEqualizerBands without being saved.
        equalizerBands = bands;

        // Gson writes the Short values as a JSON number array, which getEqualizerBands parses
        // back.
        String json = new Gson().toJson(bands);

        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putString(PREF_EQUALIZER_BANDS, json);
        edit.apply();
    }


    public static boolean getMobileVerified(Context context)
    {
        return getSharedPreferences(context).getBoolean("mobileVerified", false);
    }

    public static void setMobileVerified(Context context, boolean mobileVerified)
    {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putBoolean("mobileVerified", mobileVerified);
        edit.apply();
    }

    public static boolean getUserRegistered(Context context)
    {
        return getSharedPreferences(context).getBoolean("registered", false);
    }

    public static void setUserRegistered(Context context, boolean registered)
    {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putBoolean("registered", registered);
        edit.apply();
    }

    public static int getPlayerRepeat(Context context)
    {
        // Repeat mode defaults to 0 when never set.
        return getSharedPreferences(context).getInt(PREF_PLAYER_REPEAT, 0);
    }
    // </editor-fold>

    public static boolean getOldUserWithEmail(Context context)
    {
        return getSharedPreferences(context).getBoolean(PREF_OLD_USER_WITH_EMAIL, false);
    }

    public static void setOldUserWithEmail(Context context, boolean value)
    {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putBoolean(PREF_OLD_USER_WITH_EMAIL, value);
        edit.apply();
    }


    /**
     * Requires a stored user, since getCurrentUser returns null when none can be loaded.
     */
    public static void addPlaylist(Context context, JSONObject playlist)
    {
        //get current user
        JSONObject currentUser = getCurrentUser(context);

        //get all playlists
        JSONArray allPlaylists = currentUser.optJSONArray("_playlists");

        //do not concurrently edit on allPlayLists(!!! allPlaylists is the same object as user._playlists and modifying it will result in modifying currentUser._playlists so that they have same content)
        JSONArray tempSet = new JSONArray();

        tempSet.put(playlist);

        // The one-element array holding the new playlist is passed before the existing playlists.
        // The result becomes the user's _playlists.
        allPlaylists = AppUtils.concat(tempSet, allPlaylists);

        try
        {
            // getCurrentUser returns the cached object, so this put also updates the cache and
            // keeps it in step with the string saved below.
            currentUser.put("_playlists", allPlaylists);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        //save in preference
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putString(PREF_CURRENT_USER, currentUser.toString());
        edit.apply();
    }

    /**
     * Works only on the SessionManager user and writes nothing to this file.
     */
    public static void addNVKPlaylist(Context context, NVKPlaylist playlist)
    {
        //get current user
        NVKCurrentUser currentUser = SessionManager.getInstance().getCurrentUser();

        //get all playlists
        ArrayList<NVKPlaylist> allPlaylists = currentUser.get_playlists();

        ArrayList<NVKPlaylist> newPlaylists = new ArrayList<>();

        // A null playlist list counts as empty, so the new playlist becomes the only entry.
        int countPlaylist = allPlaylists != null ? allPlaylists.size() : 0;

        if (allPlaylists != null)
        {
            for (int i = 0; i < countPlaylist; i++)
            {
                // A matching id is replaced in its original position. If no id matches, the
                // playlist is appended below.
                if (!allPlaylists.get(i).get_id().equals(playlist.get_id()))
                    newPlaylists.add(allPlaylists.get(i));
                else
                    newPlaylists.add(playlist);
            }
        }
        if (!newPlaylists.contains(playlist)) newPlaylists.add(playlist);

        currentUser.set_playlists(newPlaylists);
        // The session user is the only copy updated; the stored JSON user and its static cache
        // keep the old playlists.
        SessionManager.getInstance().setCurrentUser(currentUser);
    }

    /**
     * Filters the session user's playlists by id, then also writes the user object's toString()
     * under PREF_CURRENT_USER. The static JSON cache is not updated here.
     */
    public static void removePlaylist(Context context, NVKPlaylist playlist)
    {
        //get current user
        NVKCurrentUser currentUser = SessionManager.getInstance().getCurrentUser();

        //get all playlists
        ArrayList<NVKPlaylist> allPlaylist = currentUser.get_playlists();

        ArrayList<NVKPlaylist> newPlaylists = new ArrayList<>();

        int countPlaylist = allPlaylist != null ? allPlaylist.size() : 0;

        if (allPlaylist != null)
        {
            for (int i = 0; i < countPlaylist; i++)
            {
                // Every entry with the same id is dropped; if none match, the list is only copied.
                if (!allPlaylist.get(i).get_id().equals(playlist.get_id()))
                    newPlaylists.add(allPlaylist.get(i));
            }
        }

        currentUser.set_playlists(newPlaylists);

        //save in preference
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putString(PREF_CURRENT_USER, currentUser.toString());
        edit.apply();
    }

    /**
     * updates the playlist if the same playlist exists.
     *
     * @param context
     * @param newPlaylist
     */
    public static void updatePlaylist(Context context, JSONObject newPlaylist)
    {
        //get current user
        JSONObject currentUser = getCurrentUser(context);

        //get all playlists
        JSONArray allPlaylist = currentUser.optJSONArray("_playlists");

        //do not concurrently edit on allPlayLists(!!! allPlaylists is the same object as user._playlists and modifying it will result in modifying currentUser._playlists so that they have same content)
        JSONArray newPlaylists = new JSONArray();

        // A user with no _playlists array ends up with an empty one, because the loop is skipped
        // and the empty newPlaylists is stored.
        int countPlaylist = allPlaylist != null ? allPlaylist.length() : 0;

        if (allPlaylist != null)
        {
            for (int i = 0; i < countPlaylist; i++)
            {
                // Entries are matched on their _id strings. Each match is replaced in place, so
                // order is kept and nothing is appended when no id matches.
                if (!allPlaylist.optJSONObject(i).optString("_id").equals(newPlaylist.optString("_id")))
                {
                    try
                    {
                        newPlaylists.put(allPlaylist.get(i));
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    newPlaylists.put(newPlaylist);
                }
            }
        }

        try
        {
            // currentUser is the cached object, so the cache and the saved string change together.
            currentUser.put("_playlists", newPlaylists);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }


        //save in preference
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        edit.putString(PREF_CURRENT_USER, currentUser.toString());
        edit.apply();
    }


    /**
     * Replaces matching playlists on the session user, then mirrors the change into the stored
     * JSON user through updatePlaylist. Nothing is added when the id is not found.
     */
    public static void updateNVKPlaylist(Context context, NVKPlaylist newPlaylist)
    {
        final NVKCurrentUser currentUser = SessionManager.getInstance().getCurrentUser();

        //get all playlists
        ArrayList<NVKPlaylist> allPlaylists = currentUser.get_playlists();

        ArrayList<NVKPlaylist> newPlaylists = new ArrayList<>();

        int countPlaylist = allPlaylists != null ? allPlaylists.size() : 0;

        if (allPlaylists != null)
        {
            for (int i = 0; i < countPlaylist; i++)
            {
                if (!allPlaylists.get(i).get_id().equals(newPlaylist.get_id()))
                {
                    newPlaylists.add(allPlaylists.get(i));
                }
                else
                {
                    newPlaylists.add(newPlaylist);
                }
            }
        }

        currentUser.set_playlists(newPlaylists);
        SessionManager.getInstance().setCurrentUser(currentUser);


        //save in preference
        try
        {
            // Gson turns the playlist into JSON so updatePlaylist can match it by its _id field. A
            // JSONException skips only the file update, because the session user has already been
            // changed.
            JSONObject jsonObject = new JSONObject(new Gson().toJson(newPlaylist));
            updatePlaylist(context, jsonObject);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }


    public static void clearPlaylogs(Context context)
    {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        // Removing the key makes getPlaylogs fall back to its "[]" default.
        edit.remove(PREF_PLAYLOG);
        edit.apply();
    }

    public static void clearRadioPlaylogs(Context context)
    {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        // Removing the key makes getRadioPlaylogs return an empty array afterwards.
        edit.remove(PREF_RADIO_PLAYLOG);
        edit.apply();
    }

    public static void clearVideoPlaylogs(Context context)
    {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        // Removing the key makes getVideoPlaylogs return an empty array afterwards.
        edit.remove(PREF_VIDEO_PLAYLOG);
        edit.apply();
    }

    public static void clearAdlogs(Context context)
    {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        // Removing the key makes getAdlogs return an empty array afterwards.
        edit.remove(PREF_ADLOG);
        edit.apply();
    }

    /**
     * playlog json array
     */
    public static JSONArray getPlaylogs(Context context)
    {
        JSONArray playlogs = null;
        try
        {
            // The "[]" default gives an empty array when nothing is logged. Null comes back only
            // when the stored text is not a JSON array.
            playlogs = new JSONArray(getSharedPreferences(context).getString(PREF_PLAYLOG, "[]"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return playlogs;
    }

    /**
     * playlog json array
     */
    public static JSONArray getRadioPlaylogs(Context context)
    {
        JSONArray playlogs = null;
        try
        {
            // Same rule as getPlaylogs: an empty array when unset, null for stored text that is
            // not an array.
            playlogs = new JSONArray(getSharedPreferences(context).getString(PREF_RADIO_PLAYLOG, "[]"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return playlogs;
    }

    /**
     * playlog json array
     */
    public static JSONArray getVideoPlaylogs(Context context)
    {
        JSONArray playlogs = null;
        try
        {
            // Same rule as getPlaylogs: an empty array when unset, null for stored text that is
            // not an array.
            playlogs = new JSONArray(getSharedPreferences(context).getString(PREF_VIDEO_PLAYLOG, "[]"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return playlogs;
    }

    /**
     * adlog json array
     */
    public static JSONArray getAdlogs(Context context)
    {
        JSONArray playlogs = null;
        try
        {
            // Same rule as getPlaylogs: an empty array when unset, null for stored text that is
            // not an array.
            playlogs = new JSONArray(getSharedPreferences(context).getString(PREF_ADLOG, "[]"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return playlogs;
    }

    public static JSONArray addPlaylog(Context context, JSONObject playlog)
    {
        // The whole array is loaded, extended and rewritten, so the stored list grows with each
        // call until clearPlaylogs removes it.
        JSONArray allPlaylog = getPlaylogs(context);

        // A null playlog skips the write but still returns the current array.
        if (playlog != null)
        {
            allPlaylog.put(playlog);

            SharedPreferences.Editor edit = getSharedPreferences(context).edit();
            edit.putString(PREF_PLAYLOG, allPlaylog.toString());
            edit.apply();
        }

        return allPlaylog;
    }

    public static JSONArray addRadioPlaylog(Context context, JSONObject radioplaylog)
    {
        JSONArray allPlaylog = getRadioPlaylogs(context);

        if (radioplaylog != null)
        {
            // Appends and rewrites the whole radio log, as addPlaylog does; a null entry writes
            // nothing.
            allPlaylog.put(radioplaylog);

            SharedPreferences.Editor edit = getSharedPreferences(context).edit();
            edit.putString(PREF_RADIO_PLAYLOG, allPlaylog.toString());
            edit.apply();
        }

        return allPlaylog;
    }

    public static JSONArray addVideoPlaylog(Context context, JSONObject videoPlaylog)
    {
        JSONArray allPlaylog = getVideoPlaylogs(context);

        if (videoPlaylog != null)
        {
            // Appends and rewrites the whole video log, as addPlaylog does; a null entry writes
            // nothing.
            allPlaylog.put(videoPlaylog);

            SharedPreferences.Editor edit = getSharedPreferences(context).edit();
            edit.putString(PREF_VIDEO_PLAYLOG, allPlaylog.toString());
            edit.apply();
        }

        return allPlaylog;
    }

    public static JSONArray addAdlog(Context context, JSONObject adlog)
    {
        JSONArray allAdlog = getAdlogs(context);

        if (adlog != null)
        {
            // Appends and rewrites the whole ad log, as addPlaylog does; a null entry writes
            // nothing.
            allAdlog.put(adlog);

            SharedPreferences.Editor edit = getSharedPreferences(context).edit();
            edit.putString(PREF_ADLOG, allAdlog.toString());
            edit.apply();
        }

        return allAdlog;
    }

    /*
    * samsung initial dialog
    * */
    public static void disableSamsungInitialDialog(Context context)
    {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        // Writing false keeps the dialog off until clear() removes the key, after which its
        // default of true applies again.
        edit.putBoolean(PREF_SAMSUNG_GIFT_DIALOG_ENABLED, false);
        edit.apply();
    }

    public static boolean isSamsungInitialDialogEnabled(Context context)
    {
        JSONObject user = PreferenceData.getCurrentUser(context);

        // All three must hold: the user has samsungInitiate, it is true, and the local flag, which
        // defaults to true, has not been turned off.
        if (user != null)
            return user.has("samsungInitiate") && user.optBoolean("samsungInitiate") && getSharedPreferences(context).getBoolean(PREF_SAMSUNG_GIFT_DIALOG_ENABLED, true);
        else
            return false;
    }

    public static void saveTodaysDate(Context context, Date date)
    {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        // Stored as epoch milliseconds; commit() saves it synchronously.
        edit.putLong("time", date.getTime());
        edit.commit();
    }

    public static Date getLastSavedDate(Context context)
    {
        SharedPreferences sharedPreferences = getSharedPreferences(context);

        // With nothing saved, the 0 default gives the epoch itself, so a caller comparing against
        // today sees a very old date.
        return new Date(getSharedPreferences(context).getLong("time", 0));
    }
}
