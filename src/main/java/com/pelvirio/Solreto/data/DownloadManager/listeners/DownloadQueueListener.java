/*
 * Callback told when an item, typed as Object, enters or leaves the queue.
 */
package com.pelvirio.Solreto.data.DownloadManager.listeners;

public interface DownloadQueueListener {
    void onDownloadQueueItemAdded(Object downloadQueueItem);
    void onDownloadQueueItemRemoved(Object downloadQueueItem);
}
