/*
 * Drives the video detail screen. It takes a video object and an id, shows whatever it already
 * has, and then does one of two things: it passes the video and its related list to the local
 * DBAdapter, or it fetches the video from the network. The merged related list is kept in a field
 * and pushed through a BehaviorSubject, and onRefresh subscribes the view to that subject.
 * Download-queue and archive events, subscribed in init, update download progress and remove files
 * in the view. The other handlers turn taps into fragments or dialogs built from the current
 * video, which init sets or loads first.
 */
package com.pelvirio.Solreto.mainActivity.videos;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.base.BasePresenter;
import com.pelvirio.Solreto.data.DownloadManager.VideoProgressEvent;
import com.pelvirio.Solreto.data.DownloadManager.DownloadQueueManager;
import com.pelvirio.Solreto.data.model.Entities.NVKVideo;
import com.pelvirio.Solreto.data.repository.source.local.DB.DBAdapter;
import com.pelvirio.Solreto.result.ArchiveManager;
import com.pelvirio.Solreto.result.OperationResult;
import com.pelvirio.Solreto.repository.UserRepository;
import com.pelvirio.Solreto.mainActivity.artists.ArtistDetailFragment;
import com.pelvirio.Solreto.mainActivity.artists.ArtistsDialogFragment;
import com.pelvirio.Solreto.mainActivity.comments.CommentsListFragment;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.Services.DownloadPermissionChecker;
import com.pelvirio.Solreto.utils.rx.SchedulerProvider;

