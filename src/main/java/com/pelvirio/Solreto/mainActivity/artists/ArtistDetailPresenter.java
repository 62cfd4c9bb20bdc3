package com.pelvirio.Solreto.mainActivity.artists;

import com.pelvirio.Solreto.base.MvpPresenter;
import com.pelvirio.Solreto.data.model.Entities.NVKArtist;

/**
 * Presenter contract for the artist detail screen. Most methods are UI events forwarded from the
 * view.
 */
public interface ArtistDetailPresenter<T extends ArtistDetailView> extends MvpPresenter<T> {
    void onAnimationEnd();
    void onDestroy();
    void onFollowClicked();
    void onMenuOpened();
    /**
     * The position arguments are indexes into the list the view is currently showing.
     */
    void onMoreClicked(int position);
    void onArtistClicked(NVKArtist artist, String screenName);
    void onTrackClicked(int position);
    void onVideoClicked(int position);
    void onRefresh();
    void onReloadClicked();
    void onRetryLoadingClicked();
    void onShareClicked();
    void onShowAllImagesClicked(int position);
    void onShowAllSinglesClicked(int position);
    void onSingleAlbumClicked(int position);
    void onStart();
    void onTopTracksRequested();
}
