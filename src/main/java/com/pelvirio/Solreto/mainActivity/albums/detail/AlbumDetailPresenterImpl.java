/*
 * Drives the album detail screen: it holds the album model, fetches it through the data manager on
 * the io scheduler, merges its tracks with the local database, and pushes the results into an
 * AlbumDetailView on the ui scheduler. initAlbum needs an attached view; it stores what it is
 * given, subscribes to download and archive events and draws what is already known. onViewReady
 * then starts the fetch and the track merge, while refreshAlbumView draws the full screen and
 * marks the presenter resumed, after which onAlbumLoaded repeats that draw for each fresh result.
 * User actions open other fragments and dialogs built from the album's lists, picked by position.
 */
package com.pelvirio.Solreto.mainActivity.albums.detail;

import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.base.BasePresenter;
import com.pelvirio.Solreto.result.ArchiveManager;
import com.pelvirio.Solreto.result.OperationResult;
import com.pelvirio.Solreto.repository.UserRepository;
import com.pelvirio.Solreto.data.DownloadManager.DownloadQueueManager;
import com.pelvirio.Solreto.data.DownloadManager.TrackProgressEvent;
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum;
import com.pelvirio.Solreto.data.model.Entities.NVKArtist;
import com.pelvirio.Solreto.data.model.Entities.NVKImage;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.data.model.Entities.NVKVideo;
import com.pelvirio.Solreto.data.repository.source.local.DB.DBAdapter;
import com.pelvirio.Solreto.mainActivity.artists.ArtistDetailFragment;
import com.pelvirio.Solreto.mainActivity.artists.ArtistsDialogFragment;
import com.pelvirio.Solreto.mainActivity.comments.CommentEventBus;
import com.pelvirio.Solreto.mainActivity.comments.CommentsListFragment;
import com.pelvirio.Solreto.mainActivity.gallery.AllOtherImages.AllOtherImagesFragment;
import com.pelvirio.Solreto.mainActivity.gallery.ImageGalleryDialogFragment;
import com.pelvirio.Solreto.mainActivity.videos.VideoDetailFragment;
import com.pelvirio.Solreto.utils.Services.DownloadPermissionChecker;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.rx.SchedulerProvider;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

public class AlbumDetailPresenterImpl<T extends AlbumDetailView> extends BasePresenter<T> implements AlbumDetailPresenter<T> {

    /**
     * Current album model: initAlbum sets it only when it is empty, and each successful fetch
     * replaces it. Most action methods dereference it without a null check, so they need an album
     * to have been given or loaded.
     */
    private NVKAlbum album;

    /**
     * Tracks after merging with the local database; null until the first merge completes, and
     * onViewReady uses that to decide whether to fetch.
     */
    private List<NVKTrack> tracks;
    /**
     * Set by refreshAlbumView and cleared by detachView; onAlbumLoaded redraws the whole screen
     * only while it is true.
     */
    private boolean resumed = false;
    /**
     * Limits the premium dialog to one showing per presenter instance.
     */
    private boolean premiumDialogShown = false;

    private String albumId;


    /**
     * Kept apart from the composite disposable so the comments count can be unsubscribed on its
     * own; null means not subscribed.
     */
    private Disposable commentsSubscription;

    /**
     * Set after construction by AlbumDetailPresenterInjector; showRateDialog reuses this one
     * instance on every call.
     */
    AlbumRateDialogFragment rateDialog;

    public AlbumDetailPresenterImpl(UserRepository userRepository, SchedulerProvider schedulerProvider) {
        super(userRepository, schedulerProvider);

    }

    private void loadAlbum() {
        if (getView() == null) {
            return;
        }

        // true tells the view an album is already on screen, as on a reload; false while the
        // screen was opened by id alone.
        getView().showContentProgress(album != null);


        if (getView().isNetworkConnected()) {
            getCompositeDisposable().add(getDataManager().fetchAlbum(albumId)
                    .subscribeOn(getSchedulerProvider().io())
                    .observeOn(getSchedulerProvider().ui())
                    .subscribe(this::onAlbumLoaded, this::onAlbumLoadError));
        } else {
            // Offline, no request is made, and canPlayLocal reports whether album data is already
            // held.
            getView().hideContentProgress();
            boolean canPlayLocal = album != null;
            getView().showLoadingError(R.string.noNetworkConnectionError, canPlayLocal);
        }
    }

