/*
 * Lists what the playlist detail presenter asks of its screen: follow text and progress, rating,
 * title details, comment label, track and related playlist lists, per-track download progress,
 * dialogs, fragment switches, playback, sharing, and loading errors.
 */
package com.pelvirio.Solreto.mainActivity.playlists.detail;

import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.pelvirio.Solreto.base.BaseView;
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;

import java.util.ArrayList;
import java.util.List;

public interface PlaylistDetailView extends BaseView {

    void updateFollowText(boolean isUserFollowing, int followersNum);

    void showDialogFragment(DialogFragment rateDialogFragment, String tag);

    void showFollowProgress();

    void dismissFollowProgress();

    /**
     * The presenter passes true when the current user owns the playlist, false otherwise.
     */
    void hideUserFollowing(boolean isVisible);

    @Override
    void hideContentProgress();

    void invalidateOptionsMenu();

    void removeTrackFile(NVKTrack track);

    /**
     * The presenter sends 100 or 0 with isDownloading false, or an event's live progress with
     * true.
     */
    void updateTrackDownloadProgress(NVKTrack track, int progress, boolean isDownloading);

    void setPlaylistRating(float rate, int rateNum);

    void setPlaylistTitleDetails(String title, String other, int followerNum);

    void initTracksRecyclerViewAdapter();

    void updateTracks(List<NVKTrack> tracks);

    void setNonLocalContentLayoutVisible(boolean visible);

    void initRelatedPlaylistsRecyclerViewAdapter(ArrayList<NVKPlaylist> relatedPlaylists);

    void loadPlaylistImage(String playlistImage);

    void sharePlaylist(NVKPlaylist playlist);

    void playTracks(List<NVKTrack> tracks, int position, boolean isShuffle, String playingSource, String id, @StringRes int title);

    void switchFragment(Fragment playlistEditFragment);

    void setCommentsCountLabel(String commentsRating);

    /**
     * The presenter passes whether a playlist is already held.
     */
    void showContentProgress(boolean isVisible);

    void showLoadingError(@StringRes int error, boolean isVisible);

    void setPlayListIsPrivate();

    /**
     * Takes literal text instead of a string resource id.
     */
    void showLoadingError(String s, boolean isVisible);
}
