/*
 * Stops whatever download the queue manager is currently running when the cancel action on a
 * progress notification broadcasts here.
 */
package com.pelvirio.Solreto.data.DownloadManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownloadCancelReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DownloadQueueManager.getInstance().stopCurrentDownload(1);
    }
}
