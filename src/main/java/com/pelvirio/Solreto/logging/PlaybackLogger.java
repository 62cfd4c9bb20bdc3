/*
 * Records playback of streamed tracks, local files, radio and videos as JSON playlogs, appending
 * timestamped actions to a current log held in a field; a play action on an existing log usually
 * starts a new one. The builders read the player, current metadata and context fields, so their
 * setters must run first. Each finished log is appended to a per-kind store in PreferenceData.
 * When online, the stored logs are posted to a batch endpoint and cleared only on success, so
 * offline or failed uploads stay stored. Separate methods forward player and video events to
 * AnalyticsManager.
 */
package com.pelvirio.Solreto.logging;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvirio.Solreto.SolretoApplication;
import com.pelvirio.Solreto.analytics.AnalyticsEvent;
import com.pelvirio.Solreto.analytics.AnalyticsManager;
import com.pelvirio.Solreto.data.model.Entities.NVKVideo;
import com.pelvirio.Solreto.data.repository.source.local.DB.PreferenceData;
import com.pelvirio.Solreto.network.OfflineCache;
import com.pelvirio.Solreto.data.remote.api.ApiClient;
import com.pelvirio.Solreto.utils.Player.PlayerConstants;
import com.pelvirio.Solreto.utils.Player.Playback;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.Utils.BuildFlavor;
import com.pelvirio.Solreto.utils.Utils.LogUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects playback actions (play, stop, next, prev, finish) of tracks,
 * radio and videos into playlogs, stores them on the device and uploads
 * them to the server when a network connection is available.
 * Also posts player events to analytics.
 */

public class PlaybackLogger {

    private Context context;
    private ApiClient apiClient;
    /**
     * Must be set through setPlayer before audio actions arrive, because the local and radio
     * builders and the two-second check in addAudioAction call it.
     */
    Playback player;
    /**
     * Defaults to empty strings, so track logs carry empty context fields until the setters supply
     * values.
     */
    private String playbackContext = "";
    private String contextId = "";
    /**
     * These start as null and their setters accept null, unlike the track context; JSONObject.put
     * with a null value leaves the key out of the video log.
     */
    private String videoContext, videoContextId;
    /**
     * The open logs that actions are appended to; each builder replaces its field with a fresh
     * object, discarding whatever was there.
     */
    private JSONObject playlog, videoPlaylog;
    /**
     * Set on every addAudioAction call and written as protocol hls or rtsp by the track and radio
     * builders.
     */
    private boolean useHls;
    /**
     * Metadata of the item now playing; the builders read its custom keys to pick the log kind and
     * fill fields, and uploadPlaylogs picks the store from it.
     */
    private MediaMetadataCompat currentMedia;

    public PlaybackLogger(Context context, ApiClient apiClient, OfflineCache offlineCache) {
        this.context = context;
        // All uploads go through this ApiClient built from the context.
        this.apiClient = new ApiClient(context);
    }

