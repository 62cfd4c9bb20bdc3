/*
 * Carries a queue-change code and the item it concerns; the subclasses fix the item type and the
 * codes.
 */
package com.pelvirio.Solreto.data.DownloadManager;

public class DownloadTypeEvent {

    int type;
    Object item;

    public DownloadTypeEvent(int type, Object item) {
        this.type = type;
        this.item = item;
    }

    public int getType() {
        return type;
    }
}
