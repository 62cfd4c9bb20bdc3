/*
 * Plays one video from the intent's "video" extra on a TextureView, through an AudioPlayer built
 * once the surface is available, and drives an overlay of playback controls. The player reads
 * either a downloaded local file or an HTTP source. Two Handlers work the overlay:
 * progressRunnable refreshes the seek bar every 250 ms while playing, and hideControlsRunnable
 * hides the overlay 3 seconds after it is shown unless something holds it open. Player state
 * callbacks set the buffering and paused flags, and play, pause, seek, stop and finish events go
 * to a PlaybackReporter. When a video ends online, the next related video is loaded in its place.
 */
package com.pelvirio.Solreto.Videos;

import utils.AppUtils;
import utils.Logger;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import app.nvk.Solreto.R;

import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer.util.Util;
import com.pelvirio.Solreto.DB.PreferenceData;
import com.pelvirio.Solreto.Entities.NVKVideo;
import com.pelvirio.Solreto.Global.Solreto;
import com.pelvirio.Solreto.Tracking.PlaybackReporter;

import SDK.api.ApiClient;
import SDK.player.AudioPlayer;
import SDK.player.HttpSource;
import SDK.player.LocalSource;
import SDK.player.PlaybackStats;
import SDK.storage.DownloadStore;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The activity is its own listener for player state, surface lifecycle, clicks, seek-bar drags and
 * audio capability changes, and it also acts as the MediaPlayerControl.
 */
