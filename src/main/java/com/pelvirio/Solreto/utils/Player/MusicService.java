package com.pelvirio.Solreto.utils.Player;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.media.MediaBrowserServiceCompat;
import androidx.media.session.MediaButtonReceiver;

import com.pelvirio.Solreto.SolretoApplication;
import com.pelvirio.Solreto.data.remote.api.ApiClient;
import com.pelvirio.Solreto.logging.PlaybackLogger;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.mainActivity.PlayerEventRelay;
import com.pelvirio.Solreto.network.OfflineCache;
import com.pelvirio.Solreto.notifications.MediaNotificationManager;
import com.pelvirio.Solreto.widget.WidgetProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Background music playback. MainActivity connects to it as a media browser; MusicPlayerManager
 * sends the queue through the session (prepare/play from media id with a "track_list" of queue
 * items) and the transport controls. The service holds audio focus while playing, shows the media
 * notification, writes play logs through PlaybackLogger and publishes PlayerEvents on the app's
 * PlayerEventRelay. Queue item ids are their positions in the queue, and the playback state's
 * active queue item id is the current position.
 */
public class MusicService extends MediaBrowserServiceCompat implements Playback.PlaybackCallback,
        AudioManager.OnAudioFocusChangeListener {

    /** Commands from the notification: the extra CMD_NAME holds "CMD_PAUSE" or "CMD_STOP_CASTING". */
    private static final String ACTION_CMD = "com.pelvirio.Solreto.Player.action.ACTION_CMD";
    private static final String CMD_NAME = "CMD_NAME";
    private static final String CMD_PAUSE = "CMD_PAUSE";
    // Actions of the home-screen widget and of the older player's intents.
    private static final String ACTION_PLAY = "com.pelvirio.Solreto.Player.action.play";
    private static final String ACTION_PAUSE = "com.pelvirio.Solreto.Player.action.pause";
    private static final String ACTION_CLOSE = "com.pelvirio.Solreto.Player.action.close";
    private static final String ACTION_NEXT = "com.pelvirio.Solreto.Player.action.next";
    private static final String ACTION_PREV = "com.pelvirio.Solreto.Player.action.prev";
    private static final String ROOT_ID = "__ROOT__";
    private static final long ACTIONS = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_STOP
            | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            | PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM | PlaybackStateCompat.ACTION_SEEK_TO
            | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID
            | PlaybackStateCompat.ACTION_SET_REPEAT_MODE;

    private MediaSessionCompat session;
    private LocalPlayback playback;
    private MediaNotificationManager mediaNotificationManager;
    private PlaybackLogger playbackLogger;
    private PlaybackTracker tracker;
    private PlayerEventRelay eventRelay;
    private AudioManager audioManager;
    private final List<MediaSessionCompat.QueueItem> queue = new ArrayList<>();
    private int currentIndex = -1;
    private int repeatMode = PlaybackStateCompat.REPEAT_MODE_NONE;
    private String contextPath;
    private String contextId;
    private String errorMessage;
    /** The last audio focus change, so a later AUDIOFOCUS_GAIN knows what to undo. */
    private int focusState;
    private boolean resumeAfterFocusLoss;
    private boolean started;

    @Override
    public void onCreate() {
        super.onCreate();
        SolretoApplication application = (SolretoApplication) getApplication();
        tracker = application.getTracker();
        eventRelay = application.getSessionManager();
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        playback = new LocalPlayback(this);
        playback.setCallback(this);
        playbackLogger = new PlaybackLogger(getApplicationContext(), new ApiClient(getApplicationContext()), OfflineCache.getInstance(getApplicationContext()));
        playbackLogger.setPlayer(playback);

        session = new MediaSessionCompat(this, "MusicService");
        session.setCallback(new SessionCallback());
        session.setSessionActivity(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        session.setPlaybackState(buildPlaybackState());
        session.setActive(true);
        setSessionToken(session.getSessionToken());

        try {
            mediaNotificationManager = new MediaNotificationManager(this);
        } catch (RemoteException e) {
            throw new IllegalStateException("Could not create a MediaNotificationManager", e);
        }
    }

    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, Bundle rootHints) {
        return new BrowserRoot(ROOT_ID, null);
    }

    /** The only browsable content is the current queue. */
    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
        for (MediaSessionCompat.QueueItem item : queue) {
            items.add(new MediaBrowserCompat.MediaItem(item.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
        result.sendResult(items);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
                MediaButtonReceiver.handleIntent(session, intent);
            } else if (ACTION_PLAY.equals(action)) {
                play();
            } else if (ACTION_PAUSE.equals(action)) {
                pause();
            } else if (ACTION_CLOSE.equals(action)) {
                stop();
            } else if (ACTION_NEXT.equals(action)) {
                skipToNext();
            } else if (ACTION_PREV.equals(action)) {
                // Pressing previous after more than 3 seconds restarts the current track; only
                // within the first 3 seconds does it go to the previous track.
                if (playback.getPosition() > 3000) {
                    seekTo(0);
                } else {
                    skipToPrevious();
                }
            } else if (ACTION_CMD.equals(action)) {
                // No cast session exists, so CMD_STOP_CASTING leaves playback as it is.
                if (CMD_PAUSE.equals(intent.getStringExtra(CMD_NAME))) {
                    pause();
                }
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        mediaNotificationManager.stopNotification2();
        playback.release();
        audioManager.abandonAudioFocus(this);
        session.release();
        super.onDestroy();
    }

    private final class SessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onPrepareFromMediaId(String mediaId, Bundle extras) {
            applyQueueOptions(extras);
        }

        /**
         * Plays mediaId from the queue in the extras. "resetPlaying" starts it from the beginning
         * even when it is the loaded track; otherwise the loaded track keeps playing and only its
         * queue position changes. "playNow" says whether playback starts.
         */
        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            applyQueueOptions(extras);
            int index = indexOf(mediaId);
            if (index < 0) return;
            boolean resetPlaying = extras != null && extras.getBoolean("com.pelvirio.Solreto.resetPlaying");
            boolean playNow = extras == null || extras.getBoolean("com.pelvirio.Solreto.playNow", true);
            if (resetPlaying || !playback.hasSource() || !mediaId.equals(playback.getMediaId())) {
                // The track that was loaded ends here, so its play log is closed and sent.
                logSkip("stop");
                playIndex(index, playNow);
            } else {
                currentIndex = index;
                session.setMetadata(metadataAt(index));
                if (playNow && !playback.isPlaying()) play();
                else updatePlaybackState();
            }
        }

        @Override
        public void onPlay() {
            play();
        }

        @Override
        public void onPause() {
            pause();
        }

        @Override
        public void onStop() {
            stop();
        }

        @Override
        public void onSkipToNext() {
            skipToNext();
        }

        @Override
        public void onSkipToPrevious() {
            skipToPrevious();
        }

        @Override
        public void onSkipToQueueItem(long id) {
            logSkip("stop");
            playIndex((int) id, true);
        }

        @Override
        public void onSeekTo(long pos) {
            seekTo(pos);
        }

        @Override
        public void onSetRepeatMode(int mode) {
            repeatMode = mode;
            session.setRepeatMode(mode);
        }
    }

    /** Takes the queue ("track_list") and the playback context from MusicPlayerManager's options. */
    private void applyQueueOptions(Bundle extras) {
        if (extras == null) return;
        extras.setClassLoader(MediaSessionCompat.QueueItem.class.getClassLoader());
        Parcelable[] items = extras.getParcelableArray("track_list");
        if (items != null) {
            queue.clear();
            for (Parcelable item : items) {
                queue.add((MediaSessionCompat.QueueItem) item);
            }
            session.setQueue(new ArrayList<>(queue));
        }
        if (extras.containsKey("context_path")) contextPath = extras.getString("context_path");
        if (extras.containsKey("context_id")) contextId = extras.getString("context_id");
    }

    private int indexOf(String mediaId) {
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).getDescription().getMediaId().equals(mediaId)) return i;
        }
        return -1;
    }

    /**
     * The metadata MusicPlayerManager registered for the item, or one built from the queue item
     * alone when none was registered.
     */
    private MediaMetadataCompat metadataAt(int index) {
        MediaDescriptionCompat description = queue.get(index).getDescription();
        MediaMetadataCompat metadata = tracker == null ? null : tracker.getMetadata(description.getMediaId());
        if (metadata != null) return metadata;
        Uri uri = description.getMediaUri();
        boolean local = uri != null && ("content".equals(uri.getScheme()) || "file".equals(uri.getScheme()));
        return new QueueInfoBuilder().add(description.getMediaId(), String.valueOf(description.getTitle()),
                String.valueOf(description.getDescription()), String.valueOf(description.getSubtitle()), "GENRE",
                String.valueOf(uri), "", String.valueOf(description.getDescription()), "", index, queue.size(), 0,
                "NOTAVAILABLE", "PREVIEWNOTAVAILABLE", "ISNOTRADIO",
                local ? PlayerConstants.LOCAL_SOURCE : PlayerConstants.REMOTE_SOURCE, null, null, null)
                .getItems().get(0);
    }

    /** Loads the queue item at index from its beginning, and plays it when play is true. */
    private void playIndex(int index, boolean play) {
        if (index < 0 || index >= queue.size()) return;
        currentIndex = index;
        MediaMetadataCompat metadata = metadataAt(index);
        session.setMetadata(metadata);
        // A play closes and sends the previous item's log, so it goes out while the logger still
        // holds that item's media (radio, local or server track picks the endpoint); the play
        // below then starts the new item's log.
        playbackLogger.addAudioAction("play", new JSONArray(), false);
        playbackLogger.setCurrentMedia(metadata);
        playbackLogger.setContext(contextPath);
        playbackLogger.setContextId(contextId);
        boolean start = play && requestAudioFocus();
        playback.playItem(queue.get(index), index, 0, true, start);
        if (start) {
            startSelf();
            playbackLogger.addAudioAction("play", new JSONArray(), false);
            playbackLogger.postPlayEvent("play", playback.getMediaId());
        }
        publish("track_change");
    }

    private void play() {
        if (queue.isEmpty()) return;
        // A track whose source failed is loaded again rather than resumed.
        if (currentIndex < 0 || !playback.hasSource() || playback.getState() == PlaybackStateCompat.STATE_ERROR) {
            playIndex(Math.max(currentIndex, 0), true);
            return;
        }
        if (playback.isPlaying() || !requestAudioFocus()) return;
        boolean resuming = playback.getState() == PlaybackStateCompat.STATE_PAUSED;
        playback.start();
        startSelf();
        playbackLogger.addAudioAction(resuming ? "resume" : "play", new JSONArray().put(playback.getPosition() / 1000), false);
        playbackLogger.postPlayEvent(resuming ? "resume" : "play", playback.getMediaId());
        publish(resuming ? "resume" : "play");
    }

    private void pause() {
        if (!playback.hasSource()) return;
        playbackLogger.addAudioAction("pause", new JSONArray().put(playback.getPosition() / 1000), false);
        playbackLogger.postPlayEvent("pause", playback.getMediaId());
        playback.pause();
        publish("pause");
    }

    private void stop() {
        if (playback.hasSource()) {
            playbackLogger.addAudioAction("stop", new JSONArray().put(playback.getPosition() / 1000), false);
            playbackLogger.postPlayEvent("stop", playback.getMediaId());
        }
        playback.stop();
        audioManager.abandonAudioFocus(this);
        mediaNotificationManager.stopNotification2();
        if (started) {
            started = false;
            stopSelf();
        }
        publish("stop");
    }

    private void seekTo(long position) {
        if (!playback.hasSource()) return;
        playbackLogger.addAudioAction("seek", new JSONArray().put(playback.getPosition() / 1000).put(position / 1000), false);
        playbackLogger.postPlayEvent("seek", playback.getMediaId());
        playback.seekTo(position);
        publish("seek");
    }

    /** At the end of the queue this wraps to the start when a repeat mode is on, and stops otherwise. */
    private void skipToNext() {
        if (queue.isEmpty()) return;
        logSkip("next");
        int next = currentIndex + 1;
        if (next >= queue.size()) next = repeatMode != PlaybackStateCompat.REPEAT_MODE_NONE ? 0 : -1;
        if (next < 0) stop();
        else playIndex(next, true);
    }

    /** Going back from the first item is allowed only in repeat-all mode; otherwise playback stops. */
    private void skipToPrevious() {
        if (queue.isEmpty()) return;
        logSkip("prev");
        int previous = currentIndex - 1;
        if (previous < 0) previous = repeatMode == PlaybackStateCompat.REPEAT_MODE_ALL ? queue.size() - 1 : -1;
        if (previous < 0) stop();
        else playIndex(previous, true);
    }

    /**
     * A skip within the last 10 seconds of a track is logged as "finish" instead of the skip
     * itself. Position is in milliseconds and the duration metadata too.
     */
    private void logSkip(String action) {
        if (!playback.hasSource() || currentIndex < 0 || currentIndex >= queue.size()) return;
        long positionSeconds = playback.getPosition() / 1000;
        // The loaded track's own metadata: the queue may already be the next one.
        MediaMetadataCompat loaded = tracker == null ? null : tracker.getMetadata(playback.getMediaId());
        long durationSeconds = (loaded != null ? loaded : metadataAt(currentIndex)).getLong(MediaMetadataCompat.METADATA_KEY_DURATION) / 1000;
        playbackLogger.addAudioAction(durationSeconds > 0 && positionSeconds >= durationSeconds - 10 ? "finish" : action, new JSONArray().put(positionSeconds), false);
        playbackLogger.postPlayEvent(action, playback.getMediaId());
    }

    private void startSelf() {
        if (!started) {
            started = true;
            startService(new Intent(this, MusicService.class));
        }
    }

    private boolean requestAudioFocus() {
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // Restore volume or resume playback
                switch (focusState) {
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        playback.setVolume(1f);
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        if (resumeAfterFocusLoss) {
                            play();
                        }
                        break;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // Lost focus for an unbounded amount of time: pause playback
                if (playback.isPlaying()) {
                    pause();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Saved before the pause, because pausing changes the state.
                resumeAfterFocusLoss = playback.isPlaying();
                if (playback.isPlaying()) {
                    pause();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lost focus for a short time, but it's ok to keep playing at an attenuated level
                if (playback.isPlaying()) {
                    playback.setVolume(0.1f);
                }
                break;
        }
        focusState = focusChange;
    }

    /** The track ended: it is logged as finished, then repeat-one plays it again and otherwise the next item plays. */
    @Override
    public void onCompletion() {
        playbackLogger.addAudioAction("finish", new JSONArray(), false);
        playbackLogger.postPlayEvent("finish", playback.getMediaId());
        publish("complete");
        if (repeatMode == PlaybackStateCompat.REPEAT_MODE_ONE) {
            playIndex(currentIndex, true);
            return;
        }
        int next = currentIndex + 1;
        if (next >= queue.size()) next = repeatMode == PlaybackStateCompat.REPEAT_MODE_ALL ? 0 : -1;
        if (next < 0) stop();
        else playIndex(next, true);
    }

    @Override
    public void onIndexChanged(int newIndex) {
        currentIndex = newIndex;
    }

    @Override
    public void onStateChanged(int newState) {
        if (newState != PlaybackStateCompat.STATE_ERROR) errorMessage = null;
        if (tracker != null) tracker.setBufferedPosition(playback.getBufferedPosition());
        updatePlaybackState();
        if (newState == PlaybackStateCompat.STATE_PLAYING || newState == PlaybackStateCompat.STATE_BUFFERING) {
            mediaNotificationManager.startNotification();
        }
    }

    @Override
    public void onError(String error) {
        errorMessage = error;
        updatePlaybackState();
        publish("error");
    }

    private PlaybackStateCompat buildPlaybackState() {
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder()
                .setActions(ACTIONS)
                .setActiveQueueItemId(currentIndex)
                .setBufferedPosition(playback.getBufferedPosition())
                .setState(playback.getState(), playback.getPosition(), 1f);
        if (errorMessage != null) {
            builder.setErrorMessage(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR, errorMessage);
        }
        return builder.build();
    }

    private void updatePlaybackState() {
        session.setPlaybackState(buildPlaybackState());
    }

    private void publish(String type) {
        if (eventRelay != null) {
            eventRelay.publish(new PlayerEvent(type, playback.getMediaId(), playback.getPosition()));
        }
        updateWidget();
    }

    /** Home-screen widgets show the current track and buttons: each player event refreshes them. */
    private void updateWidget() {
        int[] appWidgetIds = AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, WidgetProvider.class));
        if (appWidgetIds.length > 0) {
            sendBroadcast(new Intent(this, WidgetProvider.class).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds));
        }
    }
}