    /**
     * Builds an empty playlog for a local track that is filled with a list of actions later.
     * Includes timestamp, device, location and the track metadata.
     *
     * @return JSONObject initialized playlog object.
     */
    //add geo data and time
    private JSONObject buildLocalLog() {
        // The field is replaced before the check, so with no media id the caller gets an empty
        // object without an actions array, and addAudioAction then drops the action.
        playlog = new JSONObject();
        if (player.getMediaId() != null) {
            try {
                // geo is [latitude, longitude] when a last location is known and an empty array
                // otherwise; every builder follows the same rule.
                JSONArray geo = new JSONArray();
                if (SolretoApplication.getLastLocation() != null) {
                    geo.put(SolretoApplication.getLastLocation().getLatitude());
                    geo.put(SolretoApplication.getLastLocation().getLongitude());
                }
                // Wall-clock milliseconds as a string, marking when this log was started.
                String timestamp = Long.toString(System.currentTimeMillis());

                playlog.put("timestamp", timestamp); //timestamp for this log
                playlog.put("device", AppUtils.getDeviceName());
                // Local files are always logged with online false.
                playlog.put("online", false);
                playlog.put("geo", geo);
                playlog.put("actions", new JSONArray());
                JSONObject meta = new JSONObject();
                // A separate try, so a failing put keeps the metadata fields added so far and the
                // log still gets its meta object.
                try {
                    meta.put("artistName", currentMedia.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
                    meta.put("songTitle", currentMedia.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
                    meta.put("albumTitle", currentMedia.getString("com.pelvirio.Solreto.album.title"));
                    meta.put("duration", currentMedia.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
                    meta.put("displayName", currentMedia.getString("com.pelvirio.Solreto.displayname"));
                    meta.put("mimeType", currentMedia.getString("com.pelvirio.Solreto.mimetype"));
                    meta.put("size", currentMedia.getString("com.pelvirio.Solreto.filesize"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                playlog.put("meta", meta);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return playlog;
    }

    private JSONObject buildTrackLog() {
        // Dispatches on currentMedia: local files and radio go to their own builders, which
        // replace playlog again, and everything else becomes a streamed-track log keyed by its
        // media id.
        playlog = new JSONObject();
        // With no current media the log stays an empty object, so this action is not recorded and
        // the next audio action rebuilds the log.
        if (currentMedia != null) {
            if (currentMedia.getString("com.pelvirio.Solreto.islocal").equals(PlayerConstants.LOCAL))
                return buildLocalLog();
            if (currentMedia.getString("com.pelvirio.Solreto.isradio").equals("ISRADIO"))
                return buildRadioLog();
            try {
                playlog.put("_track", currentMedia.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
                playlog.put("client", AppUtils.getScreenSizeLabel(context));

                JSONArray geo = new JSONArray();
                if (SolretoApplication.getLastLocation() != null) {
                    geo.put(SolretoApplication.getLastLocation().getLatitude());
                    geo.put(SolretoApplication.getLastLocation().getLongitude());
                }
                playlog.put("geo", geo);
                playlog.put("context", playbackContext);
                // preview is true only when the ispreview key equals PREVIEWAVAILABLE.
                playlog.put("preview", currentMedia.getString("com.pelvirio.Solreto.ispreview").equals("PREVIEWAVAILABLE"));
                playlog.put("contextId", contextId);
                playlog.put("store", BuildFlavor.getFlavor());
                playlog.put("device", AppUtils.getDeviceName());
                playlog.put("protocol", useHls ? "hls" : "rtsp");
                playlog.put("quality", PreferenceData.getStreamQuality(context));
                playlog.put("actions", new JSONArray());
                // Tracks flagged as available offline are logged with online false, all others
                // with online true.
                if (currentMedia.getString("com.pelvirio.Solreto.offline").equals("AVAILABLE")) {
                    playlog.put("online", false);
                } else {
                    playlog.put("online", true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return playlog;
    }

    private JSONObject buildRadioLog() {
        playlog = new JSONObject();
        // Guarded by the player's media id, while the fields themselves are read from
        // currentMedia.
        if (player.getMediaId() != null) {
            try {
                playlog.put("_track", currentMedia.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
                playlog.put("client", AppUtils.getScreenSizeLabel(context));

                JSONArray geo = new JSONArray();
                if (SolretoApplication.getLastLocation() != null) {
                    geo.put(SolretoApplication.getLastLocation().getLatitude());
                    geo.put(SolretoApplication.getLastLocation().getLongitude());
                }
                playlog.put("geo", geo);
                // The context is fixed to radio here instead of the value set through setContext.
                playlog.put("context", "radio");
                playlog.put("contextId", contextId);
                playlog.put("store", BuildFlavor.getFlavor());
                playlog.put("device", AppUtils.getDeviceName());
                playlog.put("protocol", useHls ? "hls" : "rtsp");
                playlog.put("quality", PreferenceData.getStreamQuality(context));
                playlog.put("actions", new JSONArray());
                if (currentMedia.getString("com.pelvirio.Solreto.offline").equals("AVAILABLE")) {
                    playlog.put("online", false);
                } else {
                    playlog.put("online", true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return playlog;
    }

    private JSONObject buildVideoLog(String id) {
        // Fills the separate videoPlaylog field that addVideoAction appends to; a null id leaves
        // it an empty object without actions.
        videoPlaylog = new JSONObject();
        if (id != null) {
            try {
                videoPlaylog.put("_video", id);
                videoPlaylog.put("client", AppUtils.getScreenSizeLabel(context));

                JSONArray geo = new JSONArray();
                if (SolretoApplication.getLastLocation() != null) {
                    geo.put(SolretoApplication.getLastLocation().getLatitude());
                    geo.put(SolretoApplication.getLastLocation().getLongitude());
                }
                videoPlaylog.put("geo", geo);
                videoPlaylog.put("context", videoContext);
                videoPlaylog.put("contextId", videoContextId);
                videoPlaylog.put("store", BuildFlavor.getFlavor());
                videoPlaylog.put("device", AppUtils.getDeviceName());
                // Video logs always report hls, whatever useHls holds.
                videoPlaylog.put("protocol", "hls");
                videoPlaylog.put("quality", PreferenceData.getStreamQuality(context));
                videoPlaylog.put("actions", new JSONArray());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return playlog;
    }

    /**
     * Saves the playlog on the device and posts the stored playlogs
     * to the server when a network connection is available.
     */
    private void uploadPlaylogs() {
        //add check for if current mediametadata is a radio or a music track
        if (currentMedia != null && currentMedia.getString("com.pelvirio.Solreto.islocal").equals(PlayerConstants.LOCAL)) {
            // The store and endpoint are chosen from currentMedia as it is when this runs; the
            // finished playlog is appended to the local store first, and the array returned by
            // that call is what gets sent.
            final JSONArray localPlaylog = PreferenceData.addLocalPlaylog(context, playlog);
            //occurs when app was offline limit the amount to send
            JSONArray sentlog = null;
            // A backlog of more than 50 entries is sent in slices; for 73 stored entries, only
            // indices 0 to 49 go out now.
            if (localPlaylog.length() > 50) {
                sentlog = new JSONArray();
                for (int i = 0; i < 50; i++) {
                    try {
                        sentlog.put(localPlaylog.get(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // When offline, the log only stays stored and goes out with a later upload of the same
            // kind.
            if (AppUtils.isNetworkAvailable(context)) {
                //save log immediately
                try {
                    // With 50 or fewer entries, sentlog stays null and the whole stored array is
                    // sent.
                    apiClient.sendPostJsonBase("playlogs/local/batch", sentlog == null ? localPlaylog.toString() : sentlog.toString(), new AsyncHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // Nothing is removed on failure, so every stored entry is sent again
                            // next time.
                            LogUtils.logDebugNoop("", "");
                        }

                        @Override
                        public void onSuccess(int code, Header[] headers, byte[] json_content) {
                            // Success clears the local store and keeps any entries beyond
                            // the 50 that were sent.
                            PreferenceData.clearLocalPlaylogs(context);
                            // Continuing the example, clearing the store and re-adding indices 50
                            // to 72 leaves 23 entries for the next upload; with 50 or fewer
                            // entries the loop does not run.
                            for (int i = 50; i < localPlaylog.length(); i++) {
                                PreferenceData.addLocalPlaylog(context, localPlaylog.optJSONObject(i));
                            }

                        }
                    });
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        } else if (currentMedia != null && currentMedia.getString("com.pelvirio.Solreto.isradio").equals("ISRADIO")) {
            // Radio logs use their own store and endpoint, with the same 50-entry slicing and
            // re-adding on success.
            final JSONArray radioPlaylog = PreferenceData.addRadioPlaylog(context, playlog);
            //occurs when app was offline limit the amount to send
            JSONArray sentLog = null;
            if (radioPlaylog.length() > 50) {
                sentLog = new JSONArray();
                for (int i = 0; i < 50; i++) {
                    try {
                        sentLog.put(radioPlaylog.get(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (AppUtils.isNetworkAvailable(context)) {
                JSONArray sendObj = radioPlaylog;
                if (sentLog != null) sendObj = sentLog;
                //save log immediately
                try {
                    LogUtils.logDebugNoop("solreto_", sendObj.toString());
                    Log.i("PLAYLOG", "savePlaylog: " + sendObj.toString());
                    apiClient.sendPostJsonBase("playlogs/radio/batch", sendObj.toString(), new AsyncHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            LogUtils.logDebugNoop("", "");
                        }

                        @Override
                        public void onSuccess(int code, Header[] headers, byte[] json_content) {
                            PreferenceData.clearRadioPlaylogs(context);
                            for (int i = 50; i < radioPlaylog.length(); i++) {
                                PreferenceData.addRadioPlaylog(context, radioPlaylog.optJSONObject(i));
                            }

                        }
                    });
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Streamed tracks end up here, and so does every log while currentMedia is null.
            final JSONArray pl = PreferenceData.addPlaylog(context, playlog);
            //occurs when app was offline limit the amount to send
            JSONArray sentPlaylog = null;
            if (pl.length() > 50) {
                sentPlaylog = new JSONArray();
                for (int i = 0; i < 50; i++) {
                    try {
                        sentPlaylog.put(pl.get(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (AppUtils.isNetworkAvailable(context)) {
                JSONArray sendObj = pl;
                if (sentPlaylog != null) sendObj = sentPlaylog;
                //save log immediately
                try {
                    LogUtils.logDebugNoop("solreto_", sendObj.toString());
                    apiClient.sendPostJsonBase("playlogs/batch", sendObj.toString(), new AsyncHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            LogUtils.logDebugNoop("", "");
                        }

                        @Override
                        public void onSuccess(int code, Header[] headers, byte[] json_content) {
                            // The same clear-and-re-add as above, so entries past index 49 are
                            // kept after a successful upload.
                            PreferenceData.clearPlaylogs(context);
                            for (int i = 50; i < pl.length(); i++) {
                                PreferenceData.addPlaylog(context, pl.optJSONObject(i));
                            }

                        }
                    });
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Appends one action to the current track log after deciding whether that log is still open. A
     * missing log, or one without actions, is rebuilt. After a terminal action (finish, next, prev
     * or stop), play uploads the old log and starts a new one, while a second terminal action is
     * ignored. After a non-terminal action, play starts a new log; the old one is first closed
     * with a stop and uploaded only if playback passed two seconds.
     */
    public void addAudioAction(String action, JSONArray json, boolean useHls) {
        this.useHls = useHls;
        if ((playlog == null) || (playlog != null && playlog.optJSONArray("actions") == null)) {
            buildTrackLog();
        } else {
            JSONArray f = playlog.optJSONArray("actions");
            // An empty actions array skips all these checks, so the action joins the current log.
            if (f != null && f.length() > 0) {
                String prevAction = f.optJSONObject(f.length() - 1).optString("type");
                if (prevAction.equals("finish") || prevAction.equals("next") || prevAction.equals("prev") || prevAction.equals("stop")) {
                    if (action.equals("play")) {
                        uploadPlaylogs();
                        buildTrackLog();
                    } else if (action.equals("finish") || action.equals("next") || action.equals("prev") || action.equals("stop")) {
                        // Returning here drops repeated terminal actions, so no second terminal
                        // action follows the first in a log.
                        return;
                    }
                } else {
                    if (action.equals("play")) {
                        // Position is in milliseconds: 4500 ms gives 4 seconds, so a stop with
                        // time [4] is added and the log uploaded; 1500 ms gives 1, so the old log
                        // is replaced without being saved.
                        if ((player.getPosition()) / 1000L >= 2L) {
                            JSONArray array = new JSONArray().put(player.getPosition() / 1000L);
                            // The recursive call sees a non-terminal last action and a non-play
                            // action, so it only appends the stop.
                            addAudioAction("stop", array, useHls);
                            uploadPlaylogs();
                        }
                        buildTrackLog();
                    }
                }
            }
        }
        // Each action records its type, the caller's time array and its own creation time in
        // milliseconds.
        String time = Long.toString(System.currentTimeMillis());
        JSONObject actionData = new JSONObject();
        try {
            actionData.put("type", action);
            actionData.put("time", json);
            actionData.put("created", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Skipped when the builder left an empty log, for example when there is no current media.
        if (playlog != null && playlog.optJSONArray("actions") != null) {
            playlog.optJSONArray("actions").put(actionData);
        }
    }

    /**
     * Video counterpart of addAudioAction working on videoPlaylog; it has no two-second auto-stop,
     * so play after a non-terminal action joins the same log, and id is used only when a new log
     * is built.
     */
    public void addVideoAction(String id, String action, JSONArray json) {
        if ((videoPlaylog == null) || (videoPlaylog != null && videoPlaylog.optJSONArray("actions") == null)) {
            buildVideoLog(id);
        } else {
            JSONArray f = videoPlaylog.optJSONArray("actions");
            if (f != null && f.length() > 0) {
                String prevAction = f.optJSONObject(f.length() - 1).optString("type");
                if (prevAction.equals("finish") || prevAction.equals("next") || prevAction.equals("prev") || prevAction.equals("stop")) {
                    if (action.equals("play")) {
                        uploadVideoPlaylog();
                        buildVideoLog(id);
                    } else if (action.equals("finish") || action.equals("next") || action.equals("prev") || action.equals("stop")) {
                        return;
                    }
                }
            }
        }
        String time = Long.toString(System.currentTimeMillis());
        JSONObject actionData = new JSONObject();
        try {
            actionData.put("type", action);
            actionData.put("time", json);
            actionData.put("created", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (videoPlaylog != null && videoPlaylog.optJSONArray("actions") != null) {
            videoPlaylog.optJSONArray("actions").put(actionData);
        }
    }

    public void uploadVideoPlaylog() {

        // Appends the current video log to the stored ones and, when online, sends the whole
        // stored array with no 50-entry limit; success clears all stored video logs, and failure
        // keeps them.
        JSONArray localPlaylog = PreferenceData.addVideoPlaylog(context, videoPlaylog);
        if (AppUtils.isNetworkAvailable(context)) {
            //save log immediately
            try {
                apiClient.sendPostJsonBase("playlogs/video/batch", localPlaylog.toString(), new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        LogUtils.logDebugNoop("", "");
                    }

                    @Override
                    public void onSuccess(int code, Header[] headers, byte[] json_content) {
                        PreferenceData.clearVideoPlaylogs(context);

                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * A null type, null id or empty id sends nothing to analytics.
     */
    public void postPlayEvent(String type, String id) {
        if (type == null) return;
        if (type != null && id != null && !id.isEmpty()) {
           AnalyticsManager.getSharedInstance ().track ( AnalyticsEvent.playerAction ( type, id ) );
        }
    }

    /**
     * Nothing is tracked without both a type and a video; the event carries the video's id.
     */
    public void postVideoEvent(String type, NVKVideo video) {
        if (type == null) return;
        if (type != null && video != null) {
            AnalyticsManager.getSharedInstance().track(AnalyticsEvent.videoPlayerAction(type, video.get_id()));
        }
    }

    public void setPlayer(Playback player) {
        this.player = player;
    }

    /*
     * @param id context id attached to track playlogs, ignored when null
     */
    public void setContextId(String id) {
        if (id != null) {
            this.contextId = id;
        }
    }

    /*
     * @param context playback context attached to track playlogs, ignored when null
     */
    public void setContext(String context) {
        if (context != null) {
            this.playbackContext = context;
        }
    }

    /**
     * Call this before audio actions so the builders and uploadPlaylogs see the new item; null
     * makes track logs empty.
     */
    public void setCurrentMedia(MediaMetadataCompat metaData) {
        Log.i("LogManager", "setCurrentMedia: " + metaData);
        this.currentMedia = metaData;
    }

    public void setVideoContextId(String videoContextId) {
        // Accepts null, unlike setContextId.
        this.videoContextId = videoContextId;
    }

    public void setVideoContext(String videoContext) {
        this.videoContext = videoContext;
    }
}
