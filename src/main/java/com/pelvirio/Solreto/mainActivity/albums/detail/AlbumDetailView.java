/*
 * Operations the album detail presenter calls on its screen, extending BaseView with loading and
 * error states, list adapters, track progress, rating, dialogs and navigation. In
 * AlbumDetailPresenterImpl, each adapter for a related list is set up only with a non-empty list,
 * and updateTracks comes after initTracksRecyclerViewAdapter.
 */
package com.pelvirio.Solreto.mainActivity.albums.detail;

import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.pelvirio.Solreto.base.BaseView;
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum;
import com.pelvirio.Solreto.data.model.Entities.NVKImage;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.data.model.Entities.NVKVideo;

import java.util.ArrayList;
import java.util.List;

public interface AlbumDetailView extends BaseView {

    /**
     * The presenter passes true when an album is already on screen and false while opening by id
     * alone.
     */
    void showContentProgress(boolean show);

    @Override
    void hideContentProgress();

    boolean isLoadingErrorLayoutVisible();

    /**
     * canPlayLocal is true exactly when the presenter still holds album data despite the failure.
     */
    void showLoadingError(@StringRes int messageId, boolean canPlayLocal);

    /**
     * This String variant is used when neither an album nor an id was given.
     */
    void showLoadingError(String message, boolean canPlayLocal);

    void initAlbumImagesRecyclerViewAdapter(ArrayList<NVKImage> albumImages);

    /**
     * Receives 100 on a finished download and 0 on a reset; showNotification is true only for
     * in-progress events.
     */
    void updateTrackDownloadProgress(NVKTrack track, int progress, boolean showNotification);

    void updateTracks(List<NVKTrack> tracks);

    void removeTrackFile(NVKTrack track);

    void initTracksRecyclerViewAdapter();

    void initRelatedAlbumsRecyclerViewAdapter(ArrayList<NVKAlbum> albumsList);

    void initArtistsAlbumsRecyclerViewAdapter(ArrayList<NVKAlbum> artistsList);

    void initVideosRecyclerViewAdapter(ArrayList<NVKVideo> videosList);

    void loadAlbumImage(String imageUrl);

    /**
     * The presenter passes the album's track list, a start index, shuffle false, and the relation
     * type "album" with the album id.
     */
    void playTracks(List<NVKTrack> tracks, int startPosition, boolean shuffle, String relationType, String relationId, @StringRes int resourceId);

    void showDialogFragment(DialogFragment dialogFragment, String fragmentTag);

    void lockAlbumDownload(boolean lock);

    void setAlbumRating(float rate, int userRateNum);

    void hideAlbumDownloadLayout(boolean hide);

    void setCommentsCountLabel(String commentsCount);

    void setNonLocalContentLayoutVisible(boolean visible);

    void setAlbumTitleDetails(String albumTitle, String albumArtists);

    void shareAlbum(NVKAlbum album);

    void switchFragment(Fragment fragment);

    void runShowCase();
}
