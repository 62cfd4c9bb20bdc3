/*
 * Presents the player screen: it holds a PlayerView2, forwards playback commands to
 * MusicPlayerManager and reads user and cache data from UserRepository. attachView stores the view
 * and asks Firebase for the instance ID, whose result flows through onInstanceIdComplete into
 * registerToken. Seek-bar progress is a self-rescheduling 250 ms tick started by playMusic,
 * playTracks and onViewResumed, and stopped by pauseMusic, onViewPaused and stopSeekBarUpdate.
 * syncOfflineFiles reconciles the repository's cached tracks and videos with the files in
 * OfflineCache, then re-queues whatever is missing. Many methods call the view without a null
 * check, so they must run between attachView and detachView.
 */
package com.pelvirio.Solreto.mainActivity;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.pelvirio.Solreto.analytics.AnalyticsEvent;
import com.pelvirio.Solreto.analytics.AnalyticsManager;
import com.pelvirio.Solreto.data.model.Entities.NVKCurrentUser;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.data.model.Entities.NVKVideo;
import com.pelvirio.Solreto.data.repository.source.remote.apiresponses.SuccessResponse;
import com.pelvirio.Solreto.network.OfflineCache;
import com.pelvirio.Solreto.repository.UserRepository;
import com.pelvirio.Solreto.utils.Player.MusicPlayerManager;

