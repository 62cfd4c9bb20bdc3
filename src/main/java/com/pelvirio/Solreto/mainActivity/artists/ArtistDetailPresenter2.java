/*
 * Presents an artist's detail screen: it binds an NVKArtist to the view's sections, loads missing
 * data and turns clicks into fragment switches, dialogs or follow requests. initArtist stores the
 * artist, resolves its header image and binds whatever data is already present. onViewReady then
 * fetches the artist from the network or the local store when albums are missing, and subscribes
 * to the merged top tracks. Top tracks are merged with the local database on the io scheduler and
 * handed over through a BehaviorSubject, so a result produced before onViewReady still reaches the
 * view. The split album lists and merged top tracks are cached in fields that later clicks read.
 */
package com.pelvirio.Solreto.mainActivity.artists;

import com.pelvirio.Solreto.base.BasePresenter;
import com.pelvirio.Solreto.result.ArchiveManager;
import com.pelvirio.Solreto.result.ArchiveManager.ArchiveCallback;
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
import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumDetailFragment;
import com.pelvirio.Solreto.mainActivity.gallery.AllOtherImages.AllOtherImagesFragment;
import com.pelvirio.Solreto.mainActivity.gallery.ImageGalleryDialogFragment;
import com.pelvirio.Solreto.mainActivity.videos.VideoDetailFragment;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.rx.SchedulerProvider;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ArtistDetailPresenter2<T extends ArtistDetailView> extends BasePresenter<T> implements ArtistDetailPresenter<T> {
    private NVKArtist artist;
    private int galleryImageLimit = 5; //Maximum number of images shown in the gallery dialog
    private String artistId;
    /**
     * Filled by bindArtist from the artist's albums, split by isSingle. Both lists stay null until
     * an artist with at least one album is bound, which the album click handlers check before
     * using them.
     */
    private List<NVKAlbum> regularAlbums;
    private List<NVKAlbum> singleTrackAlbums;
    /**
     * Merged top tracks, set by the first emission of topTracksSubject; bindArtist reuses them
     * instead of merging again.
     */
    private List<NVKTrack> topTracks;

    /**
     * Merged top tracks are published here from the io thread and consumed on the ui thread once
     * onViewReady subscribes.
     */
    private BehaviorSubject<List<NVKTrack>> topTracksSubject;

    public ArtistDetailPresenter2(UserRepository dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);

        topTracksSubject = BehaviorSubject.create();
    }

    @Override
    public void onShowAllAlbumsClicked() {
        ArtistAllAlbumsFragment fragment = new ArtistAllAlbumsFragment();
        // Passes a copy of the regular albums, so the next fragment's list is independent of this
        // field. The false flag marks the list as not singles, while onShowAllSinglesClicked
        // passes true.
        fragment.setInitials(artist, new ArrayList<>(regularAlbums), false);
        getView().switchFragment(fragment);
    }

    @Override
    public void onShowAllVideosClicked() {
        ArtistAllVideosFragment fragment = new ArtistAllVideosFragment();
        fragment.setInitials(artist, artist.get_videos());
        getView().switchFragment(fragment);
    }

    /**
     * Runs when a follow request succeeds. The model is updated before the attachment check, so
     * the artist stays correct even when the view is gone; for example, 10 followers become 11 and
     * the following flag turns true.
     */
    private ArchiveCallback followListener = new ArchiveCallback() {
        @Override
        public void onSuccess() {
            artist.setUserFollowing(true);
            artist.setFollowersNum(artist.getFollowersNum() + 1);

            if (!isViewAttached())
                return;

            getView().dismissFollowProgress();

            getView().updateFollowText(artist.getUserFollowing(), artist.getFollowersNum());
        }

        // On failure the model is left unchanged, and only the progress indicator is dismissed, if
        // a view is attached.
        @Override
        public void onError() {
            if (!isViewAttached())
                return;

            getView().dismissFollowProgress();
        }
    };

    /**
     * Mirror of followListener: success clears the following flag and lowers the count by one, for
     * example from 11 to 10.
     */
    private ArchiveCallback unfollowListener = new ArchiveCallback() {
        @Override
        public void onSuccess() {
            artist.setUserFollowing(false);
            artist.setFollowersNum(artist.getFollowersNum() - 1);

            if (!isViewAttached())
                return;

            getView().dismissFollowProgress();

            getView().updateFollowText(artist.getUserFollowing(), artist.getFollowersNum());
        }

        @Override
        public void onError() {
            if (!isViewAttached())
                return;

            getView().dismissFollowProgress();
        }
    };

    @Override
    public void onFollowClicked() {
        getView().showFollowProgress();

        // The current following flag chooses between follow and unfollow. It changes only in the
        // success callbacks, so after a failed request the next tap sends the same kind of request
        // again.
        if (!artist.getUserFollowing())
            ArchiveManager.getInstance().followArtist(artist, followListener);

        else
            ArchiveManager.getInstance().unfollowArtist(artist, unfollowListener);
    }

    @Override
    public void onVideoClicked(int position) {
        VideoDetailFragment fragment = new VideoDetailFragment();
        // The position indexes artist.get_videos() directly, the same list that bindArtist hands
        // to the videos adapter.
        fragment.setVideo(artist.get_videos().get(position));
        getView().switchFragment(fragment);
    }

    @Override
    public void onShareClicked() {
        getView().shareArtist(artist);
    }

    private void loadTopTracks(NVKArtist artist) {
        // Merges on io and also observes on io, because the result only goes into
        // topTracksSubject. The switch to the ui scheduler happens in the subscriber that
        // onViewReady adds.
        getCompositeDisposable().add(getMergedTopTracks(artist)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().io())
                .subscribe(this::onTopTracksLoaded, this::onTopTracksLoadError));
    }

    @Override
    public void initArtist(NVKArtist artist, String transitionName) {
        subscribeDownloadEvents();

        // An artist already held is kept over the argument, so a second initArtist call does not
        // replace data loaded earlier.
        if (this.artist == null)
            this.artist = artist;

        // The transition name serves both as the id that loadArtist fetches with and as the key
        // for the header image.
        artistId = transitionName;

        // The header image is resolved before binding, from the currently held artist if there is
        // one.
        getView().loadArtistImage(resolveArtistImage(transitionName));

        // With no artist yet, only the progress state is shown; onViewReady starts the load.
        if (this.artist != null)
            bindArtist(this.artist);

        else
            getView().showContentProgress(false);

        if (this.artist != null)
            reloadLocalTracks();
    }

    /**
     * Fills each view section only when its data is present and non-empty, so it can run on a
     * partial artist and again once a full one arrives.
     */
    private void bindArtist(NVKArtist artist) {
        getView().setArtistTitleDetails(artist.getDisplayName(), artist.getFollowersNum());

        ArrayList<NVKArtist> relatedArtists = artist.get_relatedArtists();

        if (relatedArtists != null && relatedArtists.size() > 0)
            getView().initRelatedArtistsRecyclerViewAdapter(relatedArtists);

        getView().updateFollowText(artist.getUserFollowing(), artist.getFollowersNum());

        if (artist.get_topTracks() != null && artist.get_topTracks().size() > 0)
            getView().initTopTracksRecyclerViewAdapter();

        // Merged tracks cached from an earlier emission are shown directly. Otherwise a database
        // merge is started, and its result arrives through topTracksSubject. An empty top track
        // list still triggers the merge but sets up no adapter.
        if (topTracks != null)
            getView().updateTopTracks(topTracks);

        else if (artist.get_topTracks() != null)
            loadTopTracks(artist);

        ArrayList<NVKAlbum> albums = artist.get_albums();

        // Split example: albums [A single, B, C single] give singleTrackAlbums [A, C] and
        // regularAlbums [B]. Each adapter is set up only if its list is non-empty, and both lists
        // are rebuilt on every bind, replacing the earlier ones.
        if (albums != null && albums.size() > 0) {
            regularAlbums = new ArrayList<>();
            singleTrackAlbums = new ArrayList<>();

            for (int i = 0; i < albums.size(); i++) {
                NVKAlbum album = albums.get(i);

                if (album.isSingle())
                    singleTrackAlbums.add(album);

                else
                    regularAlbums.add(album);
            }

            if (singleTrackAlbums.size() > 0)
                getView().initSingleTrackAlbumsRecyclerViewAdapter(singleTrackAlbums);

            if (regularAlbums.size() > 0)
                getView().initNoSingleTrackAlbumsRecyclerViewAdapter(regularAlbums);
        }

        ArrayList<NVKImage> images = artist.get_otherImages();

        if (images != null && images.size() > 0)
            getView().initArtistImagesRecyclerViewAdapter(images);

        ArrayList<NVKVideo> videos = artist.get_videos();

        if (videos != null && videos.size() > 0)
            getView().initVideosRecyclerViewAdapter(videos);
    }

    //Switch the view to local mode when the artist's first track is stored locally
    private void reloadLocalTracks() {
        // Only the first track of the first album is checked; an album with no tracks is skipped.
        if (artist != null && artist.get_albums() != null && artist.get_albums().size() > 0) {
            NVKAlbum album = artist.get_albums().get(0);

            if (album.get_tracks().size() > 0 && album.get_tracks().get(0).isTrackLocal())
                getView().reloadViewForLocal(artist);
        }
    }

    /**
     * Returns null when transitionName is null. Otherwise it uses the first track's local image
     * when that track is local. In every other case it builds a URL through AppUtils with
     * "artist", the transition name and "default". The cast requires the attached view to be an
     * ArtistDetailFragment.
     */
    private String resolveArtistImage(String transitionName) {
        String imageUrl = null;

        if (transitionName != null) {
            //Use the local image when the artist's first track is stored locally
             if (artist != null && artist.get_albums() != null && artist.get_albums().size() > 0) {
                NVKAlbum album = artist.get_albums().get(0);

                if (album.get_tracks().size() > 0 && album.get_tracks().get(0).isTrackLocal())
                    imageUrl = album.get_tracks().get(0).getLocalImageUrl();

                else
                    imageUrl = AppUtils.getImageUrl(((ArtistDetailFragment)getView()).getActivity(), "artist", transitionName, "default");
            }

            else
                imageUrl = AppUtils.getImageUrl(((ArtistDetailFragment)getView()).getActivity(), "artist", transitionName, "default");
        }

        return imageUrl;
    }

    private void subscribeDownloadEvents() {
        getCompositeDisposable().add(DownloadQueueManager.getInstance().subscribeToTrackStatus(new Consumer<TrackProgressEvent>() {
            @Override
            public void accept(TrackProgressEvent event) {
                if (getView() == null)
                    return;

                // Maps event types to progress updates: type 2 shows 0 with the flag false, type 0
                // passes the event's progress with the flag true, and type 1 shows 100 with the
                // flag false. Any other type is ignored.
                switch (event.getType()) {
                    case 2:
                        getView().updateTrackDownloadProgress(event.getTrack(), 0, false);
                        break;

                    case 0:
                        getView().updateTrackDownloadProgress(event.getTrack(), event.getProgress(), true);
                        break;

                    case 1:
                        getView().updateTrackDownloadProgress(event.getTrack(), 100, false);
                        break;
                }
            }
        }));

        getCompositeDisposable().add(ArchiveManager.getInstance().subscribeTracks(new Consumer<OperationResult>() {
            @Override
            public void accept(OperationResult result) {
                if (getView() == null)
                    return;

                // Only results of type 0 are acted on; their payload is cast to NVKTrack and
                // removed from the view.
                if (result.getType() == 0)
                    //Update artist view
                    getView().removeTrackFile((NVKTrack) result.getPayload());
            }
        }));
    }

    /**
     * The error goes to handleError first. The error message is shown only when a view is
     * attached, flagged by whether an artist is already held.
     */
    private void onArtistLoadError(Throwable e) {
        handleError(e);

        if (!isViewAttached())
            return;

        getView().showLoadingError(2131624183, artist != null);
    }

    private void onTopTracksLoaded(List<NVKTrack> loadedTracks) {
        // Publishes to the subject instead of touching the view, because this runs on the io
        // scheduler.
        topTracksSubject.onNext(loadedTracks);
    }

    private void onTopTracksLoadError(Throwable e) {
        handleError(e);
    }

    private Single<List<NVKTrack>> getMergedTopTracks(NVKArtist artist) {
        // fromCallable defers the database merge until subscription. A null artist or top track
        // list becomes an error that is routed to onTopTracksLoadError. The list is copied before
        // it is passed to getMergedTracks.
        return Single.<List<NVKTrack>>fromCallable(() -> {
            Objects.requireNonNull(artist, "NVKArtist must not be null!");
            Objects.requireNonNull(artist.get_topTracks(), "get_topTracks on NVKArtist return null value!");

            return new DBAdapter().getMergedTracks(
                    new ArrayList<>(artist.get_topTracks()));
        }).subscribeOn(getSchedulerProvider().io());
    }

    private void loadArtist() {
        getView().showContentProgress(artist != null);

        // The network check decides between fetching by artistId and showing an offline error at
        // once. In both branches, the flag tells the view whether an artist is already held.
        if (getView().isNetworkConnected()) {
            getCompositeDisposable().add(getDataManager().fetchArtist(artistId)
                    .subscribeOn(getSchedulerProvider().io())
                    .observeOn(getSchedulerProvider().ui())
                    .subscribe(new Consumer<NVKArtist>() {
                        @Override
                        public void accept(NVKArtist loadedArtist) {
                            // Stored before the attachment check, so a later bind uses the fetched
                            // artist even if the view detached in the meantime.
                            artist = loadedArtist;

                            if (!isViewAttached())
                                return;

                            getView().hideContentProgress();
                            bindArtist(loadedArtist);
                        }
                    }, this::onArtistLoadError));
        }

        else {
            getView().hideContentProgress();
            getView().showLoadingError(2131624308, !(artist == null));
        }
    }

    /**
     * Scans the locally stored artists for one whose id equals artistId, then binds it and checks
     * for local tracks. The raw list is cast to NVKArtist elements, and with no match nothing
     * changes.
     */
    private void onArtistsLoaded(String artistId, List loaded) {
        for (NVKArtist artist : (List<NVKArtist>)loaded) {
            if (artist.get_id().equals(artistId)) {
                this.artist = artist;

                if (!isViewAttached())
                    return;

                getView().hideContentProgress();
                bindArtist(this.artist);
                reloadLocalTracks();
            }
        }
    }

    private void onArtistsListError(Throwable e) {
        handleError(e);
    }

    private void findArtistById(String artistId) {
        // Reads all local artists on io; the filtering by id happens on the ui scheduler in
        // onArtistsLoaded.
        getCompositeDisposable().add(getDataManager().getLocalArtists()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(artists -> onArtistsLoaded(artistId, artists), this::onArtistsListError));
    }

    @Override
    public void onRetryClicked() {
        loadArtist();
    }

    @Override
    public void onTrackClicked(int trackPosition) {
        // Plays from the merged topTracks list, so the index must come from the list shown by
        // updateTopTracks.
        getView().playTracks(topTracks, trackPosition, false, "artist", artist.get_id(), 2131624089);
    }

    @Override
    public void onFollowersClicked() {
        ArtistFollowersFragment fragment = new ArtistFollowersFragment();
        fragment.setArtist(artist);
        getView().switchFragment(fragment);
    }

    @Override
    public void onRelatedArtistClicked(int position) {
        ArtistDetailFragment fragment = new ArtistDetailFragment();
        fragment.setArtist(artist.get_relatedArtists().get(position));
        getView().switchFragment(fragment);
    }

    @Override
    public void onImageClicked(int position) {
        //Show at most galleryImageLimit images
        ArrayList<NVKImage> images = artist.get_otherImages();
        ArrayList<NVKImage> illustrativeImages = new ArrayList<>();

        // Example: 8 images with a limit of 5 give the first 5, while 3 images give all 3. The
        // click position is passed on unchanged.
        if (images.size() > galleryImageLimit) {
            for (int i = 0; i < galleryImageLimit; i++)
                illustrativeImages.add(images.get(i));
        }

        else
            illustrativeImages.addAll(images);

        ImageGalleryDialogFragment fragment = new ImageGalleryDialogFragment();
        fragment.updateData(illustrativeImages, position);
        getView().showDialogFragment(fragment, "imageGallery");
    }

    @Override
    public void onSingleAlbumClicked(int position) {
        // Null until bindArtist has seen at least one album, so clicks before that are ignored.
        if (singleTrackAlbums == null)
            return;

        AlbumDetailFragment fragment = new AlbumDetailFragment();
        fragment.setAlbum(singleTrackAlbums.get(position));
        getView().switchFragment(fragment);
    }

    @Override
    public void onShowAllSinglesClicked() {
        if (singleTrackAlbums == null)
            return;

        ArtistAllAlbumsFragment fragment = new ArtistAllAlbumsFragment();
        fragment.setInitials(artist, new ArrayList<>(singleTrackAlbums), true);
        getView().switchFragment(fragment);
    }

    @Override
    public void onShowAllTopTracksClicked() {
        TopTracksFragment fragment = new TopTracksFragment();
        // Hands over the artist's unmerged top tracks, not the merged topTracks field, together
        // with the "artist" context and the artist id.
        fragment.setInitials(artist.get_topTracks(), artist.getDisplayName(), "artist", artist.get_id(), 2131624089);
        getView().switchFragment(fragment);
    }

    @Override
    public void onAlbumClicked(int position) {
        if (regularAlbums == null)
            return;

        AlbumDetailFragment fragment = new AlbumDetailFragment();
        fragment.setAlbum(regularAlbums.get(position));
        getView().switchFragment(fragment);
    }

    @Override
    public void onShowAllImagesClicked() {
        AllOtherImagesFragment fragment = new AllOtherImagesFragment();
        fragment.setOwnerOfImages(artist.getDisplayName());
        fragment.setOtherImages(artist.get_otherImages());
        getView().switchFragment(fragment);
    }

    @Override
    public void onViewReady() {
        if (!isViewAttached())
            return;

        // True for an artist whose id is shorter than 20 characters; combined with missing albums,
        // it triggers a lookup in the local store.
        boolean lackingArtistDetails = artist != null && artist.get_id() != null && artist.get_id().length() < 20;

        // A network fetch runs only when the artist or its albums are missing; missing related
        // artists on their own start nothing.
        if (artist == null || artist.get_albums() == null || artist.get_relatedArtists() == null) {
            if (artist == null || artist.get_albums() == null)
                loadArtist();
        }

        // The artist is never null here, since lackingArtistDetails is false for a null artist.
        // This lookup can run alongside loadArtist for the same artist.
        if (lackingArtistDetails && artist.get_albums() == null)
            findArtistById(artist.get_id());

        // The BehaviorSubject replays its latest list, so tracks merged before this subscription
        // are still delivered, on the ui scheduler.
        getCompositeDisposable().add(topTracksSubject
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<List<NVKTrack>>() {
                    @Override
                    public void accept(List<NVKTrack> tracks) {
                        //Top track already assigned
                        if (topTracks != null)
                            return;

                        // Stored before the attachment check so that bindArtist can reuse the list
                        // later. An empty list is cached but shows no adapter.
                        topTracks = tracks;

                        if (!isViewAttached())
                            return;

                        if (tracks.size() > 0) {
                            getView().initTopTracksRecyclerViewAdapter();
                            getView().updateTopTracks(tracks);
                        }
                    }
                }));
    }
}
