/*
 * Contract for a top tracks presenter: the set methods supply the track list, title and play
 * context, which start, refresh and playTrack then use to drive the view.
 */
package com.pelvirio.Solreto.mainActivity.artists;

import androidx.annotation.StringRes;

import com.pelvirio.Solreto.base.MvpPresenter;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;

import java.util.List;

public interface TopTracksPresenter<T extends TopTracksView> extends MvpPresenter<T> {
    void setTitleRes(@StringRes int titleRes);
    void setTracks(List<NVKTrack> tracks);
    void setContextType(String contextType);
    void setContextId(String contextId);

    void start();
    void playTrack(int trackPosition);
    void refresh();
}
