/*
 * Lists the screen operations the video detail presenter drives. These include filling in the
 * title, artists, rating and comments label, showing progress and errors, and swapping fragments
 * or dialogs. They also open the player with a JSON string and show download progress or file
 * removal.
 */
package com.pelvirio.Solreto.mainActivity.videos;

import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.pelvirio.Solreto.base.BaseView;
import com.pelvirio.Solreto.data.model.Entities.NVKVideo;

import java.util.List;

public interface VideoDetailView extends BaseView {

    void setTitle(String title);

    void setArtistsName(String artist);

    void setCommentsCountLabel(String commentsCount);

    void setVideoRating(float averageRate, int userRateNum);

    void initRelatedVideosAdapter();

    void pauseMusic();

    void loadVideoImage(String url);

    /**
     * The presenter passes true whenever it already holds a video.
     */
    void showLoadingError(@StringRes int errorMessageId, boolean hasExistingContent);

    @Override
    void hideContentProgress();

    void showContentProgress(boolean hasExistingContent);

    void updateRelatedVideos(List<NVKVideo> relatedVideos);

    void showError(String error);

    void switchFragment(Fragment fragment);

    void showDialogFragment(DialogFragment dialogFragment, String s);

    void openVideoViewActivity(String videoJson);

    void shareVideo(NVKVideo video);

    void updateVideoDownloadProgress(NVKVideo video, int progress, boolean isAdded);

    void removeVideoFile(NVKVideo video);
}