public class VideoViewActivity extends Activity implements AudioPlayer.PlayerListener, TextureView.SurfaceTextureListener, View.OnClickListener,
		MediaController.MediaPlayerControl, SeekBar.OnSeekBarChangeListener, AudioCapabilitiesReceiver.Listener {

	private static final String TAG = VideoViewActivity.class.getName();

	private AspectRatioFrameLayout videoFrame;
	private AudioPlayer player;

	/**
	 * Passed to AppUtils.getVideoUri when building the HTTP source.
	 */
	private boolean useCache = true;
	/**
	 * Read from the "offline" intent extra; when true, playback does not move on to related videos
	 * at the end.
	 */
	private boolean offlineMode = false;
	/**
	 * Set by startPlayback according to the source it picks; onError uses it to choose the error
	 * message.
	 */
	private boolean playingOffline = false;

	private SurfaceTexture surfaceTexture; 
	private TextureView textureView;

	/**
	 * Saved in releasePlayer and applied with seekTo to the next player built, so a rebuilt player
	 * resumes where the old one stopped.
	 */
	private long resumePosition;
	/**
	 * True after a player is built, after playback ends and after an error; startPlayback calls
	 * prepare() only while it is set.
	 */
	private boolean needsPrepare;
	/**
	 * Registered in onCreate and unregistered in onDestroy; its callback is
	 * onAudioCapabilitiesChanged.
	 */
	private AudioCapabilitiesReceiver playerBuilder;
	private File downloadFile;
	private ApiClient analytics;
	private PlaybackReporter videoTracker;
	private DownloadStore accessChecker;
	/**
	 * Replaced by a related video when playback ends, so later tracking calls and getDuration use
	 * whichever video is current.
	 */
	NVKVideo video;

	public View playPauseContainer;
	public ProgressBar loadingProgressBar;
	public TextView playButton, pauseButton;
	public TextView titleTextView, artistTextView;
	public SeekBar progressSeekBar;
	public TextView durationTextView, currentTimeTextView;
	public TextView expandButton, contractButton;
	public Handler progressHandler, hideHandler;
	public Runnable progressRunnable, hideControlsRunnable;

	private View overlay, overlayContainer, topLayoutContainer, bottomLayoutContainer;
	private TextView closeButton, qualityButton;
	private OrientationEventListener orientationListener;

	private View loadingErrorLayout;
	private TextView loadingErrorTextView;
	private Button refreshButton;

	public boolean hasStarted = false;
	/**
	 * hideControlsRunnable reads all of these, and also buffering, before it hides anything.
	 */
	private boolean controlsVisible, showingError, qualityPopupShowing, paused, seeking;
	/**
	 * Set by the expand and contract buttons; the orientation listener clears them and hands
	 * rotation back to the sensor once the device is physically held in the requested orientation.
	 */
	private boolean expandRequested = false, contractRequested = false;

	private PlaybackStats playerListener;
	/**
	 * Starts at 1, so the first related video (index 0) is never auto-played.
	 */
	private int relatedIndex = 1;
	private boolean pendingReset = false;

	public VideoViewActivity() {
		hideControlsRunnable = new Runnable() {

			@Override
			public void run() {
				// The overlay stays up while buffering, paused, seeking, choosing quality or
				// showing an error.
				if (!buffering && !paused && !seeking && !qualityPopupShowing && !showingError) {
					hideControls();
				}
			}
		};

		// Updates the seek bar and time while playing; once paused or stopped it shows the controls instead.
		progressRunnable = new Runnable() {

			@Override
			public void run() {
				// The runnable does not repost itself when the player or seek bar is missing, so
				// the loop ends there.
				if (player != null && progressSeekBar != null) {
					int position = getCurrentPosition();
					if (progressHandler != null && !paused) {
						// Kept so that the paused branch below can put the thumb back at the last
						// playing position.
						lastPosition = position;
						// While the user drags the thumb, only the time label follows playback.
						if (!seeking) {
							progressSeekBar.setProgress(position);
						}
						setCurrentTimeText(position);
						// The loop continues only down this branch; pausing sends the next tick to
						// the else branch, which does not repost.
						progressHandler.postDelayed(this, 250);
					} else {
						showControls();
						updateControls();
						// When not paused (no progress handler), the bar and label are reset to
						// zero.
						if (!paused) {
							progressSeekBar.setProgress(0);
							setCurrentTimeText(0);
						} else {
							progressSeekBar.setProgress(lastPosition);
							setCurrentTimeText(lastPosition);
						}
					}
				}
			}
		};
	}

	/**
	 * Must run after setContentView, and after video is read from the intent, because bindVideo
	 * reads it.
	 */
	private void initViews() {
		videoFrame = (AspectRatioFrameLayout) findViewById(R.id.video_frame);
		textureView = (TextureView) findViewById(R.id.textureView);
		textureView.setSurfaceTextureListener(this);
		overlay = findViewById(R.id.videoPlayerOverlay);
		overlayContainer = findViewById(R.id.videoPlayerOverlayContainer);
		topLayoutContainer = findViewById(R.id.videoPlayerTopLayoutContainer);
		bottomLayoutContainer = findViewById(R.id.videoPlayerBottomLayoutContainer);

		overlay.setOnClickListener(this);
		// The overlay starts out visible.
		controlsVisible = true;
		showingError = false;
		qualityPopupShowing = false;

		playPauseContainer = findViewById(R.id.videoPlayerPlayPauseContainer);
		closeButton = (TextView) findViewById(R.id.videoPlayerCloseButton);
		qualityButton = (TextView) findViewById(R.id.videoPlayerQualityButton);
		playButton = (TextView) findViewById(R.id.videoPlayerPlayButton);
		pauseButton = (TextView) findViewById(R.id.videoPlayerPauseButton);
		loadingProgressBar = (ProgressBar) findViewById(R.id.videoPlayerLoadingProgressBar);
		progressSeekBar = (SeekBar) findViewById(R.id.videoPlayerProgressSeekBar);
		durationTextView = (TextView) findViewById(R.id.videoPlayerDurationTextView);
		currentTimeTextView = (TextView) findViewById(R.id.videoPlayerCurrentTimeTextView);
		titleTextView = (TextView) findViewById(R.id.videoPlayerTitleTextView);
		artistTextView = (TextView) findViewById(R.id.videoPlayerArtistTextView);
		expandButton = (TextView) findViewById(R.id.videoPlayerExpandButton);
		contractButton = (TextView) findViewById(R.id.videoPlayerContractButton);

		// Only one of expand and contract is shown, matching the current orientation;
		// onConfigurationChanged keeps them in step later.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			contractButton.setVisibility(View.VISIBLE);
		} else {
			expandButton.setVisibility(View.VISIBLE);
		}

		loadingErrorLayout = findViewById(R.id.loadingErrorLayout);
		loadingErrorTextView = (TextView) findViewById(R.id.loadingErrorTextView);
		refreshButton = (Button) findViewById(R.id.contentRefreshButton);

		closeButton.setOnClickListener(this);
		qualityButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		pauseButton.setOnClickListener(this);
		expandButton.setOnClickListener(this);
		contractButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);

		// Both handlers exist only from here on, and the runnables and start() use them.
		hideHandler = new Handler();
		progressHandler = new Handler();
		bindVideo();

		orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL)  {
			@Override
			public void onOrientationChanged(int orientation) {
				// The operator precedence gives (expandRequested && portrait) ||
				// (contractRequested && landscape).
				if (expandRequested && isPortraitAngle(orientation) || (contractRequested && isLandscapeAngle(orientation))) {
					expandRequested = false;
					contractRequested = false;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}
			}
		};
		// The listener is only enabled when the device can report orientation.
		if (orientationListener.canDetectOrientation()) {
			orientationListener.enable();
		} else {
			orientationListener.disable();
		}
	}

	/**
	 * The angle is in degrees: portrait means within 15 of 0 or 360, so 350 and 10 match and 20
	 * does not. The value -1, reported when the device lies flat, matches neither.
	 */
	private boolean isPortraitAngle(int orientation) {
		return orientation >= 345 && orientation <= 360 || (orientation >= 0 && orientation <= 15);
	}

	/**
	 * Landscape means within 15 of 90 or 270: 100 and 260 match, 120 does not.
	 */
	private boolean isLandscapeAngle(int orientation) {
		return orientation >= 75 && orientation <= 105 || (orientation >= 255 && orientation <= 285);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		// Playback waits for this callback because startPlayback wraps this texture in a Surface.
		surfaceTexture = surface;
		startPlayback(true);
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		// Do nothing.
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// After we return from this we can't use the surface any more.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	/**
	 * Each call restarts the 3-second auto-hide. The overlay is dimmed to 0.9 alpha while an error
	 * shows and to 0.6 otherwise.
	 */
	private void showControls() {
		AppUtils.showView(overlayContainer);
		AppUtils.setAlpha(overlay, showingError ? 0.9 : 0.6);
		bottomLayoutContainer.animate().translationY(0);
		topLayoutContainer.animate().translationY(0);
		controlsVisible = true;

		// Removing first leaves at most one pending hide.
		hideHandler.removeCallbacks(hideControlsRunnable);
		hideHandler.postDelayed(hideControlsRunnable, 3000);
	}

	private void hideControls() {
		AppUtils.hideView(overlayContainer);
		AppUtils.setAlpha(overlay, 0.0);
		// Moves the bottom bar down and the top bar up by 100 pixels each.
		bottomLayoutContainer.animate().translationY(100);
		topLayoutContainer.animate().translationY(-100);
		controlsVisible = false;
	}

	private void showError(String error) {
		// Besides swapping the layouts, the flag keeps the overlay from auto-hiding.
		showingError = true;
		playPauseContainer.setVisibility(View.GONE);
		loadingErrorLayout.setVisibility(View.VISIBLE);
		loadingErrorTextView.setText(error);
	}

	private void hideError() {
		showingError = false;
		loadingErrorLayout.setVisibility(View.GONE);
		playPauseContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * The seek bar's maximum comes from the video's stated duration in milliseconds, not from the
	 * player.
	 */
	public void setupSeekBar() {

		seeking = false;
		if (progressSeekBar != null) {
			long duration = getDuration();
			setDurationText((int) duration);
			progressSeekBar.setMax((int) duration);
			progressSeekBar.setProgress(0);
			progressSeekBar.setOnSeekBarChangeListener(this);
		}
	}

	public void setDurationText(int duration) {
		StringBuilder durationTorat = new StringBuilder();
		// Whole minutes, then the remaining seconds: 125000 ms gives 2 and 125-120=5, so "02:05".
		// Minutes are not wrapped into hours, so 3725000 ms shows "62:05".
		durationTorat.append(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))));
		durationTextView.setText(durationTorat);
	}

	public void setCurrentTimeText(int currentTime) {
		StringBuilder currentTimeTorat = new StringBuilder();
		// Same minutes:seconds formatting as setDurationText, applied to the playback position.
		currentTimeTorat.append(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(currentTime),
                TimeUnit.MILLISECONDS.toSeconds(currentTime)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentTime))));
		currentTimeTextView.setText(currentTimeTorat);
	}

	/**
	 * Play shows when paused and Pause otherwise; the spinner shows only while buffering and a
	 * network is available.
	 */
	public void updateControls() {

		playButton.setVisibility(paused ? View.VISIBLE : View.GONE);
		pauseButton.setVisibility(!paused ? View.VISIBLE : View.GONE);
		loadingProgressBar.setVisibility(buffering ? View.VISIBLE : View.GONE);

		if (AppUtils.isNetworkAvailable(getApplicationContext())) {
			loadingProgressBar.setVisibility(buffering ? View.VISIBLE : View.GONE);
		} else {
			// With no network, the spinner is hidden even if buffering is set.
			loadingProgressBar.setVisibility(View.GONE);
		}
	}

	public void bindVideo() {
		// Does nothing when no video was passed in.
		if (video != null) {
			titleTextView.setText(video.getTitle());
			artistTextView.setText(AppUtils.formatArtists(video.get_artists()));
			setDurationText(getDuration());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.contentRefreshButton:
				// An existing player is reused; onError has set needsPrepare, so startPlayback
				// prepares it again.
				hideError();
				startPlayback(true);
				break;
			case R.id.videoPlayerOverlay:
				if (controlsVisible) {
					hideControls();
				} else {
					showControls();
				}
				break;
			case R.id.videoPlayerCloseButton:

				// Position is in milliseconds and duration in seconds. With a 200 s video,
				// stopping at 191 s gives 191 >= 190, so it counts as finished.
				if (getCurrentPosition() / 1000 >= video.getDuration() - 10) {
					videoTracker.reportEvent(video.get_id(), "finish", new JSONArray());
					videoTracker.logEvent("finish", video);
				} else {
					// The stop position is sent in whole seconds.
					videoTracker.reportEvent(video.get_id(), "stop",
							new JSONArray().put(getCurrentPosition() / 1000));
					videoTracker.logEvent("stop", video);
				}
				finish();
				break;
			case R.id.videoPlayerQualityButton:
				showVideoQualityPopup(v);
				break;
			case R.id.videoPlayerPlayButton:
				// The resume is reported before start(), with the position at the moment of the
				// tap.
				videoTracker.reportEvent(video.get_id(), "resume",
						new JSONArray().put(getCurrentPosition() / 1000));
				videoTracker.logEvent("resume", video);
				start();
				updateControls();
				break;
			case R.id.videoPlayerPauseButton:
				pause();
				updateControls();
				// The pause is reported after pausing, so the position sent is where playback
				// stopped.
				videoTracker.reportEvent(video.get_id(), "pause", new JSONArray().put(getCurrentPosition() / 1000));
				videoTracker.logEvent("pause", video);
				break;
			case R.id.videoPlayerExpandButton:
				// Forces landscape and marks contractRequested, so the orientation listener
				// releases the lock once the device is actually turned to landscape.
				contractRequested = true;
				expandRequested = false;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				break;
			case R.id.videoPlayerContractButton:
				contractRequested = false;
				// Forces portrait and releases the lock once the device is held in portrait.
				expandRequested = true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
				break;
			default:
				break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// While seeking, progressRunnable leaves the thumb alone and the controls do not
		// auto-hide.
		seeking = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		// Sends the old and new positions in seconds; the old one is read before seekTo moves the
		// player.
		videoTracker.reportEvent(video.get_id(), "seek", new JSONArray()
				.put(getCurrentPosition() / 1000)
				.put(progressSeekBar.getProgress() / 1000));
		videoTracker.logEvent("seek", video);

		seeking = false;
		// The seek bar range is in milliseconds, the same unit the player seeks in.
		seekTo(progressSeekBar.getProgress());
		setCurrentTimeText(seekBar.getProgress());
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getAudioSessionId() {
		return 0;
	}

	@Override
	public int getBufferPercentage() {
		return 0;
	}

	@Override
	public int getCurrentPosition() {
		// Returns 0 until a player exists, for example before the surface is available.
		int position = 0;
		if (player != null) {
			position = player.getPlayerControl().getCurrentPosition();
		}
		return position;
	}

	@Override
	public int getDuration() {
		// The duration is built from the video's metadata in seconds, so it is known before the
		// player is prepared.
		return video.getDuration() * 1000;
	}

	/**
	 * Set in onPlayerStateChanged for states 2 and 3 only when not paused, and cleared on every
	 * state change.
	 */
	private boolean buffering = false;
	public int lastPosition = 0;
	@Override
	public boolean isPlaying() {
		return player != null && player.getPlayerControl().isPlaying();
	}

	@Override
	public void pause() {
		// Set first so that the next progress tick shows the controls and stops the loop.
		paused = true;
		if (player != null) {
			player.getPlayerControl().pause();
		}
		// Lets the screen turn off while paused.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void seekTo(int pos) {
		if (this.player != null) {
			this.player.seekTo((long) pos);
		}
	}

	@Override
	public void start() {
		// Expects a player to exist, since there is no null check here.
		paused = false;
		// 5: playback has ended
		if (player.getPlaybackState() == 5) {
			// Rewinds to 0 so that Play after the end restarts the video.
			player.seekTo(0L);
		}
		player.getPlayerControl().start();
		// Restarts the progress loop, which stopped when playback paused, and resets the 3-second
		// auto-hide.
		progressHandler.postDelayed(progressRunnable, 250);
		hideHandler.removeCallbacks(hideControlsRunnable);
		hideHandler.postDelayed(hideControlsRunnable, 3000);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Orientations other than landscape and portrait leave both buttons as they are.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			expandButton.setVisibility(View.GONE);
			contractButton.setVisibility(View.VISIBLE);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			expandButton.setVisibility(View.VISIBLE);
			contractButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Calligraphy wraps the base context so that its font handling applies to this activity's
		// views.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videoview_activity);

		Solreto app = (Solreto) getApplication();
		Solreto.setCurrentActivity(this);
		Intent intent = getIntent();
		// The "video" extra is required: the views, the tracker and getDuration all read it.
		this.video = (NVKVideo) intent.getSerializableExtra("video");
		offlineMode = intent.getBooleanExtra("offline", false);

		initViews();
		analytics = new ApiClient(this);
		accessChecker = new DownloadStore(getApplicationContext());
		videoTracker = new PlaybackReporter(getApplicationContext(), this.analytics, this.accessChecker);
		videoTracker.setContentType("video");
		videoTracker.setContentId(video.get_id());

		// Audio capability changes are delivered to onAudioCapabilitiesChanged from now on.
		playerBuilder = new AudioCapabilitiesReceiver(this, this);
		playerBuilder.register();
	}

	@Override
	protected void onPause() {
		// The player is paused but kept, so playback can continue from the same point.
		if (player != null) {
			pause();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		// The tracker is flushed each time the activity stops.
		videoTracker.flush();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releasing the player also ends its stats session.
		releasePlayer();
		playerBuilder.unregister();
		orientationListener.disable();
	}

	/**
	 * Reuses an existing player and builds one only when none exists. It is called when the
	 * surface appears, on refresh, when moving to a related video and after an audio capability
	 * change.
	 */
	private void startPlayback(boolean playWhenReady) {
		if (this.player == null) {
			// The local file is used only when the video is downloaded and the premium download
			// feature is enabled; it is read from external storage under /solreto/<id>.
			if (accessChecker.isDownloaded(video)
                    && PreferenceData.hasPremiumAccess(getApplicationContext(), R.string.premium_download_feature)) {
				playingOffline = true;
				String userAgent = Util.getUserAgent(this, getString(R.string.app_name));
				LocalSource videoDataSource = new LocalSource(this, userAgent, Uri.parse(Environment.getExternalStorageDirectory() +
                "/solreto/" + video.get_id()), true);
				this.player = new AudioPlayer(videoDataSource);
			} else {
				playingOffline = false;
				String userAgent = Util.getUserAgent(this, getString(R.string.app_name));
				HttpSource videoDataSource = new HttpSource(this, userAgent, AppUtils.getVideoUri(getApplicationContext(), video, useCache));
				this.player = new AudioPlayer(videoDataSource);
			}

			this.player.addListener(this);
			// Seeks before prepare so that a rebuilt player resumes at the saved position, which
			// is 0 for a new video.
			this.player.seekTo(this.resumePosition);
			this.needsPrepare = true;
			// Each new player gets its own PlaybackStats session, registered as state, buffer and
			// metadata listener; releasePlayer ends it.
			this.playerListener = new PlaybackStats();
			this.playerListener.startSession();
			this.player.addListener((AudioPlayer.PlayerListener) this.playerListener);
			this.player.setBufferListener((AudioPlayer.PlayerBufferListener) this.playerListener);
			this.player.setMetadataListener((AudioPlayer.PlayerMetadataListener) this.playerListener);
		}

		if (this.needsPrepare) {
			// prepare() runs once per new player, or again after the end or an error.
			this.player.prepare();
			this.needsPrepare = false;
		}

		// Send the current surface to the player.
		Surface playerSurface = new Surface(surfaceTexture);
		// A new Surface is created on every call, wrapping the same texture.
		this.player.setSurface(playerSurface);
		this.player.setPlayWhenReady(playWhenReady);

		// A play event is reported on every call, including refreshes and audio rebuilds.
		videoTracker.reportEvent(video.get_id(), "play", new JSONArray());
		videoTracker.logEvent("play", video);

		paused = false;

		progressHandler.postDelayed(progressRunnable, 250);
		updateControls();
		// The seek bar is reset to 0 with the current video's duration.
		setupSeekBar();
	}

	private void releasePlayer() {
		if (this.player != null) {
			// Saves the position so the next startPlayback resumes from it. Does nothing when
			// there is no player.
			this.resumePosition = this.player.getCurrentPosition();
			this.player.release();
			this.player = null;

			this.playerListener.endSession();
			this.playerListener = null;
		}
	}

	@Override
	public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
		// Cleared on every callback; only states 2 and 3 can set it again.
		buffering = false;
		// Playback states: 1 idle, 2 preparing, 3 buffering, 4 ready, 5 ended.
		switch (playbackState) {
			case 1:
				showControls();
				break;
			case 2:
				if (!paused) {
					buffering = true;
				}
				showControls();
				break;
			case 3:
				if (!paused) {
					buffering = true;
				}
				showControls();
				break;
			case 4:
				if (!paused) {
					// When ready, the controls are hidden only if playback is not paused.
					hideControls();
				}
				if (downloadFile != null && downloadFile.exists()) {
				}
				break;
			case 5:
				// Marking paused stops the progress loop and shows the Play button; needsPrepare
				// makes the next startPlayback prepare again.
				paused = true;
				videoTracker.reportEvent(video.get_id(), "finish", new JSONArray());
				videoTracker.logEvent("finish", video);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				showControls();
				needsPrepare = true;

				if (!offlineMode) {
					// Moves on only while relatedIndex < size - 2. With 5 related videos, indices
					// 1 and 2 play, then 3 < 3 fails and playback stops.
					if (video.get_relatedVideos() != null && relatedIndex < video.get_relatedVideos().size() - 2) {
						// Replaces the current video, so later tracking and duration calls use the
						// related one; the player is rebuilt for its source, starting from zero.
						video = (NVKVideo) video.get_relatedVideos().get(relatedIndex++);
						if (video != null)  {
							releasePlayer();
							// Reset after releasePlayer, because releasePlayer has just stored the
							// old video's end position.
							resumePosition = 0;
							startPlayback(true);
						}
					}
				}
				break;
			default:
				break;
		}
		// The buttons and spinner are refreshed after every state change.
		updateControls();
	}

	@Override
	public void onError(Exception e) {
		Log.e("video player error", String.valueOf(e));

		// Streaming with no network shows the network message; a failed local file shows the play
		// error; streaming with a network shows the fetch error.
		if (!playingOffline && !(AppUtils.isNetworkAvailable(getApplicationContext()))) {
			showError(getString(R.string.no_network_error));
		} else {
			if (playingOffline)	{
				showError(getString(R.string.play_video_error));
			} else {
				showError(getString(R.string.fetch_data_error));
			}
		}
		// Makes the refresh button's startPlayback prepare the player again.
		needsPrepare = true;
	}

	@Override
	public void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees,
								   float pixelWidthHeightRatio) {
		// The ratio is width times pixel ratio over height: 1280x720 with ratio 1 gives about
		// 1.78. A height of 0 gives 1.
		videoFrame.setAspectRatio(height == 0 ? 1 : (width * pixelWidthHeightRatio) / height);
	}

	@Override
	public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
		if (player != null) {
			// The backgrounded flag and playWhenReady are read before release. The rebuilt player
			// gets both back, and releasePlayer's saved position lets it resume at the same point.
			boolean playerWasPlaying = player.isBackgrounded();
			boolean playWhenReady = player.getPlayWhenReady();
			releasePlayer();
			startPlayback(playWhenReady);
			player.setBackgrounded(playerWasPlaying);
		}
	}

	private boolean selectQuality(MenuItem item, int rendererIndex) {
		boolean isNewSelection = false;
		if (player != null && (item.getGroupId() == 1)) {
			// Menu item ids are track index plus 1, so the second item (id 2) selects track 1.
			player.setSelectedTrack(rendererIndex, item.getItemId() - 1);
			isNewSelection = true;
		}
		return isNewSelection;
	}

	public void showVideoQualityPopup(View anchor) {
		ContextThemeWrapper wrapper = new ContextThemeWrapper(this, R.style.PopupMenu);
		PopupMenu popup = new PopupMenu(wrapper, anchor);
		// Builds the menu for renderer 0 with no extra click listener.
		buildQualityMenu(popup, null, 0);
		popup.show();
		// Keeps the overlay from auto-hiding; the dismiss listener clears the flag.
		qualityPopupShowing = true;
	}

	private void buildQualityMenu(PopupMenu popup, final PopupMenu.OnMenuItemClickListener listener, final int rendererIndex) {
		// Adds no items and no listeners when there is no player or no tracks.
		if (player == null) {
			return;
		}
		int trackCount = player.getTrackCount(rendererIndex);
		if (trackCount == 0) {
			return;
		}
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// A supplied listener gets the click first; otherwise the item selects a track.
				return (listener != null && listener.onMenuItemClick(item)) || selectQuality(item, rendererIndex);
			}
		});
		popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
			@Override
			public void onDismiss(PopupMenu popupMenu) {
				qualityPopupShowing = false;
				// Restarts the auto-hide once the menu closes.
				hideHandler.postDelayed(hideControlsRunnable, 3000);
			}
		});
		Menu menu = popup.getMenu();
		for (int i = 0; i < trackCount; i++) {
			// Item ids run from 1 to trackCount, all in group 1.
			menu.add(1, i + 1, Menu.NONE, describeFormat(player.getTrackFormat(rendererIndex, i)));
		}
		// An exclusive checkable group; the currently selected track's item (id = index+1) starts
		// checked.
		menu.setGroupCheckable(1, true, true);
		menu.findItem((player.getSelectedTrack(rendererIndex)) + 1).setChecked(true);
	}

	/**
	 * When format.g is true it returns the fixed label; otherwise format.i with "p" appended, plus
	 * " (HD) " from 720 up. For example 1080 gives "1080p (HD) " and 480 gives "480p".
	 */
	private static String describeFormat(MediaFormat format) {
		return format.g ? "\u062A\u0646\u0638\u06CC\u0645 \u062E\u0648\u062F\u06A9\u0627\u0631 \u06A9\u06CC\u0641\u06CC\u062A" :
                format.i + "p" + (format.i >= 720 ? " (HD) " : "")  ;
	}

	/**
	 * Checks the external storage write permission at runtime, which this API level requires.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public boolean hasStoragePermission() {
		if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED) {
			Logger.debug("solreto_","Permission is granted");
			return true;
		} else {
			Logger.debug("solreto_","Permission is revoked");
			return false;
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	public void requestStoragePermission() {
		// Uses request code 1; the result arrives in onRequestPermissionsResult.
		ActivityCompat.requestPermissions(VideoViewActivity.this,
				new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
				1);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only the first result is logged, whether it was granted or denied.
		if (grantResults.length > 0) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Logger.debug(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
			}
			if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
				Logger.debug(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
			}
		}
	}
}
