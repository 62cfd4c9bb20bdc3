/*
 * Keeps one process-wide helper that cancels a download notification posted under the "SOLRETO"
 * tag. Before cancelling, it gives back one free download credit when the current user is not
 * premium or their premium package has downloads disabled.
 */
package com.pelvirio.Solreto.notifications;

import android.app.NotificationManager;
import android.content.Context;

import com.pelvirio.Solreto.data.repository.source.local.DB.PreferenceData;
import com.pelvirio.Solreto.utils.SessionData;

public class DownloadNotificationHelper {

    private static DownloadNotificationHelper instance;
    Context context;
    private String tag = "SOLRETO";

    NotificationManager notificationManager;

    private DownloadNotificationHelper(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The instance is created lazily and is not synchronized, so the context from the first call
     * is kept and the contexts of later calls are ignored.
     */
    public static DownloadNotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadNotificationHelper(context);
        }
        return instance;
    }


    public void cancelDownloadNotification(int id, String songName) {
        if (!SessionData.getInstance().getCurrentUser().isPremium() ||
                !SessionData.getInstance().getCurrentUser().getCurrentPremiumPackage().getFeatures().isDownloadFeatureEnabled()) {

            int remainingDownloadsCount = PreferenceData.getRemainingFreeDownloadCount(context);
            // Caps the refund so the count never passes five: a stored 4 becomes 5, a stored 5
            // stays 5, and a negative count is left untouched.
            if (remainingDownloadsCount >= 0 && remainingDownloadsCount < 5) {
                ++remainingDownloadsCount;
                PreferenceData.setRemainingFreeDownloadCount(context, remainingDownloadsCount);
            }
        }

        // Matches only a notification posted with the tag "SOLRETO" and this id.
        notificationManager.cancel(tag, id);

    }
}
