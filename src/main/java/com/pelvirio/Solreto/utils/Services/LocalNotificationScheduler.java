package com.pelvirio.Solreto.utils.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.pelvirio.Solreto.data.model.Entities.NVKLocalNotification;

/**
 * Receives a serialized local notification under the extra key "local notification" and acts only
 * on type 1.
 */
public class LocalNotificationScheduler extends BroadcastReceiver {

    private int notificationType;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onReceive(Context context, Intent intent) {
        // Throws if the intent carries no extras; a missing extra yields null and nothing happens.
        NVKLocalNotification nvkNotification = (NVKLocalNotification) intent.getExtras().getSerializable("local notification");
        if (nvkNotification != null) {
            notificationType = nvkNotification.getLocalNotificationType();
            // Every other notification type is ignored.
            if (notificationType == 1) {
                showNotification(nvkNotification,context,1);
            }
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void showNotification(NVKLocalNotification notification,Context context,int id) {
    }
}