    /**
     * The merge runs off the main thread; results reach onTracksLoaded, and failures, including a
     * null album or track list, reach onTracksLoadError.
     */
    private void loadTracks(NVKAlbum album) {
        getCompositeDisposable().add(loadMergedTracks(album)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(this::onTracksLoaded, this::onTracksLoadError));
    }

    private void showAlbum(NVKAlbum album) {
        // Download is locked only for premium albums the permission checker refuses; non-premium
        // albums are never locked here.
        getView().lockAlbumDownload(album.isPremium() && !new DownloadPermissionChecker().canDownloadAlbum(album, false));
        getView().setAlbumTitleDetails(album.getTitle(), AppUtils.joinArtistNames(new ArrayList<>(album.get_artists())));
        // When the album has no tracks or its first track is local, only the lock state and the
        // title line are drawn.
        if (album.get_tracks() == null || album.get_tracks().size() == 0 || album.get_tracks().get(0).isTrackLocal()) {
            return;
        }

        //album NOT local
        if (isLocalAlbum()) {
            getView().hideAlbumDownloadLayout(true);
        } else {
            // Zero comments shows a fixed prompt; otherwise the count with a fixed suffix, e.g. 5
            // gives "5" followed by that suffix.
            getView().setCommentsCountLabel(album.getCommentsNum() == 0 ? "اولین نظر را ثبت کنید" : String.valueOf(album.getCommentsNum()) + " نظر ثبت شده");
            getView().setAlbumRating(album.getAverageUserRate(), album.getUserRateNum());
        }

        // Once merged, tracks are redrawn from memory rather than merged again.
        if (tracks != null) {
            getView().initTracksRecyclerViewAdapter();
            getView().updateTracks(tracks);
            getView().setNonLocalContentLayoutVisible(true);
        }


        // Each related section gets an adapter only when its list is non-null and non-empty; empty
        // sections are left untouched.
        ArrayList<NVKAlbum> artistAlbums = album.get_artistsAlbums();
        if (artistAlbums != null && artistAlbums.size() > 0) {
            getView().initArtistsAlbumsRecyclerViewAdapter(artistAlbums);
        }

        ArrayList<NVKAlbum> relatedAlbums = album.get_relatedAlbums();
        if (relatedAlbums != null && relatedAlbums.size() > 0) {
            getView().initRelatedAlbumsRecyclerViewAdapter(relatedAlbums);
        }

        ArrayList<NVKVideo> relatedVideos = album.get_relatedVideos();
        if (relatedVideos != null && relatedVideos.size() > 0) {
            getView().initVideosRecyclerViewAdapter(relatedVideos);
        }

        ArrayList<NVKImage> albumImages = album.get_otherImages();
        if (albumImages != null && albumImages.size() > 0) {
            getView().initAlbumImagesRecyclerViewAdapter(albumImages);
        }
    }

    /**
     * Resets the track adapter, then starts an async merge that refills it through onTracksLoaded.
     */
    private void refreshTracks() {
        getView().initTracksRecyclerViewAdapter();
        loadTracks(album);
    }

    /**
     * Both subscriptions join the composite disposable, and their handlers drop events that arrive
     * while no view is attached.
     */
    private void subscribeDownloadEvents() {
        getCompositeDisposable().add(DownloadQueueManager.getInstance().subscribeToTrackStatus(new Consumer<TrackProgressEvent>() {
            @Override
            public void accept(TrackProgressEvent userProgressEvent) {
                if (getView() == null) {
                    return;
                }
                // 0: in progress, 1: finished, 2: reset
                switch (userProgressEvent.getType()) {
                    // Types other than these three are ignored; finished and reset force the
                    // progress to 100 and 0 whatever the event carries, and only in-progress
                    // events ask for a notification.
                    case 0:
                        getView().updateTrackDownloadProgress(userProgressEvent.getTrack(), userProgressEvent.getProgress(), true);
                        break;
                    case 1:
                        getView().updateTrackDownloadProgress(userProgressEvent.getTrack(), 100, false);
                        break;
                    case 2:
                        getView().updateTrackDownloadProgress(userProgressEvent.getTrack(), 0, false);
                        break;
                }
            }
        }));

        getCompositeDisposable().add(ArchiveManager.getInstance().subscribeTracks(this::onTrackFileEvent));
    }

