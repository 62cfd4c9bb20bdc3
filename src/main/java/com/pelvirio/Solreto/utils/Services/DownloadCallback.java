package com.pelvirio.Solreto.utils.Services;

/**
 * Notified by the download manager when it is reset while a download is in progress.
 */
public class DownloadCallback {

    public void onCompleted(){

    }

}
