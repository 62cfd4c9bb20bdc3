/*
 * Callback receiving the stopped item, typed only as Object, when a download stops.
 */
package com.pelvirio.Solreto.data.DownloadManager.listeners;

public interface DownloadStopListener {

    void onDownloadStop(Object downloadedItem);

}
