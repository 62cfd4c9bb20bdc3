/*
 * Callback reporting a download's percentage and its position in the queue.
 */
package com.pelvirio.Solreto.data.DownloadManager.listeners;

public interface DownloadProgressListener {
    void onProgressChanged(int downloadPercentage, int downloadQueuePosition);
}
