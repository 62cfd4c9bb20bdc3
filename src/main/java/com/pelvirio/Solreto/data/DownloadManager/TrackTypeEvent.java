/*
 * Queue-change events for tracks: code 0 means the track was queued, and 1 means it was removed.
 */
package com.pelvirio.Solreto.data.DownloadManager;

import com.pelvirio.Solreto.data.model.Entities.NVKTrack;

public class TrackTypeEvent extends DownloadTypeEvent {

    public TrackTypeEvent(int type, NVKTrack track) {
        super(type, track);
    }

    public static TrackTypeEvent trackQueued(NVKTrack track) {
        return new TrackTypeEvent(0, track);
    }

    public static TrackTypeEvent trackRemoved(NVKTrack track) {
        return new TrackTypeEvent(1, track);
    }

    /**
     * The only constructor stores an NVKTrack, so this cast returns that track.
     */
    public NVKTrack getTrack() {
        return (NVKTrack) item;
    }
}
