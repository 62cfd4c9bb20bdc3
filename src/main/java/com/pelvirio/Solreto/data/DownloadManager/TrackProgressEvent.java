/*
 * Progress events for tracks. Code 0 reports progress, 1 reports completion with progress fixed at
 * 100, and 2 reports cancellation with progress 0.
 */
package com.pelvirio.Solreto.data.DownloadManager;

import com.pelvirio.Solreto.data.model.Entities.NVKTrack;

public class TrackProgressEvent extends DownloadProgressEvent {

    public TrackProgressEvent(int type, NVKTrack track, int progress) {
        super(type, track, progress);
    }

    public static TrackProgressEvent trackCompleted(NVKTrack track) {
        return new TrackProgressEvent(1, track, 100);
    }

    public static TrackProgressEvent trackProgress(NVKTrack track, int progress) {
        return new TrackProgressEvent(0, track, progress);
    }

    public static TrackProgressEvent trackCancelled(NVKTrack track) {
        return new TrackProgressEvent(2, track, 0);
    }

    /**
     * Every constructor takes an NVKTrack, so the cast returns the track that was stored.
     */
    public NVKTrack getTrack() {
        return (NVKTrack) item;
    }
}
