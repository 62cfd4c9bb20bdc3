/*
 * Declares what an artist detail presenter accepts from its view: setup through initArtist and
 * onViewReady, a retry, and click handlers for tracks, albums, singles, videos, images, related
 * artists, follow, followers, share and the show-all lists. The int positions index the lists the
 * view was given.
 */
package com.pelvirio.Solreto.mainActivity.artists;

import com.pelvirio.Solreto.base.MvpPresenter;
import com.pelvirio.Solreto.data.model.Entities.NVKArtist;

public interface ArtistDetailPresenter<T extends ArtistDetailView> extends MvpPresenter<T> {
    void onViewReady();
    void onRetryClicked();
    void onShowAllAlbumsClicked();
    void onShowAllSinglesClicked();
    void onImageClicked(int position);
    void initArtist(NVKArtist artist, String screenName);
    void onTrackClicked(int position);
    void onAlbumClicked(int position);
    void onShowAllImagesClicked();
    void onFollowersClicked();
    void onShowAllVideosClicked();
    void onFollowClicked();
    void onRelatedArtistClicked(int position);
    void onVideoClicked(int position);
    void onSingleAlbumClicked(int position);
    void onShowAllTopTracksClicked();
    void onShareClicked();
}
