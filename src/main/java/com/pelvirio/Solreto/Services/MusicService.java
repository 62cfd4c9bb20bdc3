/*
 * Runs music playback as a bound Android service that owns one AudioPlayer for the current track
 * or ad, plus an optional second player that buffers the next track ahead of time. Callers bind
 * through MusicBinder, then call setAnalyticsListener and setPlaylist before any playback call,
 * because the reporter and playlist created there are used without null checks. Track changes from
 * next, previous and select all go through play, which releases the old player and calls
 * startPlayer to build a source from an ad URL, a stream URL or a downloaded file, or to adopt the
 * preloaded player. Player callbacks in onStateChanged and onError update playbackState, report to
 * the PlaybackReporter and deliver PlaybackEventBuilder or NVKAd objects to the registered
 * callbacks. Notification actions arrive through onStartCommand and audio focus changes through
 * onAudioFocusChange, and both drive the same pause, resume and skip methods.
 */
package com.pelvirio.Solreto.Services;

import util.AppUtils;
import util.Logger;

import SDK.api.ApiClient;
import SDK.download.DownloadStore;
import SDK.player.AudioPlayer;
import SDK.player.HttpSource;
import SDK.player.LocalSource;
import SDK.player.PlayerStats;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import app.nvk.Solreto.R;

import callbacks.AdFetcher;
import callbacks.ResultCallback;

