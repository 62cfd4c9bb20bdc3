/*
 * Keeps the app's download state in one shared object: a pending queue, a list of finished
 * downloads, the download in progress and a callback. getInstance returns the single eagerly
 * created instance and, on every call, replaces the static notification helper with the one for
 * the given context. reset uses that helper to cancel the notification of the download in
 * progress, then tells the callback.
 */
package com.pelvirio.Solreto.utils.Services;

import android.content.Context;

import androidx.annotation.NonNull;

import com.pelvirio.Solreto.data.model.Entities.NVKCurrentUser;
import com.pelvirio.Solreto.data.model.Entities.NVKDownload;
import com.pelvirio.Solreto.notifications.DownloadNotificationHelper;
import com.pelvirio.Solreto.utils.SessionData;
import com.pelvirio.Solreto.utils.Utils.LogUtils;

import java.util.ArrayList;

/**
 * Singleton holding the download queue and the download currently in progress.
 */
public class DownloadManager2 {

    /**
     * Static and reassigned by every getInstance call, so it holds the helper for the most recent
     * context passed in; reset skips the cancel while it is still null.
     */
    private static DownloadNotificationHelper notificationManager;
    private static DownloadManager2 instance = new DownloadManager2();
    private static final String logTag = LogUtils.getTag(DownloadManager2.class);
    private NVKDownload currentDownload;
    private ArrayList<NVKDownload> downloadQueue = new ArrayList<>();
    private ArrayList<NVKDownload> completed = new ArrayList<>();
    private DownloadCallback callback;

    public DownloadManager2() {}

    public void initialize(@NonNull final Context context){

    }

    public static DownloadManager2 getInstance(Context context) {
        if (context != null) {
            NVKCurrentUser user = SessionData.getInstance().getCurrentUser();
            if (user != null) {
                user.get_id();
            }
        }
        notificationManager = DownloadNotificationHelper.getInstance(context);
        return instance;
    }

    /**
     * Clears the queue, cancels the notification of the current download and notifies the
     * callback if a download is in progress.
     */
    public void reset() {
        if (downloadQueue!=null)
            downloadQueue.clear();

        // Cancels only when a helper, a current download and its track id all exist; the current
        // download's track must be non-null once currentDownload is set.
        if (notificationManager != null && currentDownload != null && currentDownload.getTrack().get_id() != null)
            notificationManager.cancelDownloadNotification(0, currentDownload.getTrack().get_id());
        // The callback fires only if something was downloading; currentDownload itself keeps its
        // value after reset.
        if (currentDownload != null && callback != null) callback.onCompleted();
    }



}
