/*
 * Plays one video, passed in as JSON, from either an encrypted local file or an HLS stream, with
 * an IMA ad source that is used in one branch, and draws its own control overlay. The lifecycle
 * callbacks build the ExoPlayer in initializePlayer and tear it down in releasePlayer, which saves
 * the position so that a rebuilt player resumes where it stopped. The nested Player.Listener sets
 * the buttons, spinner, keep-screen-on flag and error view from the playback state.
 * setControlsVisible and autoHideControls share the flags buffering, paused, seeking,
 * qualityMenuShowing and hasError to decide when the overlay may hide. User actions are logged
 * through PlaybackLogger, and a popup menu lets the user override the video track.
 */
package com.pelvirio.Solreto.mainActivity.videos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.network.OfflineCache;
import com.pelvirio.Solreto.logging.PlaybackLogger;
import com.pelvirio.Solreto.data.remote.api.ApiClient;
import com.pelvirio.Solreto.data.model.Entities.NVKVideo;
import com.pelvirio.Solreto.utils.Player.EncryptedMediaDataSourceNew;
import com.pelvirio.Solreto.utils.Services.DownloadPermissionChecker;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import ir.tapsell.sdk.Tapsell;

import java.util.ArrayList;

import org.json.JSONArray;

public class VideoViewActivity extends Activity implements View.OnClickListener {
    public Handler handler;
    public TextView titleView;
    public TextView artistsView;
    ExoPlayer player;
    PlayerView playerView;
    /**
     * Zero-based index into the video's stream qualities. Menu item ids are this value plus one,
     * so the default of 0 checks item 1.
     */
    int selectedQualityIndex = 0;
    /**
     * Shared by every instance. applyQualitySelection uses it for any quality item other than the
     * first.
     */
    private static final ExoTrackSelection.Factory adaptiveTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
    private NVKVideo video;
    private ExoTrackSelection.Factory trackSelectionFactory;
    private DefaultTrackSelector trackSelector;
    private DefaultTrackSelector qualityTrackSelector;
    private TrackGroupArray trackGroups;
    private PlaybackLogger analyticsTracker;
    private PlaybackEventListener playerListener;
    /**
     * Saved by releasePlayer and passed to seekTo when the player is rebuilt. Both stay at 0 until
     * the first release, so a first start plays from the beginning.
     */
    private int mediaWindowIndex;
    private long playbackPositionMs;
    private TextView fullscreenEnterView;
    /**
     * Set by the fullscreen buttons and cleared by the orientation listener once the device is
     * physically turned to match. While one of them is set, the requested orientation stays
     * locked.
     */
    private boolean portraitRequested;
    private boolean landscapeRequested;
    private TextView fullscreenExitView;
    private View resumeButton;
    private View pauseButton;
    private View playbackView;
    private TextView qualityButton;
    private boolean qualityMenuShowing = false;
    private ProgressBar loadingIndicator;
    private TextView stopButton;
    private View errorView;
    private Button retryButton;
    private boolean buffering = false;
    /**
     * Set in onPause and onStop, so a player rebuilt after the activity comes back starts with
     * playWhenReady false and waits for the resume button.
     */
    private boolean wasPaused = false;
    private boolean paused = false;
    private boolean seeking = false;
    private TextView errorMessageView;
    private boolean hasError = false;
    private DefaultTimeBar timeBar;
    private boolean controlsVisible = false;
    private View touchOverlay;
    /**
     * Posted 3000 ms after the controls are shown. It hides them only if no blocking flag is set
     * at that moment.
     */
    public Runnable hideControlsTask = () -> autoHideControls();
    private View controlsPanel;
    private View topBar;
    private View bottomBar;
    /**
     * True when playback reads the local file. Both the network check in initializePlayer and the
     * error message in onPlayerError depend on it.
     */
    private boolean encryptedSource = false;
    private ImaAdsLoader adsLoader;
    private Uri adTagUri;
    private OfflineCache apiConfig;
    /// orientation listener
    private OrientationEventListener orientationListener;

    private class PlaybackEventListener implements Player.Listener {

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {

        }

        @Override
        public void onTracksChanged(Tracks tracks) {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters parameters) {

        }

