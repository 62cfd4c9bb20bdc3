/*
 * Turns download status broadcasts into a single system notification. Each broadcast carries an
 * NVKLocalNotification under the extra "download notification", and its type picks one of four
 * builders: 6 is indeterminate progress, 7 is determinate progress, 8 is finished and 9 is
 * cancelled. All four post under id 30, so each new state replaces the previous notification
 * instead of adding another one. The two progress variants are ongoing and offer a cancel action
 * that broadcasts to DownloadCancelReceiver. Every variant opens MainActivity when tapped, and on
 * Android O and later each call also creates the notification channel before posting.
 */
package com.pelvirio.Solreto.data.DownloadManager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKLocalNotification;
import com.pelvirio.Solreto.mainActivity.MainActivity;

public class DownloadNotificationReceiver extends BroadcastReceiver {

    /**
     * This holds the type of the broadcast being handled and is read only by the switch that
     * follows.
     */
    private int currentType;

    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing extra yields null, and the broadcast is then ignored.
        NVKLocalNotification notification = (NVKLocalNotification) intent.getExtras().getSerializable("download notification");
        if(notification == null) {
            return;
        }
        currentType = notification.getLocalNotificationType();
        // Types other than 6 to 9 match no case, so nothing is posted.
        switch (currentType) {
            case 6:
                showIndeterminateProgressNotification(notification, context,30);
                break;
            case 7:
                showProgressNotification(notification, context,30);
                break;
            case 8:
                showFinishedNotification(notification, context,30);
                break;
            case 9:
                showDownloadCancelledNotification(notification, context,30);
                break;

        }
    }

    /**
     * This shows a progress notification with an animated bar and no fill level. The progress
     * value is passed, but Android ignores it when indeterminate is true.
     */
    private void showIndeterminateProgressNotification(NVKLocalNotification notification, Context context, int notificationId){
        if(context == null)
            return;
        Intent resultIntent = new Intent(context, MainActivity.class);
        // Only "track" and "video" set an action; any other download type leaves the tap intent
        // without an action.
        if (notification.getDownloadType().equals("track")) {
            resultIntent.setAction("TRACK_DOWNLOAD_NOTIFICATION");
        } else if (notification.getDownloadType().equals("video")) {
            resultIntent.setAction("VIDEO_DOWNLOAD_NOTIFICATION");
        }
        // FLAG_ONE_SHOT lets this tap intent be sent only once. Because the action takes part in
        // intent matching, the track and video intents stay separate pending intents even with
        // request code 0.
        PendingIntent resultPendingIntent = PendingIntent
                .getActivity(context, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT);

        // The cancel action broadcasts to DownloadCancelReceiver. FLAG_UPDATE_CURRENT reuses the
        // one pending intent registered under request code 9.
        Intent cancelIntent = new Intent(context, DownloadCancelReceiver.class);
        PendingIntent cancelPIntent = PendingIntent.getBroadcast(context, 9, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        String CHANNEL_ID = context.getString(R.string.default_notification_channel_id);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Ongoing keeps the user from swiping the notification away during the download, and with
        // auto cancel off a tap does not remove it.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(notification.getLocalNotificationTitile())
                .setContentText("در حال دانلود")
                .setSmallIcon(R.drawable.ic_stat_nvklogo_slefe_status_bar)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), 2131231207))
                .setTicker(" در حال دانلود " + notification.getLocalNotificationTitile())
                .setOngoing(true)
                .setAutoCancel(false)
                .setProgress(100, notification.getProgress(), true)
                .setCategory(NotificationCompat.CATEGORY_PROGRESS)
                .setContentIntent(resultPendingIntent)
                .addAction(R.drawable.ic_menu_close_clear_cancel, "انصراف", cancelPIntent);

        // The channel is created on every call. Android keeps an existing channel with the same id
        // and only updates its name and description, and builds before O post without a channel.
        if (CHANNEL_ID != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel id
            String channelId = CHANNEL_ID;
            // Channel name
            CharSequence channelName = "Solreto default channel";
            // Channel description
            String channelDescription = "Solreto default channel that shows all notification";
            // importance must be set to show notification.
            int importance = NotificationManager.IMPORTANCE_LOW;

            // create notification channel
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
            // Configure the notification channel
            mChannel.setDescription(channelDescription);
            notificationManager.createNotificationChannel(mChannel);
        }
        // Id 30 is shared by all four builders, so this replaces any earlier download
        // notification.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * This matches the indeterminate version except that the bar is determinate. Example: with a
     * max of 100, a progress of 45 shows a bar that is 45 percent full.
     */
    private void showProgressNotification(NVKLocalNotification notification,Context context, int notificationId) {

        if(context == null)
            return;
        Intent resultIntent = new Intent(context, MainActivity.class);
        if (notification.getDownloadType().equals("track")) {
            resultIntent.setAction("TRACK_DOWNLOAD_NOTIFICATION");
        } else if (notification.getDownloadType().equals("video")) {
            resultIntent.setAction("VIDEO_DOWNLOAD_NOTIFICATION");
        }
        PendingIntent resultPendingIntent = PendingIntent
                .getActivity(context, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT);

        Intent cancelIntent = new Intent(context, DownloadCancelReceiver.class);
        // It is the same cancel pending intent as in the indeterminate variant, so the button
        // keeps working as the notification switches between the two.
        PendingIntent cancelPIntent = PendingIntent.getBroadcast(context, 9, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        String CHANNEL_ID = context.getString(R.string.default_notification_channel_id);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(notification.getLocalNotificationTitile())
                .setContentText("در حال دانلود")
                .setSmallIcon(R.drawable.ic_stat_nvklogo_slefe_status_bar)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), 2131231207))
                .setTicker(" در حال دانلود " + notification.getLocalNotificationTitile())
                .setOngoing(true)
                .setAutoCancel(false)
                .setProgress(100, notification.getProgress(), false)
                .setCategory(NotificationCompat.CATEGORY_PROGRESS)
                .setContentIntent(resultPendingIntent)
                .addAction(R.drawable.ic_menu_close_clear_cancel, "انصراف", cancelPIntent);


        if (CHANNEL_ID != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel id
            String channelId = CHANNEL_ID;
            // Channel name
            CharSequence channelName = "Solreto default channel";
            // Channel description
            String channelDescription = "Solreto default channel that shows all notification";
            // importance must be set to show notification.
            int importance = NotificationManager.IMPORTANCE_LOW;

            // create notification channel
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
            // Configure the notification channel
            mChannel.setDescription(channelDescription);
            notificationManager.createNotificationChannel(mChannel);
        }

        // Each progress broadcast reposts under id 30 and updates the existing notification in
        // place.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * This is the final state after a completed download: no cancel action, no ticker and no
     * ongoing flag.
     */
    private void showFinishedNotification(NVKLocalNotification notification, Context context, int notificationId){
        if(context == null)
            return;
        Intent resultIntent = new Intent(context, MainActivity.class);
        if (notification.getDownloadType().equals("track")) {
            resultIntent.setAction("TRACK_DOWNLOAD_NOTIFICATION");
        } else if (notification.getDownloadType().equals("video")) {
            resultIntent.setAction("VIDEO_DOWNLOAD_NOTIFICATION");
        }
        PendingIntent resultPendingIntent = PendingIntent
                .getActivity(context, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT);
        String CHANNEL_ID = context.getString(R.string.default_notification_channel_id);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // setProgress(0, 0, false) removes the bar left by the earlier progress notification under
        // the same id. Auto cancel dismisses this notification on tap, unlike the ongoing progress
        // variants.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(notification.getLocalNotificationTitile())
                .setContentText("دانلود به پایان رسید")
                .setSmallIcon(R.drawable.ic_stat_nvklogo_slefe_status_bar)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), 2131231207))
                .setOngoing(false)
                .setAutoCancel(true)
                .setProgress(0, 0, false)
                .setCategory(NotificationCompat.CATEGORY_STATUS)
                .setContentIntent(resultPendingIntent);

        if (CHANNEL_ID != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel id
            String channelId = CHANNEL_ID;
            // Channel name
            CharSequence channelName = "Solreto default channel";
            // Channel description
            String channelDescription = "Solreto default channel that shows all notification";
            // importance must be set to show notification.
            int importance = NotificationManager.IMPORTANCE_LOW;

            // create notification channel
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
            // Configure the notification channel
            mChannel.setDescription(channelDescription);
            notificationManager.createNotificationChannel(mChannel);
        }

        // This replaces the progress notification posted under id 30.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * This layout's text reports that the download was cancelled. It is triggered by type 9.
     */
    private void showDownloadCancelledNotification(NVKLocalNotification notification, Context context, int notificationId) {
        if(context == null)
            return;
        Intent resultIntent = new Intent(context, MainActivity.class);
        if (notification.getDownloadType().equals("track")) {
            resultIntent.setAction("TRACK_DOWNLOAD_NOTIFICATION");
        } else if (notification.getDownloadType().equals("video")) {
            resultIntent.setAction("VIDEO_DOWNLOAD_NOTIFICATION");
        }
        PendingIntent resultPendingIntent = PendingIntent
                .getActivity(context, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT);
        String CHANNEL_ID = context.getString(R.string.default_notification_channel_id);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Apart from its content text, this is built like the finished notification. It clears the
        // progress bar and can be dismissed by tapping or swiping.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(notification.getLocalNotificationTitile())
                .setContentText("دانلود لغو شد")
                .setSmallIcon(R.drawable.ic_stat_nvklogo_slefe_status_bar)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), 2131231207))
                .setOngoing(false)
                .setAutoCancel(true)
                .setProgress(0, 0, false)
                .setCategory(NotificationCompat.CATEGORY_STATUS)
                .setContentIntent(resultPendingIntent);

        if (CHANNEL_ID != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel id
            String channelId = CHANNEL_ID;
            // Channel name
            CharSequence channelName = "Solreto default channel";
            // Channel description
            String channelDescription = "Solreto default channel that shows all notification";
            // importance must be set to show notification.
            int importance = NotificationManager.IMPORTANCE_LOW;

            // create notification channel
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
            // Configure the notification channel
            mChannel.setDescription(channelDescription);
            notificationManager.createNotificationChannel(mChannel);
        }

        // Posting under id 30 removes the ongoing progress notification and its cancel action.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }
}