    private void subscribeComments() {
        // The guard keeps at most one comments subscription; unsubscribeComments clears the field
        // so a later call can subscribe again.
        if (commentsSubscription != null) {
            return;
        }
        commentsSubscription = CommentEventBus.getInstance().getObservable()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(this::onCommentsCountUpdated
                );
    }

    /**
     * Locality is judged from the first track only; a null album or an empty or null track list
     * counts as not local.
     */
    private boolean isLocalAlbum() {
        return album != null
                && album.get_tracks() != null && album.get_tracks().size() > 0
                && album.get_tracks().get(0).isTrackLocal();
    }

    private void showPremiumDialog(NVKAlbum album) {
        // The flag is set only once the dialog is handed to a view, so a call made without a view
        // leaves it free to show on a later call.
        if (premiumDialogShown || album == null) return;
        if (album.isPremium() && !new DownloadPermissionChecker().canDownloadAlbum(album, false)) {
            PremiumAlbumDialogFragment premiumDialogFragment = new PremiumAlbumDialogFragment();
            premiumDialogFragment.updateData(album, 1);
            if (getView() != null) {
                premiumDialogShown = true;
                getView().showDialogFragment(premiumDialogFragment, "premiumAlbum");
            }
        }
    }

    /**
     * A local album uses its first track's stored image; otherwise an id builds a URL through
     * AppUtils, which needs the view to be an AlbumDetailFragment for the cast; with neither, null
     * goes to loadAlbumImage.
     */
    private String getAlbumImageUrl(NVKAlbum album, String albumId) {
        if (album != null && album.get_tracks() != null && album.get_tracks().size() > 0 && album.get_tracks().get(0).isTrackLocal()) {
            return album.get_tracks().get(0).getLocalImageUrl();
        } else if (albumId != null) {
            return AppUtils.getImageUrl(((AlbumDetailFragment) getView()).getActivity(), "album", albumId, "default");
        }
        return null;
    }

    private Single<List<NVKTrack>> loadMergedTracks(NVKAlbum album) {
        return Single.fromCallable(new Callable<List<NVKTrack>>() {
            @Override
            public List<NVKTrack> call() throws Exception {
                // These checks run when the Single is subscribed, so a null album or track list
                // arrives as an error in onTracksLoadError rather than a throw from this method.
                Objects.requireNonNull(album, "NVKAlbum must not be null!");

                Objects.requireNonNull(album.get_tracks(), "get_tracks on NVKAlbum return null value!");

                // The track list is copied into a new ArrayList before DBAdapter merges it.
                return new DBAdapter().getMergedTracks(new ArrayList<>(album.get_tracks()));
            }
        }).subscribeOn(getSchedulerProvider().io());
    }

    private void onAlbumLoaded(NVKAlbum album) {
        // Model and id are stored before the view check, so a result that arrives while detached
        // is kept for the next draw.
        this.album = album;
        this.albumId = album.get_id();

        if (getView() == null) {
            return;
        }

        getView().loadAlbumImage(getAlbumImageUrl(this.album, albumId));
        getView().hideContentProgress();

        // Tracks are merged again for the fresh album before any full redraw.
        refreshTracks();

        // Before refreshAlbumView has run on this attachment, only the image and tracks update
        // here; refreshAlbumView draws the rest later.
        if (resumed) {
            refreshAlbumView();
        }
    }

    private void onAlbumLoadError(Throwable throwable) {
        // The error is handled even when no view is attached; the message shows only when a view
        // is present.
        handleError(throwable);
        if (getView() == null) {
            return;
        }
        // canPlayLocal is true when earlier album data is still held, as after a failed reload.
        boolean canPlayLocal = album != null;
        getView().showLoadingError(R.string.serverErrorOccurred, canPlayLocal);

    }

    private void onTracksLoaded(List tracks) {
        // Stored before the view check so that showAlbum and onViewReady can rely on it later.
        this.tracks = tracks;

        if (getView() == null) {
            return;
        }

        getView().updateTracks(tracks);
        getView().setNonLocalContentLayoutVisible(true);
    }