        @Override
        public void onIsLoadingChanged(boolean value) {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Cleared on every state change, so only the READY-but-not-playing branch below leaves
            // the overlay pinned as paused.
            paused = false;
            switch (playbackState){
                case 2: // buffering
                case 1: // idle
                    // IDLE and BUFFERING share this branch. Both keep autoHideControls from hiding
                    // the overlay until READY clears the flag.
                    buffering = true;
                    // When playback is wanted, the pause button and spinner are shown. Otherwise
                    // the resume button is shown with no spinner, since nothing is loading for
                    // playback.
                    if(playWhenReady) {
                        resumeButton.setVisibility(View.GONE);
                        pauseButton.setVisibility(View.VISIBLE);

                        loadingIndicator.setVisibility(View.VISIBLE);
                    } else {
                        resumeButton.setVisibility(View.VISIBLE);
                        pauseButton.setVisibility(View.GONE);
                        loadingIndicator.setVisibility(View.GONE);
                    }
                    setControlsVisible(true);
                    break;
                case 4: // ended
                    // The finish event is logged in two ways: as an action with an empty argument
                    // list, and as a posted event carrying the whole video.
                    analyticsTracker.addVideoAction(video.get_id(), "finish", new JSONArray());
                    analyticsTracker.postVideoEvent("finish", video);

                    // The screen may sleep again once the video has ended, and the controls stay
                    // up so the user can stop or replay.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    setControlsVisible(true);
                    break;
                case 3: // ready
                    buffering = false;
                    // READY with playWhenReady means real playback, so the controls hide and the
                    // screen is kept on. READY without it is a user pause, which pins the controls
                    // and lets the screen sleep.
                    if(player.getPlayWhenReady()) {
                        resumeButton.setVisibility(View.GONE);
                        pauseButton.setVisibility(View.VISIBLE);

                        setControlsVisible(false);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else {
                        resumeButton.setVisibility(View.VISIBLE);
                        pauseButton.setVisibility(View.GONE);
                        paused = true;
                        setControlsVisible(true);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                    loadingIndicator.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public void onRepeatModeChanged(int value) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean value) {

        }

        @Override
        public void onPlayerError(PlaybackException error) {
            // The local file needs no network, so its failures are reported as internal errors. A
            // stream failure is blamed on playback when the network is up and on connectivity when
            // it is down.
            if(encryptedSource || AppUtils.isNetworkAvailable(getApplicationContext())) {
                if(encryptedSource)
                    setErrorVisible(true, getString(R.string.video_playback_internal_error));
                else
                    setErrorVisible(true, getString(R.string.video_playback_error));
            } else {
                setErrorVisible(true, getString(R.string.no_internet_connection_message));
            }
        }

        @Override
        public void onPositionDiscontinuity(int value) {

        }

    }

    private void autoHideControls() {
        // Every blocking flag must be clear. For example, a scrub still in progress keeps seeking
        // true, so the scheduled hide does nothing and the controls stay up until the next show
        // reschedules it.
        if(!buffering && !paused && !seeking && !qualityMenuShowing && !hasError)
            setControlsVisible(false);
    }

    private void setControlsVisible(boolean visible) {
        if(visible) {
            AppUtils.fadeIn(controlsPanel);
            // The overlay is darker behind the error view (0.9) than behind normal controls (0.6).
            AppUtils.setViewAlpha(touchOverlay, hasError ? 0.9 : 0.6);
            bottomBar.animate().translationY(0);
            topBar.animate().translationY(0);

            controlsVisible = true;
            // Removing the pending hide first means repeated shows restart the 3-second countdown
            // instead of stacking several hides.
            handler.removeCallbacks(hideControlsTask);
            handler.postDelayed(hideControlsTask, 3000);
        } else {
            AppUtils.fadeOut(controlsPanel);
            AppUtils.setViewAlpha(touchOverlay, 0);
            // Hiding slides the bottom bar down by 100 and the top bar up by 100, and showing
            // moves both back to 0.
            bottomBar.animate().translationY(100);
            topBar.animate().translationY(-100);

            controlsVisible = false;
        }
    }

    private boolean applyQualitySelection(MenuItem menuItem, int groupId) {
        // Only items from group 1, the group populateQualityMenu adds, are handled. Returning
        // false for anything else lets other click handling run.
        if (player != null && menuItem.getGroupId() == 1) {
            // Item ids start at 1, so item id 3 gives selectedQualityIndex 2.
            selectedQualityIndex = menuItem.getItemId() - 1;
            com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo currentMappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            int trackType = 0;
            for (int i = 0; i < currentMappedTrackInfo.getRendererCount(); i++) {
                trackGroups = currentMappedTrackInfo.getTrackGroups(0);
                if (trackGroups.length != 0) {
                    // 2 is the video renderer type
                    if (player.getRendererType(i) == 2) {
                        trackType = i;
                    }
                }
            }
            // The array lists every index in reverse. With a length of 3 it is [2, 1, 0], and the
            // first menu item passes all of them to the override.
            int[] tracks = new int[trackGroups.length];

            for (int i = 0; i < tracks.length; i++)
                tracks[i] = tracks.length - i - 1;

            DefaultTrackSelector.SelectionOverride override;

            // Item 1 overrides with all tracks. Any other item overrides with the single track
            // selectedQualityIndex - 1 in group 0, so item 3 selects track 1.
            if (menuItem.getItemId() == 1) {
                qualityTrackSelector = new DefaultTrackSelector(this, trackSelectionFactory);
                override = new DefaultTrackSelector.SelectionOverride(0, tracks);
            } else {
                qualityTrackSelector = new DefaultTrackSelector(this, adaptiveTrackSelectionFactory);
                override = new DefaultTrackSelector.SelectionOverride(0, selectedQualityIndex - 1);
            }

            // The parameters are built from qualityTrackSelector but applied to trackSelector,
            // which is the selector the player was built with.
            DefaultTrackSelector.Parameters.Builder parameters = qualityTrackSelector.buildUponParameters();
            // Update the renderer to force the given SelectionOverride for the track group at given index.
            parameters.setSelectionOverride(trackType, trackGroups, override);
            // Apply the built parameters to the trackSelector to enable track's selection
            trackSelector.setParameters(parameters);

            return true;
        }
        return false;
    }

    private boolean isPortraitAngle(int orientation) {
        // True within 15 degrees either side of upright (345 to 360 or 0 to 15). For example, 350
        // passes and 20 fails. The listener's unknown value of -1 fails both this and the
        // landscape check.
        return orientation >= 345 && orientation <= 360 || orientation >= 0 && orientation <= 15;
    }

    private boolean isLandscapeAngle(int orientation) {
        // True within 15 degrees of either side-on position, 90 or 270. For example, 100 passes
        // and 120 fails.
        return orientation >= 75 && orientation <= 105 || orientation >= 255 && orientation <= 285;
    }

    private void releasePlayer() {
        if (player != null) {
            // The position and item index are read before release so that initializePlayer can
            // seek back to them.
            playbackPositionMs = player.getCurrentPosition();
            mediaWindowIndex = player.getCurrentMediaItemIndex();
            // The ads loader is detached before the player it was given is released.
            adsLoader.setPlayer(null);

            player.release();
            player = null;
        }
    }

    private void setErrorVisible(boolean visible, String message) {
        if(visible) {
            hasError = true;
            // The playback area and the error view are swapped rather than stacked. hasError also
            // keeps autoHideControls from hiding the overlay while the message is shown.
            playbackView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);

            errorMessageView.setText(message);
        } else {
            hasError = false;
            playbackView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        }
    }

    private void populateQualityMenu(PopupMenu menu, PopupMenu.OnMenuItemClickListener clickListener, int groupId) {
        // Returns early, with no items or listeners set, when there is no player or the video has
        // no stream qualities.
        if (player == null)
            return;
        if (video.getStreamQualities() == null || video.getStreamQualities().size() == 0)
            return;

        int size = video.getStreamQualities().size();
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // A supplied listener gets the click first. If it is null or returns false, the
                // click falls through to applyQualitySelection.
                return ((clickListener != null && clickListener.onMenuItemClick(menuItem)) || applyQualitySelection(menuItem, groupId));
            }
        });

