package com.pelvirio.Solreto.mainActivity.artists;

import androidx.annotation.StringRes;

import com.pelvirio.Solreto.base.BaseView;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;

import java.util.List;

/**
 * Operations a top tracks screen exposes to its presenter: show a track list, start playback from
 * a position with its play context, and reflect per-track download progress or the removal of a
 * track's file.
 */
public interface TopTracksView extends BaseView {
    void updateTracks(List<NVKTrack> tracks);
    void playTracks(List<NVKTrack> tracks, int startPosition, boolean mustLoadMore, String contextType, String contextId, @StringRes int titleRes);

    void updateTrackDownloadProgress(NVKTrack track, int progress, boolean fromStart);
    void removeTrackFile(NVKTrack track);
}
