/*
 * Progress events for videos. Code 0 reports progress, 1 reports completion with progress fixed at
 * 100, and 2 reports cancellation with progress 0.
 */
package com.pelvirio.Solreto.data.DownloadManager;

import com.pelvirio.Solreto.data.model.Entities.NVKVideo;

public class VideoProgressEvent extends DownloadProgressEvent {

    public VideoProgressEvent(int type, NVKVideo video, int progress) {
        super(type, video, progress);
    }

    public static VideoProgressEvent videoCompleted(NVKVideo video) {
        return new VideoProgressEvent(1, video, 100);
    }

    public static VideoProgressEvent videoProgress(NVKVideo video, int progress) {
        return new VideoProgressEvent(0, video, progress);
    }

    public static VideoProgressEvent videoCancelled(NVKVideo video) {
        return new VideoProgressEvent(2, video, 0);
    }

    /**
     * Every constructor takes an NVKVideo, so the cast returns the video that was stored.
     */
    public NVKVideo getVideo() {
        return (NVKVideo) item;
    }
}
