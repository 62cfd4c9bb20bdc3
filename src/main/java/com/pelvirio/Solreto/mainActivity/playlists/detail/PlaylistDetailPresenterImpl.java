/*
 * Drives the playlist detail screen. It holds the current playlist and its merged track list,
 * fetches the playlist from the repository on io, and receives it on the ui scheduler. It then
 * binds title, rating, follow state, comment count, tracks and related playlists into the view.
 * Tracks pass through tracksSubject: loadTracks merges the playlist's tracks with the local
 * database and pushes the list in, and the subscription made in loadData hands it to the view on
 * the ui scheduler. init must run first to set the id and start the download subscriptions;
 * loadData then fetches when data is missing or stale.
 */
package com.pelvirio.Solreto.mainActivity.playlists.detail;

import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.base.BasePresenter;
import com.pelvirio.Solreto.result.ArchiveManager;
import com.pelvirio.Solreto.result.OperationResult;
import com.pelvirio.Solreto.repository.UserRepository;
import com.pelvirio.Solreto.data.DownloadManager.DownloadQueueManager;
import com.pelvirio.Solreto.data.DownloadManager.TrackProgressEvent;
import com.pelvirio.Solreto.data.model.Entities.NVKCurrentUser;
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.data.repository.source.local.DB.DBAdapter;
import com.pelvirio.Solreto.mainActivity.comments.CommentEventBus;
import com.pelvirio.Solreto.mainActivity.comments.CommentsListFragment;
import com.pelvirio.Solreto.mainActivity.users.UserProfileFragment;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.SessionData;
import com.pelvirio.Solreto.utils.rx.SchedulerProvider;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PlaylistDetailPresenterImpl<T extends PlaylistDetailView> extends BasePresenter<T> implements PlaylistDetailPresenter<T> {

    /**
     * Set by init. When true, init drops cached tracks and playlist, and loadData fetches even if
     * a playlist is held.
     */
    private boolean forceRefresh;
    private NVKPlaylist playlist;
    private String playlistId;
    /**
     * As a BehaviorSubject it replays its latest list to a subscriber added later, so loadData may
     * subscribe after loadTracks has already emitted. init replaces it on a forced refresh so an
     * old list is not replayed.
     */
    private BehaviorSubject<List<NVKTrack>> tracksSubject = BehaviorSubject.create();
    /**
     * Holds the first list received from tracksSubject and stays null until then. bindPlaylist
     * reuses it instead of starting another load.
     */
    private List<NVKTrack> tracks;
    /**
     * Kept apart from the composite disposable, so it lives until disposeCommentsSubscription is
     * called. Null means not subscribed.
     */
    private Disposable commentsDisposable;

    /**
     * Passed to ArchiveManager on follow and also to the extra dialog. The playlist is updated
     * before the view check, so the model stays right while detached; for example, 10 followers
     * becomes 11 with following set to true.
     */
    private ArchiveManager.ArchiveCallback followListener = new ArchiveManager.ArchiveCallback() {
        @Override
        public void onSuccess() {
            playlist.setUserFollowing(true);
            playlist.setFollowersNum(playlist.getFollowersNum() + 1);
            if (getView() == null) return;
            getView().dismissFollowProgress();
            getView().updateFollowText(playlist.isUserFollowing(), playlist.getFollowersNum());
        }

        @Override
        public void onError() {
            if (getView() == null) return;
            getView().dismissFollowProgress();
        }
    };

    /**
     * Mirror of followListener: on success, following is cleared and the count drops by one, for
     * example 11 to 10. On error only the progress is hidden.
     */
    private ArchiveManager.ArchiveCallback unfollowListener = new ArchiveManager.ArchiveCallback() {
        @Override
        public void onSuccess() {
            playlist.setUserFollowing(false);
            playlist.setFollowersNum(playlist.getFollowersNum() - 1);
            if (getView() == null) return;
            getView().dismissFollowProgress();
            getView().updateFollowText(playlist.isUserFollowing(), playlist.getFollowersNum());
        }

        @Override
        public void onError() {
            if (getView() == null) return;
            getView().dismissFollowProgress();
        }
    };

    public PlaylistDetailPresenterImpl(UserRepository dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
    }

    /**
     * Returns at once without a view, since both the offline branch and the callbacks report
     * through it.
     */
    private void fetchPlaylist() {
        if (getView() == null) return;

        // The flag passed here, as in the offline error below, is whether a playlist is already
        // held.
        getView().showContentProgress(playlist != null);
        if (getView().isNetworkConnected()) {
            // Work runs on io and results land on the ui scheduler; the subscription joins the
            // composite disposable.
            getCompositeDisposable().add(getDataManager().fetchPlaylist(playlistId)
                    .subscribeOn(getSchedulerProvider().io())
                    .observeOn(getSchedulerProvider().ui())
                    .subscribe(
                            this::onPlaylistLoaded,
                            this::onPlaylistError
                    )
            );

        } else {
            // Offline: no request is made; the progress is hidden and the connection error shown.
            getView().hideContentProgress();
            getView()
                    .showLoadingError(
                            R.string.error_connection,
                            this.playlist != null
                    );
        }
    }

    /**
     * Results are observed on io, not ui, because onTracksFetched only pushes into tracksSubject
     * and the loadData subscription moves them to the ui scheduler. Failures go only to
     * handleError.
     */
    private void loadTracks(NVKPlaylist playlist) {
        getCompositeDisposable().add(getMergedTracks2(playlist)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().io())
                .subscribe(
                        this::onTracksFetched,
                        this::onTracksError
                )
        );
    }

    /**
     * Returns silently if the playlist or its owner is null. Otherwise the view is used without a
     * check, so one must be attached.
     */
    private void bindPlaylist(NVKPlaylist playlist) {
        if (playlist == null || playlist.get_user() == null) return;
        // A count of zero shows a fixed prompt; any other count, for example 5, shows the number
        // followed by a fixed suffix.
        getView().setCommentsCountLabel(playlist.getCommentsNum() == 0
                ? "اولین نظر را ثبت کنید"
                : playlist.getCommentsNum() + " نظر ثبت شده"
        );
        getView().setPlaylistRating(playlist.getAverageUserRate(), playlist.getUserRateNum());
        NVKCurrentUser user = SessionData.getInstance().getCurrentUser();
        // Owner: the follow controls are hidden, and only here is the private marker set. With no
        // current user the else branch runs.
        if (user != null && playlist.get_user().get_id().equals(SessionData.getInstance().getCurrentUser().get_id())) {
            getView().hideUserFollowing(true);

            // playlist is private
            if (playlist.isPrivate()) {
                getView().setPlayListIsPrivate();
            }
        } else {
            getView().hideUserFollowing(false);
            getView().updateFollowText(playlist.isUserFollowing(), playlist.getFollowersNum());
        }

        getView().setPlaylistTitleDetails(
                playlist.getTitle(),
                playlist.get_user().getDisplayName(),
                playlist.getFollowersNum()
        );

        // Reuses tracks already received; otherwise starts a merge whose result arrives later
        // through tracksSubject.
        getView().initTracksRecyclerViewAdapter();
        if (tracks != null) {
            getView().updateTracks(tracks);
            getView().setNonLocalContentLayoutVisible(true);
        } else {
            loadTracks(playlist);
        }

        ArrayList<NVKPlaylist> relatedPlaylists = playlist.get_relatedPlaylists();
        // The related adapter is set up only when there is at least one related playlist.
        if (relatedPlaylists != null && relatedPlaylists.size() > 0) {
            getView().initRelatedPlaylistsRecyclerViewAdapter(relatedPlaylists);
        }
        getView().invalidateOptionsMenu();
    }

    /**
     * Offline: shows the error and hides the progress that toggleFollow showed. Otherwise
     * unfollowListener reports the result.
     */
    private void unfollowPlaylist() {
        if (!getView().isNetworkConnected()) {
            getView().showError(R.string.error_connection);
            getView().dismissFollowProgress();
            return;
        }
        ArchiveManager.getInstance().unfollowPlaylist(playlist, false, unfollowListener);
    }

    /**
     * Runs on every init, adding two subscriptions to the composite disposable each time.
     */
    private void subscribeDownloads() {
        getCompositeDisposable().add(
                DownloadQueueManager.getInstance().subscribeToTrackStatus(new Consumer<TrackProgressEvent>() {
                    @Override
                    public void accept(TrackProgressEvent event) {
                        if (getView() == null) return;
                        // Event type 1 gives progress 100 and type 2 gives progress 0, both with
                        // downloading false. Type 0 passes the event's own progress with
                        // downloading true. Other types are ignored.
                        switch (event.getType()) {
                            case 1:
                                getView().updateTrackDownloadProgress(event.getTrack(), 100, false);
                                break;
                            case 2:
                                getView().updateTrackDownloadProgress(event.getTrack(), 0, false);
                                break;
                            case 0:
                                getView().updateTrackDownloadProgress(event.getTrack(), event.getProgress(), true);
                                break;
                        }
                    }
                }));
        // Track file changes go to onTrackFileChanged, which acts only on type 0.
        getCompositeDisposable().add(
                ArchiveManager.getInstance().subscribeTracks(
                        result -> onTrackFileChanged(result)
                )
        );
    }

    private void subscribeCommentCount() {
        // The guard keeps a single subscription however many times comments are opened.
        if (commentsDisposable != null) return;
        // Each count published on the comment bus replaces the held playlist's comment count.
        commentsDisposable = CommentEventBus.getInstance().getObservable()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                        count -> onCommentsCountChanged(count)
                );
    }

    /**
     * Same offline handling as unfollowPlaylist; otherwise followListener reports the result.
     */
    private void followPlaylist() {
        if (!getView().isNetworkConnected()) {
            getView().showError(R.string.error_connection);
            getView().dismissFollowProgress();
            return;
        }
        ArchiveManager.getInstance().followPlaylist(playlist, followListener);
    }

    /**
     * The null checks run inside the callable, so a missing playlist or track list becomes an
     * error on the Single and reaches onTracksError instead of throwing here. The track list is
     * copied into a new ArrayList before DBAdapter gets it.
     */
    private Single<List<NVKTrack>> getMergedTracks2(NVKPlaylist playlist) {
        return Single.<List<NVKTrack>>fromCallable(() -> {
            Objects.requireNonNull(playlist, "NVKPlaylist must not be null!");
            Objects.requireNonNull(playlist.get_tracks(), "get_tracks() on NVKPlaylist return null value!");
            return new DBAdapter().getMergedTracks(new ArrayList<>(playlist.get_tracks()));
        }).subscribeOn(getSchedulerProvider().io());
    }

    /**
     * The attached view is cast to PlaylistDetailFragment for its activity, so it must be one. A
     * null name returns null without touching the view.
     */
    private String getPlaylistImageUrl(String playlistImage) {
        if (playlistImage != null) {
            return AppUtils.getImageUrl(((PlaylistDetailFragment) getView()).getActivity(),
                    "playlist",
                    playlistImage,
                    "default"
            );
        }
        return null;
    }

    // ------------- Callbacks -------------

    private void onPlaylistLoaded(NVKPlaylist playlist) {
        // Stored before the view check, so the fetched playlist is kept even when the view has
        // gone.
        this.playlist = playlist;
        if (getView() == null) return;
        getView().hideContentProgress();
        bindPlaylist(playlist);
    }

    private void onPlaylistError(Throwable throwable) {
        // handleError runs even without a view. The view error then says whether an earlier
        // playlist is still held.
        handleError(throwable);
        if (getView() == null) return;
        getView().showLoadingError(
                R.string.error_empty_results,
                this.playlist != null
        );
    }

    private void onTracksFetched(List<NVKTrack> mergedTracks) {
        // Runs on io; the list reaches the view only through the loadData subscription.
        tracksSubject.onNext(mergedTracks);
    }

    private void onTracksError(Throwable throwable) {
        handleError(throwable);
    }

    private void onTracksReceived(List<NVKTrack> data) {
        // Only the first list is kept. Later emissions are ignored, such as a second load when
        // init calls loadTracks after bindPlaylist already started one.
        if (this.tracks != null) return;
        this.tracks = data;
        if (!isViewAttached()) return;
        // An empty list is stored, but the view is left unchanged.
        if (data.size() > 0) {
            getView().updateTracks(tracks);
            getView().setNonLocalContentLayoutVisible(true);
        }
    }

    private void onRatingUpdated(float rate, int rateNum, int currentUserRate, int[] userRateNumReport) {
        // A rate count of zero or less leaves both playlist and view as they were. The average
        // rate is shown but not stored on the playlist.
        if (rateNum > 0) {
            playlist.setUserRateNum(rateNum);
            playlist.setCurrentUserRate(currentUserRate);
            playlist.setUserRateNumReport(userRateNumReport);
            getView().setPlaylistRating(rate, rateNum);
        }
    }

    private void onTrackFileChanged(OperationResult result) {
        if (getView() == null) return;
        // Only type 0 results are handled, and their payload must be an NVKTrack.
        if (result.getType() == 0) {
            getView().removeTrackFile((NVKTrack) result.getPayload());
        }
    }

    private void onCommentsCountChanged(Integer data) {
        // The count is only stored; the label set by bindPlaylist is not refreshed here.
        if (playlist != null) {
            playlist.setCommentsNum(data);
        }
    }

    // --------------- Events ---------------

    @Override
    public void onViewPaused() {

    }

    @Override
    public void showRateDialog() {
        // The dialog gets the held playlist and reports new ratings back through onRatingUpdated.
        PlaylistRateDialogFragment rateDialogFragment = new PlaylistRateDialogFragment();
        rateDialogFragment.updateData(this.playlist);
        rateDialogFragment.setOnRateListener(
                (rate, rateNum, currentUserRate, userRateNumReport) -> onRatingUpdated(rate, rateNum, currentUserRate, userRateNumReport)
        );
        getView().showDialogFragment(rateDialogFragment, "playlistRate");
    }

    @Override
    public void openComments() {
        CommentsListFragment fragment = new CommentsListFragment();
        // Needs a held playlist. The comment bus subscription starts after the switch, so counts
        // posted while comments are open update the playlist.
        fragment.setComments(playlist.get_comments());
        fragment.setCommentsCount(playlist.getCommentsNum());
        fragment.setEntity("playlist", this.playlist.get_id(), this.playlist.getTitle());
        getView().switchFragment(fragment);
        subscribeCommentCount();
    }

    @Override
    public void showExtraDialog() {
        // Hands the dialog this presenter's follow and unfollow listeners, so changes made there
        // update this playlist and view.
        PlaylistExtraDialogFragment playlistExtraDialogFragment = new PlaylistExtraDialogFragment();
        playlistExtraDialogFragment.updateData(this.playlist);
        playlistExtraDialogFragment.setFollowListener(followListener, unfollowListener);
        getView().showDialogFragment(playlistExtraDialogFragment, "playlistExtra");
    }

    @Override
    public boolean isCurrentUserOwner() {
        // Like bindPlaylist, this treats a missing current user as not the owner.
        return playlist != null
                && playlist.get_user() != null
                && SessionData.getInstance().getCurrentUser() != null
                && playlist.get_user().get_id().equals(SessionData.getInstance().getCurrentUser().get_id());
    }

    @Override
    public void loadData() {
        // Fetches when no playlist is held, its related playlists are missing, forceRefresh is
        // set, or no tracks have arrived. For example, a playlist passed in with null related
        // playlists is fetched again.
        if (!isViewAttached()) return;

        if (playlist == null
                || (playlist != null && (playlist.get_relatedPlaylists() == null || forceRefresh))
                || tracks == null) {
            fetchPlaylist();
        }

        // Each call adds a new subscription. The BehaviorSubject replays the current list, and
        // onTracksReceived keeps only the first.
        getCompositeDisposable().add(
                tracksSubject
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(
                                data -> onTracksReceived(data)
                        )
        );
    }

    @Override
    public void toggleFollow() {
        getView().showFollowProgress();
        // The follow progress is shown before the network check, and the error path hides it
        // again.
        if (!playlist.isUserFollowing()) {
            followPlaylist();
        } else {
            unfollowPlaylist();
        }
    }

    @Override
    public void downloadPlaylist() {
        // Offline: shows the error and stops before enqueueing. Otherwise the playlist is queued
        // and, if not yet followed, followed with progress shown.
        if (!getView().isNetworkConnected()) {
            getView().showError(R.string.error_connection);
            return;
        }
        DownloadQueueManager.getInstance().enqueuePlaylist(playlist);
        if (!playlist.isUserFollowing()) {
            getView().showFollowProgress();
            followPlaylist();
        }
    }

    @Override
    public void openFollowers() {

        // The followers screen is given the held playlist.
        PlaylistFollowersFragment fragment = new PlaylistFollowersFragment();
        fragment.setPlaylist(playlist);
        getView().switchFragment(fragment);
    }

    @Override
    public void sharePlaylist() {
        getView().sharePlaylist(this.playlist);
    }

    @Override
    public void openUserProfile() {
        // Shows the playlist owner's profile. The switch is skipped when no view is attached.
        UserProfileFragment fragment = new UserProfileFragment();
        fragment.setUser(playlist.get_user());
        if (getView() != null)
            getView().switchFragment(fragment);
    }

    @Override
    public void playTrack(int para) {
        // Plays the playlist's own track list, not the merged one, from the given index with
        // shuffle off.
        getView().playTracks(
                playlist.get_tracks(),
                para,
                false,
                "playlist",
                playlist.get_id(),
                R.string.related_to_playlist
        );
    }

    @Override
    public void openRelatedPlaylist(int para) {

        PlaylistDetailFragment fragment = new PlaylistDetailFragment();
        // The related list must be non-null and the index within its range.
        fragment.setPlaylist(playlist.get_relatedPlaylists().get(para));
        getView().switchFragment(fragment);
    }

    @Override
    public void init(NVKPlaylist playlist, String id, boolean forceRefresh) {
        // Download subscriptions start first. A passed-in playlist is kept only if none is held
        // yet.
        subscribeDownloads();
        if (this.playlist == null) {
            this.playlist = playlist;
        }
        this.playlistId = id;
        this.forceRefresh = forceRefresh;

        // Forced refresh makes a new subject so the old track list is not replayed. It also clears
        // playlist and tracks so loadData fetches.
        if (forceRefresh) {
            tracksSubject = BehaviorSubject.create();
            tracks = null;
            this.playlist = null;
        }

        // The image URL is built from the playlist id.
        getView().loadPlaylistImage(getPlaylistImageUrl(playlistId));

        // With a playlist, it binds and merges tracks. With only an id, it shows progress and
        // waits for loadData. With neither, it shows a fixed error text.
        if (this.playlist != null) {
            bindPlaylist(this.playlist);
            loadTracks(this.playlist);
        } else if (id != null) {
            getView().showContentProgress(false);
        } else {
            getView().showLoadingError("خطای نامشخص.", false);
        }
    }

    @Override
    public void editPlaylist() {
        PlaylistEditFragment fragment = new PlaylistEditFragment();
        // The edit screen is given the held playlist.
        fragment.setPlaylist(playlist);
        getView().switchFragment(fragment);
    }

    @Override
    public void reload() {
        // Follows the same path as the first fetch, including the offline error.
        this.fetchPlaylist();
    }

    @Override
    public void disposeCommentsSubscription() {
        // Does nothing when not subscribed. Clearing the field lets a later openComments subscribe
        // again.
        if (commentsDisposable != null) {
            commentsDisposable.dispose();
            commentsDisposable = null;
        }
    }

    @Override
    public void detachView() {
        // Only delegates. commentsDisposable is held apart and is released by
        // disposeCommentsSubscription.
        super.detachView();
    }
}
