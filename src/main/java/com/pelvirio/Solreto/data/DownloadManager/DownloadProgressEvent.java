/*
 * Carries a status code, the item being downloaded and a progress value; the track and video
 * subclasses fix the item type and codes.
 */
package com.pelvirio.Solreto.data.DownloadManager;

public class DownloadProgressEvent {

    int type;
    Object item;
    int progress;

    public DownloadProgressEvent(int type, Object item, int progress) {
        this.type = type;
        this.item = item;
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public int getType() {
        return type;
    }
}
