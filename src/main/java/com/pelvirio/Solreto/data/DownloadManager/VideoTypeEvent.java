/*
 * Queue-change events for videos: code 0 means the video was queued, and 1 means it was removed.
 */
package com.pelvirio.Solreto.data.DownloadManager;

import com.pelvirio.Solreto.data.model.Entities.NVKVideo;

public class VideoTypeEvent extends DownloadTypeEvent {

    public VideoTypeEvent(int type, NVKVideo video) {
        super(type, video);
    }

    public static VideoTypeEvent videoQueued(NVKVideo video) {
        return new VideoTypeEvent(0, video);
    }

    public static VideoTypeEvent videoRemoved(NVKVideo video) {
        return new VideoTypeEvent(1, video);
    }

    /**
     * The only constructor stores an NVKVideo, so this cast returns that video.
     */
    public NVKVideo getVideo() {
        return (NVKVideo) item;
    }
}
