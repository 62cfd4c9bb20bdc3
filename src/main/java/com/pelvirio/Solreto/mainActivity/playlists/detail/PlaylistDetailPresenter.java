/*
 * Declares the actions a playlist detail screen can ask of its presenter: loading and reloading
 * the playlist, following, rating, downloading, sharing, and opening comments, followers, the
 * owner's profile, a track or a related playlist.
 */
package com.pelvirio.Solreto.mainActivity.playlists.detail;

import com.pelvirio.Solreto.base.MvpPresenter;
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist;

public interface PlaylistDetailPresenter<T extends PlaylistDetailView> extends MvpPresenter<T> {

    void onViewPaused();

    void showRateDialog();

    void openComments();

    void showExtraDialog();

    boolean isCurrentUserOwner();

    void loadData();

    void disposeCommentsSubscription();

    void reload();

    void downloadPlaylist();

    void toggleFollow();

    void openFollowers();

    void sharePlaylist();

    void openUserProfile();

    void playTrack(int para);

    void openRelatedPlaylist(int para);

    /**
     * Sets the starting playlist, its id, and whether cached data must be dropped. The
     * implementation expects this before loadData.
     */
    void init(NVKPlaylist playlist, String playlistId, boolean forceRefresh);

    void editPlaylist();
}