import io.reactivex.Completable;
import io.reactivex.MaybeSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PlayerPresenter2 implements PlayerPresenter{
    /**
     * Holds only the most recently scheduled progress tick, because each tick overwrites it;
     * destroy does not touch it, so stopping goes through stopSeekBarUpdate.
     */
    private Disposable progressDisposable;
    /**
     * These three subscriptions are disposed by destroy, each one only if it was ever assigned.
     */
    private Disposable userDisposable;
    private Disposable tokenDisposable;
    private Disposable imageDisposable;

    private PlayerView2 view;
    private UserRepository repository;
    private MusicPlayerManager player;

    /**
     * playTracks stores the caller's own list here rather than a copy, so a later addToQueue call
     * appends into that caller-owned list; getQueue reads from the player, not from this field.
     */
    private List<NVKTrack> queue;
    /**
     * Written only in onViewResumed, from the player's playback position, and read by each
     * progress tick.
     */
    private long currentPosition;
    /**
     * seeking suppresses seek-bar updates while set; initialized is written both by setForeground
     * and by onViewResumed and read by isForeground; playbackPending only backs setPaused and
     * isPaused.
     */
    boolean seeking, initialized, playbackPending;

    public PlayerPresenter2(UserRepository repository, MusicPlayerManager player) {
        this.repository = repository;
        this.player = player;
    }

    @Override
    public void attachView(PlayerView2 view) {
        this.view = view;
        // The instance-ID request is asynchronous: attachView returns at once, and
        // onInstanceIdComplete runs later with either a token or a failure.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(task -> onInstanceIdComplete(task));
    }

    private void onUserLoaded(NVKCurrentUser user) {
        // The loaded user is not used; only a view refresh is triggered, and it is skipped if the
        // view was detached before the load finished.
        if (view != null) view.updateFabricUserInfo();
    }

    private void onInstanceIdComplete(Task<InstanceIdResult> task) {
        if (task.isSuccessful()) {
            // getResult is read only on the successful branch, because the failure branch carries
            // an exception instead of a token.
            String token = task.getResult().getToken();
            Log.i("firebase", "instanceId= "+token);
            registerToken(token);
        } else {
            Log.w("firebase", "getInstanceId failed", task.getException());
        }
    }

    private void registerToken(String token) {
        // Returns without any network call when isDownloadAllowed is true; otherwise the token
        // goes to revokeToken on the io scheduler, and success flips the streaming flag through
        // markSynced.
        if (repository.isDownloadAllowed()) return;
        tokenDisposable = repository
                .revokeToken(token)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(() -> markSynced(), throwable -> throwable.printStackTrace());
    }

    @Override
    public void uploadUserImage(String email) {
        // Sends the given email through sendActivationEmail on io and delivers the result on the
        // main thread, where success and failure each show a fixed message; only success also
        // refreshes the user image.
        imageDisposable = repository.sendActivationEmail(email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onImageUploaded(response),
                        throwable -> onImageUploadFailed(throwable));
    }

    private void onImageUploaded(SuccessResponse response) {
        view.showMessage("\u0628\u0627\u0631\u06af\u0630\u0627\u0631\u06cc \u0639\u06a9\u0633 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f");
        view.updateUserImage();
    }

    private void onImageUploadFailed(Throwable throwable) {
        view.showMessage("\u062f\u0631 \u0641\u0631\u0627\u06cc\u0646\u062f \u0628\u0627\u0631\u06af\u0630\u0627\u0631\u06cc \u062e\u0637\u0627\u06cc\u06cc \u0631\u062e \u062f\u0627\u062f\u0647 \u0627\u0633\u062a");
    }

    @Override
    public void playMusic() {
        // The offline check only shows a warning and never blocks the resume that follows.
        warnIfOffline(getCurrentTrack());
        player.resumeIfPaused();
        scheduleSeekBarUpdate();
    }

    @Override
    public void playQueueItem(int adapterPosition) {
        // The adapter position is passed through to the player unchanged, with no bounds check
        // here.
        player.skipToPosition(adapterPosition);
    }

    private boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void skipToNext() {
        player.stop();
    }

    @Override
    public boolean isQueueLocked() {
        // The queue counts as locked exactly while the player reports radio mode.
        return this.player.isRadio();
    }

    @Override
    public void detachView() {
        // Running subscriptions are left alone; the progress loop ends by itself on its next tick,
        // because scheduleSeekBarUpdate returns early once view is null.
        view = null;
    }

    @Override
    public void seekTo(int position) {
        player.seekTo(position);
    }

    @Override
    public void playTracks(List<NVKTrack> tracks, int index, boolean startPlaying, String id, String imageUrl, String permalink) {
        // Only the first track of the list is checked for the offline warning, whatever index
        // playback starts from; an empty list skips the check.
        if (tracks.size() > 0) {
            NVKTrack track = tracks.get(0);
            warnIfOffline(track);
        }

        addToQueue(tracks, true);

        // Load first, then start the progress loop: scheduleSeekBarUpdate returns at once if the
        // player is not yet playing, so with startPlaying false no tick is scheduled here.
        player.loadTracks(tracks, index, startPlaying, id, imageUrl, permalink);

        scheduleSeekBarUpdate();

        refreshControls();

        view.collapsePanelState();
    }

    private void addToQueue(List<NVKTrack> tracks, boolean clearBefore) {
        // Clearing sets the field to null, so the branch below stores the new list itself instead
        // of appending to the old one.
        if (clearBefore) queue = null;
        if (queue != null) {
            queue.addAll(tracks);
        } else {
            queue = tracks;
        }
    }

    private void refreshControls() {
        // Mirrors the player's repeat, shuffle and repeat-one states into the view, so it must run
        // after any call that changes those modes.
        view.updateRepeatButtonColor(player.isRepeatEnabled());
        view.updateShuffleButtonColor(player.isShuffleEnabled());
        view.showRepeatOneLabel(player.isRepeatOne());
    }

    private void warnIfOffline(final NVKTrack track) {
        // Warns only when the player says the track cannot be played as is and the view reports no
        // network; a null track is ignored.
        if (track != null && !player.isTrackPlayable(track)) {
            if (!view.isNetworkAvailable()) {
                view.showMessage("\u0627\u0631\u062a\u0628\u0627\u0637 \u0634\u0645\u0627 \u0628\u0627 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u06cc\u0633\u062a");
            }
        }
    }

    @Override
    public void syncOfflineFiles(Context context) {
        // Three passes run in order: tracks whose files are gone are deleted and re-cached, then
        // videos likewise, then split track IDs are fetched and stored.
        OfflineCache cache = OfflineCache.getInstance(context);

        List<NVKTrack> tracks = repository.getCachedTracks();
        List<String> missingIds = new ArrayList<>();
        for (NVKTrack track : tracks) {
            if (!cache.hasTrackFiles(track)) {
                // Before its cache is deleted, a trial-downloaded track with missing files makes
                // the code write getUserId plus one through setPlayCount.
                if (track.isTrialDownload()) {
                    int count = repository.getUserId();
                    repository.setPlayCount(count + 1);
                }
                cache.deleteTrackCache(track);
                missingIds.add(track.get_id());
            }
        }
        // All missing track IDs go to the repository in one batch, and only when at least one was
        // found.
        if (missingIds.size() > 0) repository.cacheTrackList(missingIds, false, false, null);

        List<NVKVideo> videos = repository.getCachedVideos();
        List<String> missingVideoIds = new ArrayList<>();
        for (NVKVideo video : videos) {
            if (!cache.hasVideoFiles(video)) {
                cache.deleteVideoCache(video);
                missingVideoIds.add(video.get_id());
            }
        }
        if (missingVideoIds.size() > 0) {
            repository.queueVideoDownloads(missingVideoIds, false, null);
        }

        // The filter drops empty ID lists, so cacheTracks runs only with IDs; subscribeOn puts the
        // source on io, and observeOn moves the call to cacheTracks onto the main thread.
        cache.getSplitTrackIds().filter(items -> items.size() > 0)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(items -> cacheTracks(items))
                .subscribeOn(Schedulers.io())
                .subscribe(ignored -> {},
                        throwable -> throwable.printStackTrace());
    }

    /**
     * Starts two independent fetches for the same ID list, one for tracks and one for videos, each
     * delivering to its store method on the main thread.
     */
    private MaybeSource<Object> cacheTracks(List<String> items) {
        repository
                .fetchTracks(items)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        tracks -> storeTracks(tracks),
                        throwable -> throwable.printStackTrace()
                );
        repository.
                fetchVideos(items)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        videos -> storeVideos(videos),
                        throwable -> throwable.printStackTrace()
                );
        // The returned source ignores its observer and signals nothing, so the outer subscribe
        // receives no items; all results arrive through storeTracks and storeVideos.
        return emitter -> {};
    }

    /**
     * Splits fetched videos three ways: with no local copy, the video is marked downloaded and
     * saved; with a local copy but no file, its ID is queued for download; with a local copy that
     * has its file, it is left alone. For example, A unknown, B with file and C without file gives
     * save [A] and queue [C].
     */
    private void storeVideos(List<NVKVideo> videos) {
        List<NVKVideo> toSave = new ArrayList<>();
        List<String> toDownload = new ArrayList<>();
        for (NVKVideo video : videos) {
            NVKVideo localVideo = repository.getLocalVideo(video.get_id());
            if (localVideo == null) {
                video.setDownloadedQuality(video.getDownloadQualities().first());
                video.setFileAvailable(true);
                video.setDownloadedAt(System.currentTimeMillis());
                toSave.add(video);
            } else if(!localVideo.isFileAvailable()) {
                toDownload.add(video.get_id());
            }
        }
        if (toSave.size() > 0) repository.saveVideos(toSave, true, false);
        if (toDownload.size() > 0) {
            // The download quality for every queued video is taken from the first video of the
            // fetched list, not from each video itself.
            repository.queueVideoDownloads(toDownload, true, videos.get(0).getDownloadQualities().first());
        }
    }

    /**
     * Splits fetched tracks the way storeVideos does; new tracks are also marked as not trial
     * downloads before saving, and known tracks whose file is missing are re-cached.
     */
    private void storeTracks(List<NVKTrack> tracks) {
        List<NVKTrack> localTracks = new ArrayList<>();
        List<String> missingIds = new ArrayList<>();
        for (NVKTrack track : tracks) {
            NVKTrack localTrack = repository.getLocalTrack(track.get_id());
            if (localTrack == null) {
                track.setDownloadedQuality(repository.getUserCountryCode());
                track.setFileAvailable(true);
                track.setDownloadedAt(System.currentTimeMillis());
                track.setTrialDownload(false);
                localTracks.add(track);
            } else if (!localTrack.isFileAvailable()) {
                missingIds.add(track.get_id());
            }
        }
        // Missing files are queued for caching before new tracks are saved, and each call is
        // skipped when its list is empty.
        if (missingIds.size() > 0) repository.cacheTrackList(missingIds, true, false, null);
        if (localTracks.size() > 0) repository.saveTracks(localTracks, true, false);
    }

    private void markSynced() {
        // Called only from the success callback of registerToken's repository call.
        repository.setHighQualityStreaming(true);
    }

    @Override
    public void skipToPrevious(boolean playing) {
        player.setPlaying(playing);
    }

    @Override
    public void shareCurrentTrack() {
        NVKTrack track = getCurrentTrack();
        // With no current track, nothing is logged to analytics and nothing is shared.
        if (track == null) return;
        AnalyticsManager.getSharedInstance().track(AnalyticsEvent.shareTrack(track.get_id()));
        view.shareTrack(track);
    }

    @Override
    public void pauseMusic() {
        player.pauseIfPlaying();
        // Pausing also stops the progress loop, so the seek bar freezes at its last value.
        stopSeekBarUpdate();

    }

    @Override
    public void onPlayerCloseClicked() {
        view.collapsePanelState();
    }

    @Override
    public void setPlayerLayoutVisible(boolean collapsed) {
        if (collapsed) {
            // Collapses the panel only when the player reports a non-empty current track ID;
            // getCurrentTrackId must not return null here, or isEmpty throws.
            if (!player.getCurrentTrackId().isEmpty()) {
                if (view != null) view.collapsePanelState();
            }
        } else {
            if (view != null) view.hidePanelState();
        }
    }

    // Updates the progress views and schedules itself again every 250 ms while playing
    @Override
    public void scheduleSeekBarUpdate() {
        // This guard is how the loop ends: once the view is detached or the player stops, no
        // further tick is scheduled.
        if (view == null || !isPlaying()) return;
        // The time view takes an int, so the long position is narrowed here, while the seek bar
        // receives the long value.
        int currentPosition = (int) this.currentPosition;
        // With the panel not expanded, nothing is drawn, but the next tick is still scheduled
        // below.
        if (view.playerLayoutExpandedState()) {
            // While the user drags the seek bar, its thumb is not moved, but the time label keeps
            // updating.
            if (!seeking) {
                view.updateMusicSeekBar(this.currentPosition);
            }
            updateCurrentTimeView(currentPosition);
        }
        // Each tick replaces progressDisposable, and stopSeekBarUpdate disposes only the latest one.
        // Every call also schedules another tick, so repeated calls can leave several loops
        // running at once.
        progressDisposable = Completable.complete()
                .delay(250, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(this::scheduleSeekBarUpdate)
                .subscribe();
    }

    public void updateCurrentTimeView(int position) {
        view.updateCurrentTimeView(position);
    }

    @Override
    public void onTrackExtraClicked() {
        view.showTrackExtraDialog(getCurrentTrack());
    }

    @Override
    public void setSeeking(boolean repeating) {
        this.seeking = repeating;
    }

    @Override
    public void onHideQueueClicked() {
        view.showQueue(false,true);
    }

    @Override
    public void stopSeekBarUpdate() {
        // Disposes only the latest tick, which is enough to stop a single loop because each tick
        // schedules the next one.
        if (progressDisposable != null)
            progressDisposable.dispose();
    }

    // The progress loop only runs while the view is shown; onViewResumed starts it again.
    @Override
    public void onViewPaused() {
        stopSeekBarUpdate();
    }

    @Override
    public boolean isSeekDisabled() {
        // Seeking is reported as disabled whenever the player says a preview is available.
        return player.isPreviewAvailable();
    }

    @Override
    public void setPaused(boolean isPlaying) {
        // The argument is stored unchanged, and isPaused returns the same value.
        this.playbackPending = isPlaying;
    }

    @Override
    public boolean isPaused() {
        return playbackPending;
    }

    @Override
    public int getCurrentIndex() {
        return player.getCurrentIndex();
    }

    @Override
    public void toggleShuffle() {
        player.toggleShuffle();
        refreshControls();
        // The shuffle state changes first, so refreshControls reads the new state before the
        // layout is redrawn.
        view.updatePlayerLayout();
    }

    @Override
    public void initialize() {
        view.setupQueueRecyclerView();
    }

    @Override
    public void setForeground(boolean state) {
        this.initialized = state;
    }

    @Override
    public NVKTrack getCurrentTrack() {
        // Returns null when the ordered track list is null or empty, even if the player still
        // holds a track; shareCurrentTrack and onTrackPlusClicked rely on this null.
        if (getPagerTracks() == null || getPagerTracks().size() == 0) return null;
        return player.getCurrentTrack();
    }

    @Override
    public boolean isSharingDisabled() {
        // Sharing is reported as disabled whenever the player has local album art.
        return player.hasLocalAlbumArt();
    }

    @Override
    public boolean isForeground() {
        return this.initialized;
    }

    @Override
    public void onViewResumed() {
        // Without a media controller, the playback UI is not restored, but the user load below
        // still runs.
        if (player.getMediaController() != null) {
            view.updateLastPlaybackState(player.getPlaybackState());
            // Takes the position snapshot that the progress ticks then display.
            currentPosition = player.getPlaybackPosition();
            view.showLoadingProgress(false);

            // Restarts the loop only if the player is playing, and otherwise stops any tick still
            // pending.
            if (player.isPlaying()) {
                view.updatePlayingUiState(true);
                scheduleSeekBarUpdate();
            } else {
                view.updatePlayingUiState(false);
                stopSeekBarUpdate();
            }

            view.updateMediaDescription(player.getCurrentMetadata());
        }

        // Each resume starts a new load and overwrites userDisposable, so destroy disposes only
        // the latest one.
        userDisposable = repository.getCurrentUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
               .subscribe(user -> onUserLoaded(user),throwable -> throwable.printStackTrace());

        initialized = true;
    }

    @Override
    public int getTrackIndex(String id) {
        // Answers with the player's current visible index.
        return player.getCurrentVisibleIndex();
    }

    @Override
    public void onShowQueueClicked() {
        view.showQueue(true,true);
    }


    @Override
    public void destroy() {
        // Each disposable may never have been assigned, hence the null checks.
        if (userDisposable != null)
            userDisposable.dispose();
        if (imageDisposable != null)
            imageDisposable.dispose();
        if (tokenDisposable != null)
            tokenDisposable.dispose();
    }

    @Override
    public List<NVKTrack> getQueue() {
        // Reads the player's track list directly; the queue field kept in this class is not
        // consulted.
        return player.getTracks();
    }

    @Override
    public List<NVKTrack> getPagerTracks() {
        // The ordered list that drives the pager; getCurrentTrack treats an empty result here as
        // having no track.
        return player.getOrderedTracks();
    }

    @Override
    public void addToQueue(ArrayList<NVKTrack> tracks) {
        // Appends to the locally held list first, then to the player, and only then redraws the
        // layout and collapses the panel.
        addToQueue(tracks, false);
        player.addTracksToQueue(tracks);
        view.updatePlayerLayout();
        view.collapsePanelState();
    }

    @Override
    public void onTrackPlusClicked() {
        ArrayList<NVKTrack> tracks = new ArrayList<>();
        // If there is no current track, the null from getCurrentTrack is added to the list as is.
        tracks.add(getCurrentTrack());
        view.showAddToPlayListDialog(tracks);
    }

    @Override
    public void toggleRepeat() {
        player.cycleRepeatMode();
        // The repeat mode changes first, so the refreshed buttons and repeat-one label show the
        // new mode.
        refreshControls();
    }
}