        menu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu popupMenu) {
                // Dismissing clears the flag that blocked auto-hide, schedules the hide again and
                // reapplies the fullscreen system UI flags.
                qualityMenuShowing = false;
                handler.postDelayed(hideControlsTask, 3000);
                setImmersiveMode();
            }
        });

        Menu menuItems = menu.getMenu();
        // Each quality becomes an item in group 1 with id i + 1, titled from the video's data in
        // list order.
        for (int i = 0; i < size; i++)
            menuItems.add(1, i + 1, 0, video.getStreamQualities().get(i).getTitle());
        // The group is made exclusive-checkable, so checking the saved item shows it as the
        // current choice.
        menuItems.setGroupCheckable(1, true, true);

        menuItems.findItem(selectedQualityIndex + 1).setChecked(true);
    }

    private int getCurrentPositionMs() {
        // Returns 0 when no player exists. Callers divide by 1000 to log whole seconds.
        return player != null ? (int)player.getCurrentPosition() : 0;
    }

    private void setImmersiveMode() {
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    private void initializePlayer() {

        // The local file is read through EncryptedMediaDataSourceNew, while the stream uses the
        // default data source factory.
        DataSource.Factory encryptedMediaDataSourceFactory = EncryptedMediaDataSourceNew::new;
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(
                getApplicationContext(), "android");
        MediaSource videoSource;
        AdsMediaSource adSource;
        DownloadPermissionChecker downloadPermissionChecker = new DownloadPermissionChecker();
        if(downloadPermissionChecker.isVideoDownloadable(video)) {
            // The local file path is the cache directory plus the video id, for example
            // "<cacheDir>/<id>".
            String rawFilePath = apiConfig.getCacheDirectory() + "/" + video.get_id();
            videoSource = new ProgressiveMediaSource.Factory(encryptedMediaDataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(Uri.parse(rawFilePath)));
            // Each branch wraps its content in an AdsMediaSource bound to the ad tag, the ads
            // loader and the player view, alongside the plain videoSource.
            adSource = new AdsMediaSource(videoSource, new DataSpec(adTagUri), adTagUri, new DefaultMediaSourceFactory(encryptedMediaDataSourceFactory), adsLoader, playerView);
            encryptedSource = true;
        } else {
            String fileUrl = AppUtils.getVideoStreamUrl(getApplicationContext(), video, true);
            videoSource = new HlsMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(Uri.parse(fileUrl)));
            adSource = new AdsMediaSource(videoSource, new DataSpec(adTagUri), adTagUri, new DefaultMediaSourceFactory(dataSourceFactory), adsLoader, playerView);
            encryptedSource = false;
        }

        // The player is built only when the content can be reached: always for the local file, and
        // for the stream only when the network is up. Otherwise the error view is shown and player
        // stays null.
        if (encryptedSource || AppUtils.isNetworkAvailable(this)) {
            setErrorVisible(false, "");
            // An existing player is reused. Only a null player, at first start or after
            // releasePlayer, is rebuilt and reattached.
            if (player == null) {
                trackSelectionFactory = new AdaptiveTrackSelection.Factory();
                trackSelector = new DefaultTrackSelector(this, trackSelectionFactory);

                player = new ExoPlayer.Builder(this, new DefaultRenderersFactory(this), new DefaultMediaSourceFactory(this), trackSelector, new DefaultLoadControl(), DefaultBandwidthMeter.getSingletonInstance(this), new DefaultAnalyticsCollector(com.google.android.exoplayer2.util.Clock.DEFAULT)).setLooper(Util.getCurrentOrMainLooper()).setUseLazyPreparation(true).build();

                player.addListener(playerListener);
                playerView.setPlayer(player);
                adsLoader.setPlayer(player);
                // The player is told whether to play once ready from wasPaused. It then seeks to
                // the saved item and position, which are 0 and 0 on the first build.
                player.setPlayWhenReady(!wasPaused);
                player.seekTo(mediaWindowIndex, playbackPositionMs);
            }
            // When the checker reports that the download feature is missing, a toast is shown and
            // the ad-wrapped source is prepared. Otherwise the plain source is prepared.
            if(downloadPermissionChecker.lacksDownloadFeature()) {
                Toast.makeText(VideoViewActivity.this, R.string.download_subscription_expired, Toast.LENGTH_SHORT).show();
                player.prepare(adSource, false, false);
            }
            else
                player.prepare(videoSource, false, false);
        } else
            setErrorVisible(true, getString(R.string.no_internet_connection_message));

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped with ViewPump before the activity uses it.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            // The fullscreen button locks the activity to sensor landscape and records the
            // request. The orientation listener later unlocks it once the device is really held
            // sideways.
            case R.id.video_fullscreen:
                landscapeRequested = true;
                portraitRequested = false;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            case R.id.video_original:
                landscapeRequested = false;
                portraitRequested = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
            case R.id.video_resume:
                // Pause and resume only toggle playWhenReady. The listener's READY branch then
                // swaps the buttons and updates the screen-on flag. Each action is logged with the
                // position in whole seconds.
                player.setPlayWhenReady(true);
                analyticsTracker.addVideoAction(video.get_id(), "resume", new JSONArray().put(getCurrentPositionMs() / 1000));
                analyticsTracker.postVideoEvent("resume", video);
                break;
            case R.id.video_pause:
                player.setPlayWhenReady(false);
                analyticsTracker.addVideoAction(video.get_id(), "pause", new JSONArray().put(getCurrentPositionMs() / 1000));
                analyticsTracker.postVideoEvent("pause", video);
                break;
            case R.id.touch_overlay:
                // A tap shows hidden controls. When an error is displayed, a tap always shows them
                // rather than toggling them.
                if (!controlsVisible || hasError)
                    setControlsVisible(true);
                else
                    setControlsVisible(false);
                break;
            case R.id.video_quality:
                showVideoQualityPopup(view);
                break;
            case R.id.video_stop:
                // Stopping within the last 10 seconds counts as finishing. For example, with a
                // duration of 300, position 292 s gives 292 ≥ 290, which logs "finish", while 200
                // s logs "stop" with [200].
                if ((int)(getCurrentPositionMs() / 1000) >= video.getDuration() - 10) {
                    analyticsTracker.addVideoAction(video.get_id(), "finish", new JSONArray());
                    analyticsTracker.postVideoEvent("finish", video);
                } else {
                    analyticsTracker.addVideoAction(video.get_id(), "stop", new JSONArray().put(getCurrentPositionMs() / 1000));
                    analyticsTracker.postVideoEvent("stop", video);
                }
                this.finish();
                break;
            case R.id.retry_button:
                // The error view is cleared before the rebuild, and initializePlayer shows it
                // again if the network is still down. Play is forced on only when a player now
                // exists.
                setErrorVisible(false, "");
                initializePlayer();
                if (player != null)
                    player.setPlayWhenReady(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Swaps which fullscreen button is visible to match the orientation being switched to.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullscreenEnterView.setVisibility(View.GONE);
            fullscreenExitView.setVisibility(View.VISIBLE);
        } else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            fullscreenEnterView.setVisibility(View.VISIBLE);
            fullscreenExitView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_view);

        Intent intent = this.getIntent();
        Gson gson = new GsonBuilder().create();
        // The video comes from the "video" intent extra, parsed from JSON by Gson. Later code
        // dereferences it throughout, so this extra is required.
        video = gson.fromJson(intent.getStringExtra("video"), NVKVideo.class);

        playerListener = new PlaybackEventListener();

        playerView = findViewById(R.id.player_view);

        fullscreenEnterView = findViewById(R.id.video_fullscreen);
        fullscreenEnterView.setOnClickListener(this);

        fullscreenExitView = findViewById(R.id.video_original);
        // A value of 2 is Configuration.ORIENTATION_LANDSCAPE. Only the button that matches the
        // starting orientation is made visible here.
        if(this.getResources().getConfiguration().orientation == 2)
            fullscreenExitView.setVisibility(View.VISIBLE);
        else
            fullscreenEnterView.setVisibility(View.VISIBLE);
        fullscreenExitView.setOnClickListener(this);

        resumeButton = findViewById(R.id.video_resume);
        resumeButton.setOnClickListener(this);

        pauseButton = findViewById(R.id.video_pause);
        pauseButton.setOnClickListener(this);

        playbackView = findViewById(R.id.playback_view);

        qualityButton = findViewById(R.id.video_quality);
        qualityButton.setOnClickListener(this);

        loadingIndicator = findViewById(R.id.loading_indicator);

        stopButton = findViewById(R.id.video_stop);
        stopButton.setOnClickListener(this);

        errorView = findViewById(R.id.video_error_view);
        errorMessageView = findViewById(R.id.video_error_message);

        retryButton = findViewById(R.id.retry_button);
        retryButton.setOnClickListener(this);

        // The controls start out marked visible, matching the layout before the first call to
        // setControlsVisible.
        controlsVisible = true;
        // A Handler built without a looper binds to this thread's looper, here the main thread, so
        // hideControlsTask runs on the UI thread.
        handler = new Handler();
        touchOverlay = findViewById(R.id.touch_overlay);
        controlsPanel = findViewById(R.id.video_controls);
        topBar = findViewById(R.id.top_bar);
        bottomBar = findViewById(R.id.bottom_bar);
        touchOverlay.setOnClickListener(this);

        titleView = findViewById(R.id.video_title);
        artistsView = findViewById(R.id.artists);

        titleView.setText(video.getTitle());
        artistsView.setText(AppUtils.joinArtistNames(new ArrayList<>(video.get_artists())));

        timeBar = findViewById(R.id.exo_progress);
        timeBar.addListener(new com.google.android.exoplayer2.ui.TimeBar.OnScrubListener() {
            @Override
            public void onScrubMove(com.google.android.exoplayer2.ui.TimeBar slider, long position) {

            }

            @Override
            public void onScrubStart(com.google.android.exoplayer2.ui.TimeBar slider, long position) {
                // While scrubbing, seeking stays true so that auto-hide cannot take the time bar
                // away from the user.
                seeking = true;
            }

            @Override
            public void onScrubStop(com.google.android.exoplayer2.ui.TimeBar slider, long position, boolean canceled) {
                seeking = false;
                // The seek is logged with two values in seconds: the player's position read at
                // scrub stop, then the scrub target. For example, 42,500 ms and 120,000 ms give
                // [42, 120]. Playback is then resumed.
                analyticsTracker.addVideoAction(video.get_id(), "seek", new JSONArray().put(getCurrentPositionMs() / 1000).put(position / 1000));
                analyticsTracker.postVideoEvent("seek", video);
                player.setPlayWhenReady(true);
            }
        });

        orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Once the requested orientation is physically reached, both requests are cleared
                // and the lock returns to SENSOR, so the device can rotate freely again.
                if(portraitRequested && (isPortraitAngle(orientation)) ||
                        landscapeRequested && (isLandscapeAngle(orientation))) {
                    portraitRequested = false;
                    landscapeRequested = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        };

        // The listener is enabled only when a sensor can report orientation. onDestroy disables
        // it.
        if(orientationListener.canDetectOrientation())
            orientationListener.enable();
        else orientationListener.disable();

        String adTagString = getResources().getString(R.string.video_adTag);
        // The ad tag URI is produced by Tapsell from a string resource and then shared by the ads
        // loader and both ad sources.
        adTagUri = Uri.parse(Tapsell.getVastTag(adTagString));
        adsLoader = new ImaAdsLoader(this, adTagUri);

        this.apiConfig = OfflineCache.getInstance(getApplicationContext());

        analyticsTracker = new PlaybackLogger(getApplicationContext(), new ApiClient(this), apiConfig);
        analyticsTracker.setVideoContext("video");
        analyticsTracker.setVideoContextId(video.get_id());


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        orientationListener.disable();
    }

    @Override
    public void onPause() {
        super.onPause();
        // On API 23 and below the player lives from onResume to onPause. On API 24 and above it
        // lives from onStart to onStop, because the activity can stay visible while paused in
        // multi-window mode.
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        wasPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        setImmersiveMode();
        // On newer APIs this rebuilds only when no player exists, for example when onStart hit the
        // offline branch and left player null.
        if (Util.SDK_INT <= 23 || player == null) {
            initializePlayer();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > 23) {
            initializePlayer();
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The play log is uploaded on every stop, before the player is released.
        analyticsTracker.uploadVideoPlaylog();
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
        wasPaused = true;
    }

    public void showVideoQualityPopup(View anchor) {
        // The flag is set before the menu is filled, which keeps the controls from auto-hiding
        // while the popup is open. The onDismiss listener clears it again.
        this.qualityMenuShowing = true;
        PopupMenu popup = new PopupMenu(this, anchor);
        populateQualityMenu(popup, null, 0);
        popup.show();
    }
}
