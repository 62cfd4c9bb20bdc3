/*
 * Declares what the video detail view calls on its presenter. That covers setup with a video and
 * its id, reload and retry, and a handler for each tap on the screen.
 */
package com.pelvirio.Solreto.mainActivity.videos;

import com.pelvirio.Solreto.base.MvpPresenter;
import com.pelvirio.Solreto.data.model.Entities.NVKVideo;

public interface VideoDetailPresenterContract<V extends VideoDetailView> extends MvpPresenter<V> {

    void init(NVKVideo video, String videoId);

    void onRelatedVideoClick(int position);

    void onRefresh();

    void retry();

    void onArtistsClick();

    void onDownloadClick();

    void onExtraClick();

    void onCommentsClick();

    void onPlayClick();

    void onRelatedExtraClick(int position);

    void onShareClick();

    void onRateClick();
}