import io.reactivex.Single;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class VideoDetailPresenter<V extends VideoDetailView> extends BasePresenter<V>
        implements VideoDetailPresenterContract<V> {

    /**
     * Current video. It is replaced by network loads and by DB merge results, but init sets it
     * only while it is still null.
     */
    private NVKVideo video;
    private String videoId;
    /**
     * Keeps the latest related-video list and replays it to each new subscriber, so onRefresh
     * still shows a list that arrived before it was called.
     */
    private BehaviorSubject<List<NVKVideo>> videosSubject = BehaviorSubject.create();
    /**
     * Last list passed to setRelatedVideos. showVideoInfo shows it only when the video's own
     * related list is nonempty.
     */
    private List<NVKVideo> relatedVideos;
    /**
     * Set when the comments screen opens. On the next init it forces a network reload, and
     * loadVideo clears it.
     */
    private boolean openingComments = false;

    public VideoDetailPresenter(UserRepository dataManager,
                                SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
    }

    /**
     * Reacts only to archive events of type 0. Their payload is cast to NVKVideo and given to the
     * view to remove. Other types are ignored, and so is every event while the view is detached.
     */
    private void handleRemoveEvent(OperationResult event) {
        if (!isViewAttached()) {
            return;
        }
        if (event.getType() == 0) {

            NVKVideo doneVideo = (NVKVideo) event.getPayload();
            getView().removeVideoFile(doneVideo);

        }
    }

    private void subscribeDownloads() {

        // Both subscriptions join the composite disposable shared with the loading calls. init
        // calls this on every run.
        getCompositeDisposable().add(DownloadQueueManager.getInstance().subscribeToVideoStatus(
                object -> onDownloadProgress(object)
        ));

        getCompositeDisposable().add(ArchiveManager.getInstance().subscribeVideos(object -> handleRemoveEvent(object)));
    }

    private void onDownloadProgress(VideoProgressEvent event) {
        if (!isViewAttached()) {
            return;
        }
        // Type 0 forwards the event's progress with the added flag true. Type 1 reports 100 and
        // type 2 reports 0, both with the flag false. Any other type does nothing.
        switch (event.getType()) {
            case 0:
                getView().updateVideoDownloadProgress(event.getVideo(), event.getProgress(), true);
                break;
            case 1:
                getView().updateVideoDownloadProgress(event.getVideo(), 100, false);
                break;
            case 2:
                getView().updateVideoDownloadProgress(event.getVideo(), 0, false);
                break;

        }
    }

    /**
     * Callback from the rate dialog. A count of zero or less changes nothing. Otherwise the video
     * takes the new count, the user's rate and the report array, and the view shows the given
     * average.
     */
    private void updateUserRate(float averageRate, int userRateNum
            , int currentUserRate, int[] userRateNumReport) {

        if (userRateNum > 0) {
            this.video.setUserRateNum(userRateNum);
            this.video.setCurrentUserRate(currentUserRate);
            this.video.setUserRateNumReport(userRateNumReport);

            getView().setVideoRating(averageRate, userRateNum);
        }
    }

    @Override
    public void onDownloadClick() {
        // The checks run in order: network, then an already-downloaded file, then
        // DownloadPermissionChecker. The first two show an error, and the quality dialog opens
        // only when all three pass.
        if (!getView().isNetworkConnected()) {
            getView().showError(R.string.no_internet_access);
            return;
        }

        if (video.isFileAvailable()) {
            getView().showError("این ویدیو قبلا دانلود شده است");
            return;
        }

        if (new DownloadPermissionChecker().canDownloadVideo(video, true)) {
            // show dialog fragment for choosing num quality of video and download it
            VideoQualityDialogFragment videoQualityDialogFragment = new VideoQualityDialogFragment();
            videoQualityDialogFragment.setVideo(video);
            getView().showDialogFragment(videoQualityDialogFragment, "videoQuality");
        }
    }

    @Override
    public void onArtistsClick() {
        // Exactly one artist opens that artist's detail page. More than one opens a chooser dialog
        // with a copy of the list. An empty list does nothing.
        if (video.get_artists().size() == 1) {
            ArtistDetailFragment artistDetailFragment = new ArtistDetailFragment();
            artistDetailFragment.setArtist(video.get_artists().get(0));
            getView().switchFragment(artistDetailFragment);
        } else if (video.get_artists().size() > 1) {
            ArtistsDialogFragment artistsDialogFragment = new ArtistsDialogFragment();
            artistsDialogFragment.updateData(new ArrayList<>(video.get_artists()));
            getView().showDialogFragment(artistsDialogFragment, "artistPlus");
        }
    }

    @Override
    public void init(NVKVideo videoObj, String _videoId) {
        // A video set earlier is kept, so a re-init keeps the merged or fetched copy rather than
        // the caller's object.
        if (video == null) {
            video = videoObj;
        }
        videoId = _videoId;

        subscribeDownloads();

        // The image URL needs only the id, so it loads even when no video object exists yet.
        getView().loadVideoImage(getVideoImageUrl(videoId));
        showVideoInfo(video);

        // Local data is used only when a video with a related list exists and the user is not
        // returning from comments. In every other case, including a null video, the video is
        // fetched by id.
        if (video != null &&
                (video == null || video.get_relatedVideos() != null)
                && !openingComments) {
            mergeRelatedVideos(video.get_relatedVideos());
            mergeVideoData();

        } else {
            loadVideo();
        }

    }

    private void loadVideo() {
        // Cleared first, so a return from comments forces only one reload.
        openingComments = false;
        if (!isViewAttached()) {
            return;
        }
        // The flag tells the view whether a video is already on screen. The offline error below
        // receives the same flag.
        getView().showContentProgress(video != null);
        if (!getView().isNetworkConnected()) {
            getView().hideContentProgress();
            getView().showLoadingError(R.string.no_internet_access, video != null);
            return;
        }
        // The fetch runs on the io scheduler and reaches onVideoLoaded or onVideoLoadError on the
        // ui scheduler.
        getCompositeDisposable().add(getDataManager().fetchVideo(videoId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(e -> onVideoLoaded(e), error -> onVideoLoadError(error)));
    }

    private void onVideoLoaded(NVKVideo netVideo) {
        // Stored before the attached check, so a later init still keeps this copy even if the view
        // was gone when it arrived.
        video = netVideo;
        if (!isViewAttached()) {
            return;
        }
        getView().hideContentProgress();
        showVideoInfo(video);
        // The video merge is started before the related merge. Both only write fields, and the
        // related list reaches the view through videosSubject.
        mergeVideoData();

        mergeRelatedVideos(video.get_relatedVideos());
    }

    private void onVideoLoadError(Throwable error) {
        // The error reaches handleError even when the view is detached.
        handleError(error);
        if (!isViewAttached()) {
            return;
        }
        boolean hasContent = video != null;
        getView().showLoadingError(R.string.router_exception_error, hasContent);
    }

    @Override
    public void onRelatedVideoClick(int position) {
        VideoDetailFragment videoDetailFragment = new VideoDetailFragment();
        // position indexes the video's own related list, not the merged list held in
        // relatedVideos.
        videoDetailFragment.setVideo(video.get_relatedVideos().get(position));
        getView().switchFragment(videoDetailFragment);
    }

    @Override
    public void onRefresh() {
        if (!isViewAttached()) {
            return;
        }

        // Each call adds another subscription. The subject at once replays its current list, if it
        // has one, and then delivers every later list.
        getCompositeDisposable().add(videosSubject
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(this::showRelatedVideos)
        );
    }

    @Override
    public void retry() {
        loadVideo();
    }

    private void showVideoInfo(NVKVideo video) {
        if (video == null) {
            return;
        }

        getView().setTitle(video.getTitle());

        getView().setArtistsName(AppUtils.joinArtistNames(new ArrayList<>(video.get_artists())));

        // Zero comments shows a fixed prompt. Otherwise the count comes first, followed by a fixed
        // suffix: for example, 5 gives "5" plus the suffix.
        getView().setCommentsCountLabel(video.getCommentsNum() == 0 ? "اولین نظر را ثبت کنید"
                : String.valueOf(video.getCommentsNum()) + " نظر ثبت شده");

        getView().setVideoRating(video.getAverageUserRate(), video.getUserRateNum());

        // This local list only decides whether related videos exist. What the view actually gets
        // is the merged list in the field, if one is set.
        ArrayList<NVKVideo> relatedVideos = video.get_relatedVideos();
        if (relatedVideos != null && relatedVideos.size() > 0) {
            getView().initRelatedVideosAdapter();

            if (this.relatedVideos != null) {
                getView().updateRelatedVideos(this.relatedVideos);
            }
        }

    }

    @Override
    public void onExtraClick() {
        VideoExtraDialogFragment videoExtraDialogFragment = new VideoExtraDialogFragment();
        videoExtraDialogFragment.updateData(video);
        getView().showDialogFragment(videoExtraDialogFragment, "videoExtra");

    }

    @Override
    public void onCommentsClick() {
        // Marks that comments are open, so the next init reloads the video from the network.
        openingComments = true;
        // open comments for video
        CommentsListFragment commentsListFragment = new CommentsListFragment();
        commentsListFragment.setComments(video.get_comments());
        commentsListFragment.setEntity("video", video.get_id(), video.getTitle());
        getView().switchFragment(commentsListFragment);
    }

    private void mergeVideoData() {
        // subscribeOn and observeOn are both io, so setVideo replaces the field on an io thread. A
        // null video fails requireNonNull and goes to handleError.
        getCompositeDisposable().add(getMergedVideoObservable(video)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().io())
                .subscribe(video -> setVideo(video), throwable -> handleError(throwable))
        );
    }

    private void mergeRelatedVideos(List<NVKVideo> videos) {
        // A null list fails inside the callable and goes to onRelatedVideosError. A result goes to
        // setRelatedVideos and from there to videosSubject.
        getCompositeDisposable().add(getMergedVideosObservable(videos)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().io())
                .subscribe(videos1 -> setRelatedVideos(videos1)
                        , throwable -> onRelatedVideosError(throwable)));
    }

    private Single<NVKVideo> getMergedVideoObservable(NVKVideo video) {
        // The DBAdapter is created inside the callable, so the database work runs only on
        // subscription, on io.
        return Single.fromCallable(() -> {
            Objects.requireNonNull(video, "videos must not be null!");
            DBAdapter dbAdapter = new DBAdapter();
            return dbAdapter.getMergedVideo(video);
        })
                .subscribeOn(getSchedulerProvider().io());
    }

    private Single<List<NVKVideo>> getMergedVideosObservable(List<NVKVideo> videos) {
        return Single.<List<NVKVideo>>fromCallable(() -> {
            Objects.requireNonNull(videos, "videos must not be null!");
            DBAdapter dbAdapter = new DBAdapter();
            // The list is copied into a new ArrayList before DBAdapter receives it.
            return dbAdapter.getMergedVideos(new ArrayList<>(videos));
        })
                .subscribeOn(getSchedulerProvider().io());
    }

    @Override
    public void onPlayClick() {

        // Music is paused before the player opens. The video is serialized to JSON with Gson and
        // passed to it as a string.
        getView().pauseMusic();

        Gson gson = new GsonBuilder().create();
        String videoJson = gson.toJson(video);

        getView().openVideoViewActivity(videoJson);

    }

    @Override
    public void onRelatedExtraClick(int position) {
        VideoExtraDialogFragment videoExtraDialogFragment = new VideoExtraDialogFragment();
        videoExtraDialogFragment.updateData(video.get_relatedVideos().get(position));
        getView().showDialogFragment(videoExtraDialogFragment, "videoExtra");
    }

    @Override
    public void onShareClick() {
        getView().shareVideo(video);
    }

    private void showRelatedVideos(List<NVKVideo> relatedVideos) {
        getView().updateRelatedVideos(relatedVideos);
    }

    private void setRelatedVideos(List<NVKVideo> relatedVideos) {
        // The field is updated before onNext, so showVideoInfo and subscribers see the same list.
        this.relatedVideos = relatedVideos;
        videosSubject.onNext(relatedVideos);
    }

    private void onRelatedVideosError(Throwable throwable) {
        handleError(throwable);
    }

    private void setVideo(NVKVideo video) {
        this.video = video;
    }

    /**
     * Returns null for a null id. Otherwise the view must be a VideoDetailFragment, because it is
     * cast to reach the activity that AppUtils.getImageUrl needs.
     */
    private String getVideoImageUrl(String videoId) {
        if (videoId != null) {
            final String IMAGE_VERSION_DEFAULT = "default";
            String imageAddress = AppUtils.getImageUrl(
                    ((VideoDetailFragment) getView()).getActivity()
                    , "video"
                    , videoId
                    , IMAGE_VERSION_DEFAULT);
            return imageAddress;
        } else {
            return null;
        }
    }

    @Override
    public void onRateClick() {
        VideoRateDialogFragment videoRateDialogFragment = new VideoRateDialogFragment();
        videoRateDialogFragment.updateData(video);
        // The dialog reports back through updateUserRate, which updates this presenter's video and
        // rating display.
        videoRateDialogFragment.setOnRateListener((averageRate, userRateNum, currentUserRate, userRateNumReport) ->
                updateUserRate(averageRate, userRateNum, currentUserRate, userRateNumReport));
        getView().showDialogFragment(videoRateDialogFragment, "videoRate");
    }
}