import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer.util.Util;
import com.pelvirio.Solreto.DB.PreferenceData;
import com.pelvirio.Solreto.Entities.NVKAd;
import com.pelvirio.Solreto.Entities.NVKTrack;
import com.pelvirio.Solreto.Services.events.PlaybackEventBuilder;
import com.pelvirio.Solreto.loader.TrackLoader;
import com.pelvirio.Solreto.reporting.PlaybackReporter;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicService extends Service implements
        AudioPlayer.PlayerListener,
        AudioManager.OnAudioFocusChangeListener,
        AudioCapabilitiesReceiver.Listener {

    private static final String TAG = Logger.makeTag(MusicService.class);
    /**
     * Returned to every bind request, so all bound clients share this one service instance.
     */
    private final IBinder binder = new MusicBinder();
    // Player
    public AudioPlayer player;
    /**
     * Player prepared by preloadNextTrack for the upcoming playlist entry; startPlayer takes it
     * over as the main player only when preloadedTrack has the same id as currentTrack.
     */
    public AudioPlayer nextPlayer;
    /**
     * Listener with empty callbacks, attached only to nextPlayer while it buffers in the
     * background.
     */
    public AudioPlayer.PlayerListener nextPlayerListener;
    /**
     * Assigned in onBind; until then broadcastEvent drops every event.
     */
    public LocalBroadcastManager broadcaster;
    /**
     * Audio focus stuff
     */
    int focusState;
    /**
     * Set on a transient focus loss to whether playback was active at that moment; on regaining
     * focus it decides whether the player is restarted.
     */
    boolean resumeAfterFocusLoss;
    /**
     * Created only in setAnalyticsListener; most playback methods call it without a null check, so
     * that setter must run first.
     */
    private PlaybackReporter playbackReporter;
    // Track info
    private Playlist playlist;
    private ArrayList<NVKTrack> tracks;
    /**
     * Metrics collector created for each new main player in startPlayer and stopped in
     * releasePlayer, so it is non-null exactly while player is non-null.
     */
    private PlayerStats playerStats;
    // Stores whether the track needs loading before playback can start
    private boolean needsReload;
    // Stores the track position
    private long resumePosition;
    /**
     * Track owned by the current player; reports mostly use playlist.getCurrentTrack() instead,
     * and the two can differ.
     */
    private NVKTrack currentTrack;
    // Preloaded tracks
    private NVKTrack preloadedTrack;
    // Player states
    public PlaybackState playbackState = PlaybackState.Retrieving;
    /**
     * Receives a PlaybackEventBuilder after every player state change and after each non-ad error;
     * may stay null.
     */
    private ResultCallback<PlaybackEventBuilder> eventCallback;
    /**
     * Replaced on every updateNotification call; stopForegroundPlayback cancels only the latest
     * one.
     */
    private TrackLoader trackLoader;
    /**
     * Receives currentAd on ad state transitions, on ad completion and on ad errors.
     */
    private ResultCallback<NVKAd> adCallback;
    // stats event
    private PlaybackEventBuilder lastPlaybackEvent;
    /**
     * Audio focus stuff
     */
    private AudioManager audioManager;
    // Streaming analytics stuff
    private ApiClient analyticsListener;
    /**
     * Decides whether a track is played from local storage, and is used to close downloaded tracks
     * on stop and destroy.
     */
    private DownloadStore downloadStore;
    // State, resuming stuff
    private boolean pauseRequested;
    /**
     * Passed to every logEvent and getStreamUrl call; nothing in this class changes it.
     */
    private boolean loggingEnabled = true;
    private RemoteViews notificationView = null;
    /**
     * Ad set by playAd; used for the ad source, the notification, click reports and ad callbacks.
     */
    private NVKAd currentAd;
    /**
     * While true, startPlayer builds an ad source and next, previous and select are refused with a
     * toast; cleared on ad end, on error and in stopForegroundPlayback.
     */
    private boolean adPlaying = false;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the service, so
     * progressChecker runs there.
     */
    Handler progressHandler = new Handler();
    /**
     * Watches the buffer and preloads the next track once the current one is
     * fully buffered and past its half.
     */
    public Runnable progressChecker = new Runnable() {
        @Override
        public void run() {
            if (progressHandler != null && currentTrack != null) {
                // Duration is compared in seconds against the position in milliseconds divided by
                // 1000. For a 240 s track at 130000 ms with a full buffer, 130 > 120, so the next
                // track is preloaded. Once that happens the check is not reposted until
                // startPlayer or onError posts it again.
                if (getBufferPercentage2() == 100 && (getCurrentPosition2() / 1000 > currentTrack.getDuration() / 2)) {
                    preloadNextTrack();
                } else {
                    // Check again in 2 seconds
                    progressHandler.postDelayed(this, 2000);
                }
            }
        }
    };
    /**
     * Handler kept separate so the position-saving chain runs independently of progressChecker.
     */
    Handler bufferHandler = new Handler();
    /**
     * Logs buffer levels and saves the player position every 5 s while playback counts as active;
     * onStateChanged schedules it again on each state change.
     */
    public Runnable bufferLogger = new Runnable() {
        @Override
        public void run() {
            Logger.debug(TAG, "buffer percentage : " + getBufferPercentage2() + " ----- " + getCurrentPosition2() / 1000 + " / " + currentTrack.getDuration());
            Logger.debug(TAG, "next buffer percentage : " + (nextPlayer != null ? nextPlayer.getBufferedPercentage() : 0));
            //Track position tracker
            if (bufferHandler != null && player != null) {
                // Position is stored in milliseconds, truncated to int.
                PreferenceData.setPlayerPosition(getApplicationContext(), (int) player.getCurrentPosition());
                // The chain ends once the state leaves Playing, Retrieving and Preparing.
                if (isPlaying()) {
                    bufferHandler.postDelayed(this, 5000);
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // No player is created here; startPlayer builds one lazily on the first play, notification
        // action or restore.
        this.downloadStore = new DownloadStore(getApplicationContext());
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        lastPlaybackEvent = PlaybackEventBuilder.create();
    }

    @Override
    public IBinder onBind(Intent intent) {
        broadcaster = LocalBroadcastManager.getInstance(MusicService.this);
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding marks playback stopped and releases the main player; returning false tells
        // Android not to call onRebind on a later bind.
        setPlaybackState(PlaybackState.Stopped);
        releasePlayer();
        return false;
    }

    public PlaybackState getPlaybackState() {
        return this.playbackState;
    }

    /**
     * Also builds the PlaybackReporter, which reporting calls elsewhere use without a null check,
     * so this setter must run before playback or tracking-id calls.
     */
    public void setAnalyticsListener(ApiClient analyticsListener) {
        this.analyticsListener = analyticsListener;
        this.playbackReporter = new PlaybackReporter(getApplicationContext(), analyticsListener, this.downloadStore);
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    public boolean isAdPlaying() {
        return adPlaying;
    }

    public void setEventCallback(ResultCallback<PlaybackEventBuilder> callback) {
        this.eventCallback = callback;
    }

    public void setAdCallback(ResultCallback<NVKAd> callback) {
        this.adCallback = callback;
    }

    /**
     * Requires setAnalyticsListener to have been called first, because playbackReporter is created
     * there.
     */
    public void setTrackingIds(String trackingId, String serviceId) {
        this.playbackReporter.setTrackingId(trackingId);
        this.playbackReporter.setServiceId(serviceId);

    }

    /**
     * Replaces the playlist that drives next, previous, select and every track report.
     */
    public void setPlaylist(ArrayList<NVKTrack> tracks, Playlist playlist) {
        this.tracks = tracks;
        this.playlist = playlist;
    }

    /**
     * Play an specified track.
     *
     * @param track Track to play; if null, loads the playlist's current track and stops
     */
    public void play(NVKTrack track) {
        // Request audio focus for playback
        if (requestAudioFocus()) {
            // Logged before the old player is released. When focus is not granted, the whole call
            // does nothing.
            this.playbackReporter.logEvent("play", new JSONArray(), loggingEnabled);
            // Release information for previous track
            releasePlayer();
            // Makes startPlayer prepare a newly built player; startPlayer clears it again if it
            // adopts the preloaded player, which is already prepared.
            needsReload = true;
            if (track == null) {
                // With no track given, the playlist's current track is loaded paused, then
                // stopPlayback rewinds it to 0. If the playlist has no current track, no player is
                // built, yet the stop is still logged and broadcast.
                currentTrack = playlist.getCurrentTrack();
                if (currentTrack != null)
                    startPlayer(false);
                stopPlayback();
                trackEvent(720656);
            } else {
                currentTrack = track;
                startPlayer(true);
                broadcastEvent("play");
                trackEvent(720650);
                playbackReporter.reportTrack("play", playlist.getCurrentTrack());
            }
        }
    }

    /**
     * Only stores the pause flag and a position in milliseconds; the next player built by
     * startPlayer seeks there before preparing, and the position is reset to 0 afterwards.
     */
    public void restorePlayback(boolean pause, int newResumePosition) {
        pauseRequested = pause;
        resumePosition = newResumePosition;
        if (pause) {
            // Update state
            setPlaybackState(PlaybackState.Paused);
        }
    }

    /**
     * Unlike restorePlayback, the resume position is left unchanged. The flag keeps startPlayer
     * from starting playback and is cleared when the player reports state 4 or when resumePlayback
     * recovers from an error.
     */
    public void setPaused(boolean pause) {
        pauseRequested = pause;
        if (pause) {
            // Update state
            setPlaybackState(PlaybackState.Paused);
        }
    }

    /**
     * Check if user has a valid play access to content
     */
    private boolean hasPlayAccess(NVKTrack track) {
        // Premium access allows play regardless of album or free-track lists.
        if (PreferenceData.hasPremiumAccess(this, R.string.premium_download_feature))
            return true;


        JSONObject fiveFree = PreferenceData.getFiveFreeTracks(this);
        JSONObject freeTracks = PreferenceData.getUserFreeTracks(this);
        boolean hasAccess = true;
        // Without permanent album access, the track is allowed only when its id is a key in either
        // free-track JSON object. If both objects are null, access is denied.
        if (!track.get_album().permanentDownloadAccess(track.get_album())) {
            hasAccess = false;
            if (fiveFree != null || freeTracks != null) {
                if ((fiveFree != null && fiveFree.has(track.get_id())) ||
                        (freeTracks != null && freeTracks.has(track.get_id()))) {
                    hasAccess = true;
                }
            }
        }
        return hasAccess;
    }

    /**
     * A null ad stops the current playback instead of playing anything.
     */
    public void playAd(NVKAd ad) {
        currentAd = ad;
        Logger.info(TAG, "ad id :" + (ad != null ? ad.get_id() : null));

        if (requestAudioFocus()) {
            if (ad == null) {
                stopPlayback();
                return;
            }
            try {
                // Make sure the network is available
                if (!AppUtils.isNetworkAvailable(this.getApplicationContext())) {
                    // Without network the current player is left untouched and no ad starts.
                    Toast.makeText(getApplicationContext(),
                            R.string.no_network_error, Toast.LENGTH_LONG)
                            .show();
                    return;
                } else if (AppUtils
                        .isNetworkAvailable(this.getApplicationContext())) {
                    Logger.debug(TAG, "Player state is preparing");
                    // Set before startPlayer so that it builds the ad's local source rather than a
                    // track source.
                    adPlaying = true;
                    // Release information for previous track
                    releasePlayer();
                    needsReload = true;
                    startPlayer(true);
                }


            } catch (Exception e) {
                Logger.error(TAG, "Error setting data source", e);
            }
        }
    }

    /**
     * Closes the current track's local file if it is downloaded; the state argument is not
     * consulted.
     */
    public void refreshDownloadState(int trackState) {
        if (downloadStore.isDownloaded(currentTrack)) {
            downloadStore.closeTrack(currentTrack);
        }
    }

    public NVKTrack getCurrentTrack() {
        return currentTrack;
    }

    /**
     * Request audio focus for playback.
     */
    private boolean requestAudioFocus() {
        // Asks for long-term focus on the music stream; play, resume and playAd do nothing unless
        // the request is granted.
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private void updateNotification() {
        trackLoader = new TrackLoader(getApplicationContext());
        // Shows the ad while one plays, otherwise the playlist's current track, together with the
        // current isPlaying value.
        if (!isAdPlaying())
            trackLoader.showTrack(playlist.getCurrentTrack(), isPlaying(), this);
        else
            trackLoader.showAd(currentAd, isPlaying(), this);
    }

    private void trackEvent(int songEvent) {
        // Does nothing.
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system restart the service after it is killed, possibly with a
        // null intent, which this check accepts.
        if (intent != null) {
            String action = intent.getAction();
            if (action == null || action.isEmpty())
                return START_STICKY;
            // Builds a paused player first so that pause, seek and resume actions have a player to
            // act on.
            if (player == null) {
                needsReload = true;
                startPlayer(false);
            }

            if (action.equals("com.pelvirio.Solreto.Player.action.play")) {
                resumePlayback();

            } else if (action.equals("com.pelvirio.Solreto.Player.action.pause")) {
                pausePlayback();

            } else if (action.equals("com.pelvirio.Solreto.Player.action.close")) {
                this.closePlayback();
                trackEvent(720655);

                stopForegroundPlayback();
            } else if (action.equals("com.pelvirio.Solreto.Player.action.next")) {
                playNext();
            } else if (action.equals("com.pelvirio.Solreto.Player.action.prev")) {
                // TimeUnit truncates, so 5000 ms gives 5 s and the track restarts, while 2500 ms
                // gives 2 s and the previous track plays instead.
                if (TimeUnit.MILLISECONDS
                        .toSeconds(getCurrentPosition2()) > 3) {
                    seekTo(0);
                } else {
                    playPrevious();
                }
            } else if (action.equals("com.pelvirio.Solreto.Download.action.stop")) {
                // The id extra names the download to stop; the manager is attached to the
                // application context first.
                String trackID = intent.getStringExtra("id");
                DownloadManager dm = DownloadManager.getInstance(this);
                dm.attach(this.getApplicationContext());

                dm.stopDownload(trackID);
            }
        }

        return START_STICKY;
    }

    public int getCurrentPosition2() {
        if (player != null) {
            // Position in milliseconds, cast to int; 0 when no player exists.
            return (int) (player.getPlayerControl().getCurrentPosition());
        } else {
            return 0;
        }
    }

    public int getBufferPercentage2() {
        if (player != null) {
            // Buffered share as a percentage, where progressChecker treats 100 as fully buffered;
            // 0 when no player exists.
            return (int) (player.getPlayerControl().getBufferPercentage());
        } else {
            return 0;
        }
    }

    public boolean isPlaying() {
        // Loading states count as playing, so a fresh service, which starts in Retrieving, reports
        // true before anything plays.
        return (playbackState == PlaybackState.Playing ||
                playbackState == PlaybackState.Retrieving ||
                playbackState == PlaybackState.Preparing);
    }

    public boolean isPaused() {
        return (playbackState == PlaybackState.Paused);
    }

    public boolean isStopped() {
        return (playbackState == PlaybackState.Stopped);
    }

    /**
     * Closes any local file, logs the stop second, then pauses and rewinds. The state becomes
     * Paused, not Stopped, so a later resumePlayback restarts this same player from 0 instead of
     * reloading the track.
     */
    public void stopPlayback() {
        if (downloadStore.isDownloaded(currentTrack)) {
            downloadStore.closeTrack(currentTrack);
        }

        JSONArray data = new JSONArray();
        data.put(getCurrentPosition2() / 1000);
        playbackReporter.logEvent("stop", data, loggingEnabled);
        // Update state
        setPlaybackState(PlaybackState.Paused);
        if (player != null) {
            player.getPlayerControl().pause();
            player.seekTo(0L);
        }
        broadcastEvent("stop");
    }

    public void pausePlayback() {
        if (playbackReporter != null) {
            JSONArray data = new JSONArray();
            // Position in whole seconds, e.g. 65400 ms is logged as 65.
            data.put(getCurrentPosition2() / 1000);
            playbackReporter.logEvent("pause", data, loggingEnabled);
        }
        setPlaybackState(PlaybackState.Paused);
        if (player != null) {
            player.getPlayerControl().pause();
        }
        // Reported even when no player exists.
        playbackReporter.reportTrack("pause", playlist.getCurrentTrack());
        trackEvent(720651);

        updateNotification();
        broadcastEvent("com.pelvirio.Solreto.Player.action.pause");
    }

    /**
     * Same as pausePlayback, but the notification is not refreshed and a close event is broadcast;
     * it is logged as a pause.
     */
    public void closePlayback() {
        if (playbackReporter != null) {
            JSONArray data = new JSONArray();
            data.put(getCurrentPosition2() / 1000);
            playbackReporter.logEvent("pause", data, loggingEnabled);
        }
        setPlaybackState(PlaybackState.Paused);
        if (player != null) {
            player.getPlayerControl().pause();
        }
        playbackReporter.reportTrack("pause", playlist.getCurrentTrack());
        broadcastEvent("com.pelvirio.Solreto.Player.action.close");
    }

    public void seekTo(int milliseconds) {
        JSONArray data = new JSONArray();
        // Logs the from and to positions in seconds: going from 65400 ms to 120000 ms logs [65,
        // 120].
        data.put(getCurrentPosition2() / 1000).put(milliseconds / 1000);
        playbackReporter.logEvent("seek", data, loggingEnabled);

        // Requires an existing player.
        player.seekTo((long) milliseconds);
        playbackReporter.reportTrack("seek", playlist.getCurrentTrack());
    }

    public void resumePlayback() {
        if (requestAudioFocus()) {
            // Stopped is set after a track ends or on unbind, so the current playlist track is
            // loaded again from scratch.
            if (playbackState == PlaybackState.Stopped) {
                play(playlist.getCurrentTrack());
            } else if (playbackState == PlaybackState.Error) {
                // After an error the player is rebuilt; onError saved the position in
                // resumePosition and set needsReload, so the new player seeks there and prepares.
                pauseRequested = false;
                releasePlayer();
                startPlayer(true);
            } else {
                // Report the appropriate action to the analytics listener
                if (playbackState == PlaybackState.Paused) {
                    JSONArray data = new JSONArray();
                    data.put(getCurrentPosition2() / 1000);
                    playbackReporter.logEvent("resume", data, loggingEnabled);
                }

                // Update state
                setPlaybackState(PlaybackState.Playing);
                Logger.debug(TAG, "player is resuming");
                // Without a player, startPlayer builds one and starts it.
                if (player != null)
                    player.getPlayerControl().start();
                else
                    startPlayer(true);
                broadcastEvent("play");
                trackEvent(720652);

                updateNotification();
            }
        }
    }

    public void playPrevious() {

        if (isAdPlaying()) {
            Toast.makeText(
                    this.getApplicationContext(),
                    "آهنگ بعد از اتمام تبلیغ پخش خواهد شد",
                    Toast.LENGTH_SHORT).show();
        } else {
            playbackReporter.reportTrack("previous", playlist.getCurrentTrack());

            // Within the last 10 s the skip counts as a finish: a 200 s track at 192 s (192 >=
            // 190) logs finish, and at 100 s it logs prev.
            if (getCurrentPosition2() / 1000 >= currentTrack.getDuration() - 10) {
                JSONArray finishData = new JSONArray();
                finishData.put(getCurrentPosition2() / 1000);
                playbackReporter.logEvent("finish", finishData, loggingEnabled);

            } else {
                JSONArray data = new JSONArray();
                data.put(getCurrentPosition2() / 1000);
                playbackReporter.logEvent("prev", data, loggingEnabled);
            }
            // At index 0 the track changes only when the repeat mode is 2; otherwise playback
            // stops, unless it is already stopped.
            if (playlist.getRepeatMode() == 2 || playlist.getCurrentIndex() != 0) {
                play(playlist.previous());
                broadcastEvent("track_change");
                trackEvent(720654);
            } else if (playbackState != PlaybackState.Stopped) {
                stopPlayback();
                trackEvent(720656);
            }
        }

    }

    public void playNext() {
        if (isAdPlaying()) {
            Toast.makeText(
                    this.getApplicationContext(),
                    "آهنگ بعد از اتمام تبلیغ پخش خواهد شد",
                    Toast.LENGTH_SHORT).show();
        } else {
            playbackReporter.reportTrack("next", playlist.getCurrentTrack());


            // Same 10-second finish rule as playPrevious, but guarded against a missing current
            // track.
            if (currentTrack != null && getCurrentPosition2() / 1000 >= currentTrack.getDuration() - 10) {
                JSONArray finishData = new JSONArray();
                finishData.put(getCurrentPosition2() / 1000);
                playbackReporter.logEvent("finish", finishData, loggingEnabled);

            } else {
                JSONArray data = new JSONArray();
                data.put(getCurrentPosition2() / 1000);
                playbackReporter.logEvent("next", data, loggingEnabled);
            }
            // If next returns null, play loads the playlist's current track paused and rewinds it.
            play(playlist.next());
            broadcastEvent("track_change");
            trackEvent(720653);
        }
    }

    public void selectTrack(int index) {
        if (isAdPlaying()) {
            Toast.makeText(
                    this.getApplicationContext(),
                    "آهنگ بعد از اتمام تبلیغ پخش خواهد شد",
                    Toast.LENGTH_SHORT).show();
        } else {
            playbackReporter.reportTrack("select-track", playlist.getCurrentTrack());

            if (currentTrack != null && getCurrentPosition2() / 1000 >= currentTrack.getDuration() - 10) {
                JSONArray finishData = new JSONArray();
                finishData.put(getCurrentPosition2() / 1000);
                playbackReporter.logEvent("finish", finishData, loggingEnabled);

            } else {
                JSONArray data = new JSONArray();
                data.put(getCurrentPosition2() / 1000);
                // An early switch is logged as a stop, not as next.
                playbackReporter.logEvent("stop", data, loggingEnabled);
            }
            play(playlist.select(index));
            broadcastEvent("track_change");
        }
    }

    public void reportAdClick() {
        // Clicks with no ad loaded are ignored.
        if (currentAd == null) return;

        // Calculate event time
        String eventTime = Long.toString(System.currentTimeMillis());
        JSONObject playbackAction = new JSONObject();
        try {
            playbackAction.put("type", "click");
            playbackAction.put("created", eventTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        currentAd.setAction(playbackAction);
        this.playbackReporter.reportAd(currentAd);
    }

    @Override
    public void onDestroy() {
        // Removes the foreground notification, closes any local file and releases the player; the
        // player field is not cleared afterwards.
        stopForeground(true);
        if (downloadStore.isDownloaded(currentTrack)) {
            downloadStore.closeTrack(currentTrack);
        }
        if (null != this.player)
            this.player.release();
        Logger.info(TAG, "Service On destroy called");
        trackEvent(720655);
    }

    public void stopForegroundPlayback() {
        // Only a playing or loading state is stopped; the ad flag is cleared in every case, so any
        // later player is built for a track.
        if (isPlaying())
            stopPlayback();
        adPlaying = false;

        stopForeground(true);

        if (trackLoader != null) {
            trackLoader.cancel();
        }
    }

    public void setPlaybackState(PlaybackState state) {
        // A plain assignment; nothing is broadcast and the notification is not refreshed.
        this.playbackState = state;
    }

    public void broadcastEvent(String event) {
        // Local broadcast whose extra carries the event name; it is dropped when the event is null
        // or no client has bound yet.
        Intent playerEvent = new Intent("com.pelvirio.Solreto.Player");
        if (event != null && playerEvent != null && broadcaster != null) {
            playerEvent.putExtra("com.pelvirio.Solreto.Player.event", event);
            broadcaster.sendBroadcast(playerEvent);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // The last focus change is stored in focusState at the end, so a gain reacts to the kind
        // of loss before it. After a duck, volume returns from 0.1 to 1. After a transient loss
        // during playback, the player restarts. After a permanent loss, a gain does nothing.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // Restore volume or resume playback
                switch (focusState) {
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        if (player != null) {
                            player.setVolume(1f);
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        if (resumeAfterFocusLoss) {
                            // With the player still prepared, startPlayer only sets
                            // play-when-ready and marks the state Playing, unless a pause was
                            // requested; no resume event is logged.
                            startPlayer(true);
                        }
                        break;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // Lost focus for an unbounded amount of time: pause playback
                if (player != null && currentTrack != null && isPlaying()) {
                    pausePlayback();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                resumeAfterFocusLoss = isPlaying();
                // Lost focus for a short time, but we have to pause playback. We don't release
                // the media player because playback is likely to resume
                if (player != null && currentTrack != null && isPlaying()) {
                    pausePlayback();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lost focus for a short time, but it's ok to keep playing
                //  at an attenuated level
                if (player != null && currentTrack != null && isPlaying()) {
                    player.setVolume(0.1f);
                }
                playbackReporter.reportTrack("resume", playlist.getCurrentTrack());

                break;
        }

        focusState = focusChange;
    }

    private void preloadNextTrack() {
        // Uses the playlist's next index, which may return null at the end of the list.
        NVKTrack nextTrack = playlist.getTrack(playlist.getNextIndex());
        // Skips work when the same track id is already preloaded; a new or null next track
        // replaces preloadedTrack.
        if (preloadedTrack == null || nextTrack == null || !preloadedTrack.get_id().equals(nextTrack.get_id())) {
            this.preloadedTrack = nextTrack;
            if (preloadedTrack != null) {
                try {
                    // Downloaded tracks are played locally, so no stream is preloaded
                    if (downloadStore.isDownloaded(preloadedTrack)
                            && (PreferenceData.hasPremiumAccess(getApplicationContext(),
                            R.string.premium_download_feature) ||
                            hasPlayAccess(preloadedTrack))) {
                        this.releaseNextPlayer();
                        return;
                    }
                    // The next track is streamed with the same user agent and stream URL as
                    // startPlayer uses for streamed tracks.
                    HttpSource playerSource = new HttpSource(
                            MusicService.this,
                            Util.getUserAgent(MusicService.this,
                                    getString(R.string.app_name)),
                            AppUtils.getStreamUrl(
                                    this.getApplicationContext(),
                                    preloadedTrack, loggingEnabled));

                    nextPlayer = new AudioPlayer(playerSource);
                    nextPlayerListener = new AudioPlayer.PlayerListener() {
                        @Override
                        public void onVideoSizeChanged(
                                int width,
                                int height,
                                int unappliedRotationDegrees,
                                float pixelWidthHeightRatio) {
                        }

                        @Override
                        public void onError(
                                Exception e) {

                        }

                        @Override
                        public void onStateChanged(boolean playWhenReady, int playerState) {

                        }

                    };
                    nextPlayer.addListener(nextPlayerListener);
                    nextPlayer.prepare();
                    // Prepared with play-when-ready false, so it buffers silently until
                    // startPlayer adopts it.
                    nextPlayer.setPlayWhenReady(false);
                } catch (Exception e) {
                    Logger.error(TAG, "Error setting data source", e);
                    // No usable player exists for this track, so none is kept.
                    this.releaseNextPlayer();
                }
            }

        }
    }

    private void startPlayer(boolean startPlaying) {
        if (this.player == null) {

            // A new source is built for ads, when nothing is preloaded, or when the preloaded id
            // differs from the current track's id; otherwise the preloaded player is adopted.
            if (this.adPlaying || nextPlayer == null || preloadedTrack == null || !currentTrack.get_id().equals(preloadedTrack.get_id())) {
                if (this.adPlaying) {
                    LocalSource playerSource = new LocalSource(
                            MusicService.this,
                            Util.getUserAgent(MusicService.this,
                                    getString(R.string.app_name)),
                            Uri.parse(AppUtils
                                    .getAdUrl(this
                                            .getApplicationContext(),
                                            currentAd)));
                    player = new AudioPlayer(playerSource);
                } else {
                    try {
                //check if track was downloaded for playback, and play with local source.
                        if (!downloadStore.isDownloaded(currentTrack)
                                || (!PreferenceData.hasPremiumAccess(getApplicationContext(),
                                R.string.premium_download_feature) &&
                                !hasPlayAccess(currentTrack))) {
                            HttpSource playerSource = new HttpSource(
                                    MusicService.this,
                                    Util.getUserAgent(MusicService.this,
                                            getString(R.string.app_name)),
                                    AppUtils.getStreamUrl(
                                            this.getApplicationContext(),
                                            currentTrack, loggingEnabled));
                            player = new AudioPlayer(playerSource);
                        } else {
                            LocalSource playerSource = new LocalSource(
                                    MusicService.this,
                                    Util.getUserAgent(MusicService.this,
                                            getString(R.string.app_name)),
                                    Uri.parse(Environment.getExternalStorageDirectory() + "/solreto/" + currentTrack.get_id()), true);
                            player = new AudioPlayer(playerSource);
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, "Error setting data source", e);
                    }
                }
                needsReload = true;
            } else {
                player = nextPlayer;
                nextPlayer = null;
                preloadedTrack = null;
                // The adopted player was already prepared in preloadNextTrack, so it is not
                // prepared again.
                needsReload = false;
            }

            // If building the source threw, no player exists and the method returns before any
            // listener or prepare call.
            if (this.player == null)
                return;
            this.player.addListener(this);
            // Seeks before prepare, so a position from restorePlayback, onError or a capabilities
            // change applies to the new player.
            this.player.seekTo(resumePosition);

            // Initialize playerStats to track playback metrics
            this.playerStats = new PlayerStats();
            this.playerStats.start();
            // The same stats object is registered as state, buffer and metadata listener.
            this.player.addListener((AudioPlayer.PlayerListener) this.playerStats);
            this.player.setBufferListener((AudioPlayer.PlayerBufferListener) this.playerStats);
            this.player.setMetadataListener((AudioPlayer.PlayerMetadataListener) this.playerStats);
            // Starts the preload watcher for each newly built or adopted player.
            progressHandler.postDelayed(progressChecker, 2000);
        }

        if (needsReload) {
            this.player.prepare();
            needsReload = false;
            // The resume position is used once, so later players start at 0 unless it is set
            // again.
            resumePosition = 0;
        }

        // Start/Pause playback
        this.player.setPlayWhenReady(startPlaying && !pauseRequested);
        if (!pauseRequested && startPlaying) {

            this.setPlaybackState(PlaybackState.Playing);
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;

            // playerStats is non-null whenever player is, because startPlayer creates both
            // together.
            this.playerStats.stop();
            this.playerStats = null;
        }
    }

    private void releaseNextPlayer() {
        if (nextPlayer != null) {
            nextPlayer.release();
            nextPlayer = null;
        }
    }

    /**
     * Listen for playback state changes
     */
    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        // Every state change schedules another position-saving run 5 s later.
        bufferHandler.postDelayed(bufferLogger, 5000);

        switch (playbackState) {
            case 2:
                // Moves to Preparing unless the user paused. While an ad plays, the ad is
                // delivered to the callback and stamped with a play action.
                if (this.playbackState != PlaybackState.Paused)
                    this.setPlaybackState(PlaybackState.Preparing);
                updateNotification();
                if (adPlaying) {
                    AdFetcher.of(currentAd).deliver(adCallback);
                    // Calculate event time
                    String eventTime = Long.toString(System.currentTimeMillis());
                    JSONObject playbackAction = new JSONObject();
                    try {
                        playbackAction.put("type", "play");
                        playbackAction.put("created", eventTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    currentAd.setAction(playbackAction);
                }
                break;
            case 3:
                // Moves to Retrieving unless playback is paused, failed or stopped.
                if (this.playbackState != PlaybackState.Paused &&
                        this.playbackState != PlaybackState.Error && this.playbackState != PlaybackState.Stopped)
                    this.setPlaybackState(PlaybackState.Retrieving);
                if (adPlaying) {
                    AdFetcher.of(currentAd).deliver(adCallback);
                }

                break;
            case 4:
                // A player that is ready with play-when-ready becomes Playing only if the state
                // was already active or stopped. For example, a user pause keeps Paused even if
                // play-when-ready is still set. Any pending pause request is cleared so the next
                // resume plays.
                this.setPlaybackState((playWhenReady && (this.isPlaying() || isStopped())) ? PlaybackState.Playing : PlaybackState.Paused);
                updateNotification();
                broadcastEvent("complete");

                if (pauseRequested)
                    pauseRequested = false;

                break;
            case 5:
                // State 5 is the one the code treats as completion. For an ad, it records a finish
                // action, reports it, clears adPlaying and hands the ad to the callback.
                this.setPlaybackState(PlaybackState.Stopped);
                if (adPlaying) {
                    adPlaying = false;

                    // Calculate event time
                    String eventTime = Long.toString(System.currentTimeMillis());
                    JSONObject playbackAction = new JSONObject();
                    try {
                        playbackAction.put("type", "finish");
                        playbackAction.put("created", eventTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    currentAd.setAction(playbackAction);
                    this.playbackReporter.reportAd(currentAd);

                    Logger.debug(TAG, "Player oncompleted called1");

                    this.setPlaybackState(PlaybackState.Stopped);
                    broadcastEvent("complete");
                    AdFetcher.of(currentAd).deliver(adCallback);

                } else {
                    // A track end at position 0 is not reported as finished.
                    if (player.getCurrentPosition() > 0) {
                        playbackReporter.logEvent("finish", new JSONArray(), loggingEnabled);

                        playbackReporter.reportTrack("finish", playlist.getCurrentTrack());
                        currentTrack.setIsCompletelyPlayed(true);
                        this.setPlaybackState(PlaybackState.Stopped);
                        broadcastEvent("complete");
                    }

                }
                // The ended player must be prepared again before it can play anything.
                needsReload = true;

                break;

        }

        // Built on every state change from the playlist's current track; it is marked completed
        // only for state 5.
        lastPlaybackEvent = PlaybackEventBuilder.create()
                .setTrack(playlist.getCurrentTrack())
                .setState(this.getPlaybackState())
                .setError((Error) null)
                .setCompleted(playbackState == 5);
        if (eventCallback != null && lastPlaybackEvent != null)
            AdFetcher.of(lastPlaybackEvent).deliver(eventCallback);
        // The completion flag is overwritten on each change, so it stays true only until the next
        // state change.
        if (currentTrack != null)
            currentTrack.setIsCompletelyPlayed(playbackState == 5);

    }

    @Override
    public void onError(Exception exception) {

        // Saved so that resumePlayback's error branch rebuilds the player at this position.
        resumePosition = player.getCurrentPosition();

        this.setPlaybackState(PlaybackState.Error);
        if (adPlaying) {
            adPlaying = false;
            // Ad errors end the ad and pass it to the ad callback; no track error event is sent.
            AdFetcher.of(currentAd).deliver(adCallback);

        } else {
            Logger.debug(TAG, "Playback Error");
            if (playlist.getCurrentTrack() != null) {
                PlaybackEventBuilder builder = PlaybackEventBuilder.create();
                builder.setTrack(playlist.getCurrentTrack()).setState(PlaybackState.Error).setError(new Error(String.valueOf(exception))).setCompleted(false);

                if (currentTrack != null)
                    currentTrack.setIsCompletelyPlayed(false);
                if (eventCallback != null)
                    AdFetcher.of(builder).deliver(eventCallback);
            }
        }
        Logger.warn("music player error", String.valueOf(exception));
        needsReload = true;
        // Restarts the preload watcher, which may have stopped.
        progressHandler.postDelayed(progressChecker, 2000);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

    }

    /**
     * Rebuilds the player when the audio capabilities change.
     */
    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
        if (player != null) {
            // The backgrounded flag, the play-when-ready flag and the position are read before
            // release, because releasePlayer discards the old player. They are then applied to the
            // rebuilt one.
            boolean backgrounded = player.getBackgrounded();
            boolean playWhenReady = player.getPlayWhenReady();
            resumePosition = player.getCurrentPosition();
            this.releasePlayer();
            // After release, startPlayer either adopts a preloaded player for the same track or
            // builds a new source and prepares it, seeking to the saved position.
            this.startPlayer(playWhenReady);
            if (player != null)
                player.setBackgrounded(backgrounded);
        }
    }

    /**
     * Retrieving is the initial state and also follows buffering; Paused is used both for user
     * pauses and for stopPlayback.
     */
    public enum PlaybackState {
        Retrieving,
        Stopped,
        Preparing,
        Playing,
        Paused,
        Error
    }

    /**
     * Lets bound callers in the same process reach this service instance directly.
     */
    public class MusicBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

}
