/*
 * Declares what an artist detail presenter may ask of its screen. This covers showing and hiding
 * progress and errors, filling the list adapters for images, albums, singles, videos, related
 * artists and top tracks, and updating the follow state and per-track download progress. It also
 * covers starting playback, sharing, and navigating by switching fragments or showing dialogs.
 * Navigation is routed through the view, so the presenter never handles fragments directly.
 */
package com.pelvirio.Solreto.mainActivity.artists;

import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.pelvirio.Solreto.base.BaseView;
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum;
import com.pelvirio.Solreto.data.model.Entities.NVKArtist;
import com.pelvirio.Solreto.data.model.Entities.NVKImage;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.data.model.Entities.NVKVideo;

import java.util.ArrayList;
import java.util.List;

public interface ArtistDetailView extends BaseView {
    /**
     * Redeclared from BaseView so the pair with showContentProgress below appears in one contract.
     */
    @Override
    void hideContentProgress();
    void initArtistImagesRecyclerViewAdapter(ArrayList<NVKImage> images);
    void initNoSingleTrackAlbumsRecyclerViewAdapter(List<NVKAlbum> images);
    void initRelatedArtistsRecyclerViewAdapter(ArrayList<NVKArtist> artists);
    void initSingleTrackAlbumsRecyclerViewAdapter(List<NVKAlbum> albums);
    void initTopTracksRecyclerViewAdapter();
    void initVideosRecyclerViewAdapter(ArrayList<NVKVideo> videos);
    void loadArtistImage(String imageUrl);
    void reloadViewForLocal(NVKArtist artist);
    void setArtistTitleDetails(String artistName, int tracksCount);
    void showContentProgress(boolean animated);
    void showFollowProgress();
    void showLoadingError(@StringRes int messageResId, boolean showRetryButton);
    void updateFollowText(boolean followed, int followers);
    /**
     * selectedTrackIndex indexes into tracks; context and contextId describe where playback
     * started, and titleRes is a string resource id.
     */
    void playTracks(List<NVKTrack> tracks, int selectedTrackIndex, boolean shuffle, String context, String contextId, @StringRes int titleRes);
    void dismissFollowProgress();
    void updateTopTracks(List<NVKTrack> topTracks);
    void removeTrackFile(NVKTrack nvkTrack);
    /**
     * isDestroy is passed with each progress update so the view can handle the final update
     * differently from ordinary ones.
     */
    void updateTrackDownloadProgress(NVKTrack nvkTrack, int downloadProgress, boolean isDestroy);
    void shareArtist(NVKArtist artist);
    void switchFragment(Fragment fragmentToSwitch);
    void showDialogFragment(DialogFragment fragment, String tag);
}