    private void onTracksLoadError(Throwable throwable) {
        handleError(throwable);
    }

    /**
     * Fills the fragment created in openArtist only once the picker dialog reports a choice.
     */
    private void openArtistDetail(ArtistDetailFragment artistDetailFragment, NVKArtist selectedArtist) {
        artistDetailFragment.setArtist(selectedArtist);
        getView().switchFragment(artistDetailFragment);
    }

    private void onRatingUpdated(final float rating, int userRateNum, int currentUserRate, int[] userRateNumReport) {
        // A report with zero raters changes nothing; otherwise the count, the user's rate and the
        // report array go onto the album, while the rating value reaches only the view.
        if (userRateNum > 0) {
            album.setUserRateNum(userRateNum);
            album.setCurrentUserRate(currentUserRate);
            album.setUserRateNumReport(userRateNumReport);
            getView().setAlbumRating(rating, userRateNum);
        }
    }

    private void onTrackFileEvent(OperationResult result) {
        if (getView() == null) return;
        // Only results of type 0 remove a file, and their payload must be an NVKTrack for the
        // cast.
        if (result.getType() == 0) {
            getView().removeTrackFile((NVKTrack) result.getPayload());

        }
    }

    private void onCommentsCountUpdated(Integer commentsCount) {
        // Updates only the model; the label changes the next time showAlbum runs.
        if (album != null) {
            this.album.setCommentsNum(commentsCount);
        }
    }

    @Override
    public void openAllImages() {
        // Like the other open, share, rate and download actions, this requires album to be
        // non-null.
        AllOtherImagesFragment allImagesFragment = new AllOtherImagesFragment();
        allImagesFragment.setOwnerOfImages(album.getTitle());
        allImagesFragment.setOtherImages(album.get_otherImages());
        getView().switchFragment(allImagesFragment);

    }

    @Override
    public void openArtistAlbum(int position) {
        AlbumDetailFragment albumDetailFragment = new AlbumDetailFragment();
        // position indexes get_artistsAlbums(), the list that showAlbum gives to the
        // artists-albums adapter.
        albumDetailFragment.setAlbum(album.get_artistsAlbums().get(position));
        getView().switchFragment(albumDetailFragment);
    }

    @Override
    public void shareAlbum2() {
        getView().shareAlbum(album);
    }

    @Override
    public void onViewReady() {
        if (!isViewAttached()) return;

        // The showcase runs only for non-local albums whose error layout is hidden.
        if (!isLocalAlbum() && !getView().isLoadingErrorLayoutVisible()) {
            getView().runShowCase();
        }
        showPremiumDialog(album);

        // Fetches only when not local and no tracks are merged yet, so returning to a loaded
        // screen skips the network; the merge below runs on every call.
        if (!isLocalAlbum() && tracks == null) {
            loadAlbum();
        }
        refreshTracks();
    }

    @Override
    public void reloadAlbum() {
        // Takes the same path as the first load, including the offline check, so it serves as a
        // retry after an error.
        loadAlbum();
    }

    @Override
    public void showRateDialog() {
        // The same dialog is refreshed with the current album and given a new listener that routes
        // results into onRatingUpdated.
        rateDialog.updateData(album);
        rateDialog.setOnRateListener((rate, userRateNum, currentUserRate, userRateSeries) -> onRatingUpdated(rate, userRateNum, currentUserRate, userRateSeries));
        getView().showDialogFragment(rateDialog, "albumRate");
    }

    @Override
    public void playTracksFrom(int position) {
        // Plays the album's own track list, not the merged tracks, from position with shuffle off.
        getView().playTracks(album.get_tracks(), position, false, "album", album.get_id(), R.string.album_label);
    }

    @Override
    public void downloadAlbum() {
        // Proceeds only when the checker allows; the network check comes after it.
        if (new DownloadPermissionChecker().canDownloadAlbum(album, true)) {
            if (!getView().isNetworkConnected()) {
                getView().showError(R.string.noNetworkConnectionError);
                return;
            }

            DownloadQueueManager.getInstance().enqueueAlbum(album);
            // Archiving is skipped for albums already archived, so repeat downloads only enqueue.
            if (!album.isArchived()) {
                ArchiveManager.getInstance().archiveAlbum(album, null);
            }
        }
    }

