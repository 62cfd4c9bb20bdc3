/*
 * Presents a list of tracks for a given play context. Callers hand in the raw tracks, title and
 * context through setters. refresh then merges the tracks with the local database on io and caches
 * the result. The merged list is published through a BehaviorSubject that start subscribes to on
 * the ui scheduler, so a result produced before start still reaches the view. Download progress
 * and file removal events reach the view once startCountDown subscribes to them.
 */
package com.pelvirio.Solreto.mainActivity.artists;

import androidx.annotation.StringRes;

import com.pelvirio.Solreto.base.BasePresenter;
import com.pelvirio.Solreto.result.ArchiveManager;
import com.pelvirio.Solreto.result.OperationResult;
import com.pelvirio.Solreto.repository.UserRepository;
import com.pelvirio.Solreto.data.DownloadManager.DownloadQueueManager;
import com.pelvirio.Solreto.data.DownloadManager.TrackProgressEvent;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.data.repository.source.local.DB.DBAdapter;
import com.pelvirio.Solreto.utils.rx.SchedulerProvider;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TopTracksPresenterImpl<T extends TopTracksView> extends BasePresenter<T> implements TopTracksPresenter<T> {
    private @StringRes int titleRes;
    private String contextType;
    private String contextId;
    /**
     * Raw tracks from setTracks; used for playback and as the input to the merge.
     */
    private List<NVKTrack> tracks;
    /**
     * Merged result; when non-null, refresh shows it without merging again.
     */
    private List<NVKTrack> loadedTracks;

    private BehaviorSubject<List<NVKTrack>> tracksSubject;

    public TopTracksPresenterImpl(UserRepository dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);

        tracksSubject = BehaviorSubject.create();
    }

    private void loadTracks() {
        getCompositeDisposable().add(mergeTracks(tracks)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(this::onTracksLoaded, this::onTracksLoadError));
    }

    private Single<List<NVKTrack>> mergeTracks(List<NVKTrack> tracks) {
        // fromCallable defers the merge until subscription. A null track list becomes an error
        // handled by onTracksLoadError, and the list is copied before merging.
        return Single.<List<NVKTrack>>fromCallable(() -> {
            Objects.requireNonNull(tracks, "tracks must not be null!");

            return new DBAdapter().getMergedTracks(new ArrayList<>(tracks));
        }).subscribeOn(getSchedulerProvider().io());
    }

    private void onTracksLoaded(List<NVKTrack> loaded) {
        // The result is cached even when no view exists, but it is published to the subject only
        // while a view is present; a later refresh then shows the cache directly.
        loadedTracks = loaded;

        if (getView() != null)
            tracksSubject.onNext(loadedTracks);
    }

    private void onTracksLoadError(Throwable e) {
        handleError(e);
    }

    private void subscribeDownloadEvents() {
        getCompositeDisposable().add(DownloadQueueManager.getInstance().subscribeToTrackStatus(new Consumer<TrackProgressEvent>() {
            @Override
            public void accept(TrackProgressEvent event) {
                if (getView() == null)
                    return;

                // Same type-to-progress mapping as the artist detail presenter: type 2 gives 0,
                // type 0 passes the event's progress with the flag true, and type 1 gives 100.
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

                if (result.getType() == 0)
                    getView().removeTrackFile((NVKTrack) result.getPayload());
            }
        }));
    }

    @Override
    public void setTitleRes(@StringRes int titleRes) {
        this.titleRes = titleRes;
    }

    @Override
    public void setTracks(List<NVKTrack> tracks) {
        this.tracks = tracks;
    }

    @Override
    public void setContextType(String contextType) {
        this.contextType = contextType;
    }

    @Override
    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    @Override
    public void start() {
        // Does nothing without an attached view, so it must run after attaching to receive merged
        // tracks.
        if (!isViewAttached())
            return;

        getCompositeDisposable().add(tracksSubject
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(this::onTracksRefreshed));
    }

    private void onTracksRefreshed(List<NVKTrack> loaded) {
        if (!isViewAttached())
            return;

        // Empty lists are ignored. The view receives the cached loadedTracks, which is the same
        // list that was emitted.
        if (loaded.size() > 0)
            getView().updateTracks(loadedTracks);
    }

    @Override
    public void playTrack(int trackPosition) {
        // Plays from the raw tracks list, with the context and title given through the setters.
        getView().playTracks(tracks, trackPosition, false, contextType, contextId, titleRes);
    }

    @Override
    public void startCountDown() {
        // Download and file removal events reach the view only after this call.
        subscribeDownloadEvents();
    }

    @Override
    public void refresh() {
        //Check if data is ready
        if (loadedTracks != null)
            getView().updateTracks(loadedTracks);

        //If not, reload
        else
            loadTracks();
    }
}
