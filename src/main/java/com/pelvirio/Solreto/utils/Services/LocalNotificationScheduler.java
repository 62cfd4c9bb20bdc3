/*
 * Receives a broadcast carrying a serialized local-notification entity and, for type 1 only, posts
 * it as a system notification that opens the main screen when tapped. onReceive unpacks the entity
 * and hands it to showNotification, which builds the tap intent, creates the default channel on
 * Android 8 and later, and posts the notification under a fixed id.
 */
package com.pelvirio.Solreto.utils.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKLocalNotification;
import com.pelvirio.Solreto.mainActivity.MainActivity;

public class LocalNotificationScheduler extends BroadcastReceiver {

    /**
     * Overwritten on every broadcast and read only inside onReceive.
     */
    private int notificationType;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onReceive(Context context, Intent intent) {
        // The intent must carry extras, or getExtras returns null and this throws; a missing entry
        // under this key simply ends the method.
        NVKLocalNotification nvkNotification = (NVKLocalNotification) intent.getExtras().getSerializable("local notification");
        if (nvkNotification != null) {
            notificationType = nvkNotification.getLocalNotificationType();
            if (notificationType == 1) {
                // With the fixed id 1, a later type-1 broadcast replaces the notification already
                // shown instead of adding a second one.
                showNotification(nvkNotification,context,1);
            }
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void showNotification(NVKLocalNotification notification,Context context,int id) {
        // A tap opens the app on its main screen; the request code keeps this apart from the
        // download notifications' tap intents.
        Intent resultIntent = new Intent(context, MainActivity.class);
        // FLAG_UPDATE_CURRENT reuses an existing PendingIntent with the same request code and
        // refreshes its extras.
        PendingIntent resultPendingIntent = PendingIntent
                .getActivity(context, id, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        String channelId = context.getString(R.string.default_notification_channel_id);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not change the importance the user has
            // set, so repeating this call on every broadcast changes nothing.
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    "Solreto default channel", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(notification.getLocalNotificationTitile())
                .setContentText(notification.getLocalNotificationBody())
                .setSmallIcon(R.drawable.ic_stat_nvklogo_slefe_status_bar)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent);
        // The image, when set, is a drawable of the app shown as the large icon.
        if (notification.getLocalNotificationImage() != 0) {
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), notification.getLocalNotificationImage()));
        }
        notificationManager.notify(id, notificationBuilder.build());
    }
}