    @Override
    public void openAlbumExtras() {
        AlbumExtraDialogFragment albumExtraDialogFragment = new AlbumExtraDialogFragment();
        albumExtraDialogFragment.updateData(album);
        getView().showDialogFragment(albumExtraDialogFragment, "albumExtra");
    }

    @Override
    public void openComments() {
        CommentsListFragment commentsListFragment = new CommentsListFragment();
        commentsListFragment.setComments(album.get_comments());
        commentsListFragment.setCommentsCount(album.getCommentsNum());
        commentsListFragment.setEntity("album", album.get_id(), album.getTitle());
        getView().switchFragment(commentsListFragment);
        // Subscribed after the switch so that new comment counts reach album through
        // onCommentsCountUpdated.
        subscribeComments();
    }

    @Override
    public void refreshAlbumView() {
        resumed = true;
        // Opened by id only, nothing is shown until the album has loaded, which calls this again.
        if (album == null) return;
        showAlbum(album);
        showPremiumDialog(album);
    }


    @Override
    public void initAlbum(NVKAlbum albumData, String albumId) {

        // Subscribes on every call; events are processed only while a view is attached.
        subscribeDownloadEvents();
        // An album already held is kept even if other data is passed, while albumId is always
        // overwritten.
        if (this.album == null) {
            this.album = albumData;
        }
        this.albumId = albumId;
        getView().loadAlbumImage(getAlbumImageUrl(album, albumId));

        // Album data is drawn at once; an id alone shows progress until the fetch started by
        // onViewReady returns; with neither, a fixed error text shows with canPlayLocal false.
        if (album != null) {
            showAlbum(album);
        } else if (albumId != null) {
            getView().showContentProgress(false);
        } else {
            getView().showLoadingError("خطای نامشخص.", false);
        }
    }

    @Override
    public void openImageGallery(int position) {
        ImageGalleryDialogFragment imageGalleryDialogFragment = new ImageGalleryDialogFragment();
        // position is the image to open first within get_otherImages().
        imageGalleryDialogFragment.updateData(album.get_otherImages(), position);
        getView().showDialogFragment(imageGalleryDialogFragment, "imageGallery");
    }

    @Override
    public void openArtist() {
        ArtistDetailFragment artistDetailFragment = new ArtistDetailFragment();
        // One artist opens directly, several open a picker dialog, and zero artists does nothing.
        if (album.get_artists().size() == 1) {
            artistDetailFragment.setArtist(album.get_artists().get(0));
            getView().switchFragment(artistDetailFragment);
        } else if (album.get_artists().size() > 1) {
            ArtistsDialogFragment artistsDialogFragment = new ArtistsDialogFragment();
            artistsDialogFragment.updateData(new ArrayList<>(album.get_artists()));
            artistsDialogFragment.setOnArtistSelectListener(selectedArtist -> openArtistDetail(artistDetailFragment, selectedArtist));
            getView().showDialogFragment(artistsDialogFragment, "artistPlus");
        }
    }

    @Override
    public void openRelatedAlbum(int position) {
        AlbumDetailFragment albumDetailFragment = new AlbumDetailFragment();
        // position indexes get_relatedAlbums(), matching the related-albums adapter.
        albumDetailFragment.setAlbum(album.get_relatedAlbums().get(position));
        getView().switchFragment(albumDetailFragment);
    }

    @Override
    public void unsubscribeComments() {
        if (commentsSubscription != null) {
            // Nulling after dispose lets subscribeComments create a fresh subscription.
            commentsSubscription.dispose();
            commentsSubscription = null;
        }
    }


    @Override
    public void detachView() {
        // Cleared before the base detach, so onAlbumLoaded does not redraw until refreshAlbumView
        // runs again after the next attach.
        resumed = false;
        super.detachView();
    }

    @Override
    public void openRelatedVideo(int position) {
        VideoDetailFragment videoDetailFragment = new VideoDetailFragment();
        // position indexes get_relatedVideos(), matching the videos adapter.
        videoDetailFragment.setVideo(album.get_relatedVideos().get(position));
        getView().switchFragment(videoDetailFragment);
    }
}
