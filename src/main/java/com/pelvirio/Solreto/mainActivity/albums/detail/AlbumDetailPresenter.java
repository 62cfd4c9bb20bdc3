/*
 * Contract for the album detail screen's presenter, extending MvpPresenter with the actions its
 * view triggers: setup through initAlbum and onViewReady, redraws, navigation, rating, sharing,
 * downloading and the comments subscription. In AlbumDetailPresenterImpl each position argument
 * indexes one of the album's lists.
 */
package com.pelvirio.Solreto.mainActivity.albums.detail;

import com.pelvirio.Solreto.base.MvpPresenter;
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum;

public interface AlbumDetailPresenter<T extends AlbumDetailView> extends MvpPresenter<T> {
    void openAllImages();

    void openArtistAlbum(int position);

    void shareAlbum2();

    void onViewReady();

    void reloadAlbum();

    void showRateDialog();

    void playTracksFrom(int position);

    void downloadAlbum();

    void openAlbumExtras();

    void openComments();

    void refreshAlbumView();

    void initAlbum(NVKAlbum album, String albumId);

    void openImageGallery(int position);

    void openArtist();

    void openRelatedAlbum(int position);

    void unsubscribeComments();

    void openRelatedVideo(int position);
}
