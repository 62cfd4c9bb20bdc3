/*
 * Wraps a receiver for connectivity-change broadcasts and calls one listener when the active
 * network is connected. register stamps the time, and broadcasts within 1.5 s of that stamp are
 * ignored; this skips the state the system delivers right after registering for this sticky
 * action. register and unregister should bracket the activity's resumed period, and any failure in
 * either is only printed.
 */
package net.melsafen.jhub.jstore.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import net.melsafen.jhub.CharkhoneSdkApp;

public class ConnectivityWatcher {
    /**
     * Wall-clock time of the last register, checked on each broadcast.
     */
    private long lastRegisteredAt;
    private NetworkReconnectListener listener;

    public ConnectivityWatcher(NetworkReconnectListener listener) {
        this.listener = listener;
    }

    public void register(Activity activity) {
        try {
            lastRegisteredAt = System.currentTimeMillis();

            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

            activity.registerReceiver(receiver, intentFilter);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void unregister(Activity activity) {
        try {
            activity.unregisterReceiver(receiver);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                // Without this permission no reconnect callback ever fires, and each broadcast
                // logs the error again.
                if (!CharkhoneSdkApp.hasPermission(Manifest.permission.ACCESS_NETWORK_STATE)) {
                    Log.e(CharkhoneSdkApp.TAG, "WifiAwareActivityDecorator#" + Manifest.permission.ACCESS_NETWORK_STATE + " not granted in manifest. Retry on reconnect will not be available.");
                    return;
                }
                try {

                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    // With no active network nothing happens, so a disconnect never reaches the
                    // listener.
                    if (activeNetwork != null) {
                        boolean isConnected = activeNetwork.isConnected();

                        // Math.abs also tolerates the clock moving backwards; e.g. a broadcast 800
                        // ms after register is skipped, while one 2000 ms after it calls the
                        // listener.
                        if (isConnected && Math.abs(System.currentTimeMillis() - lastRegisteredAt) > 1500) {
                            if (listener != null)
                                listener.onNetworkReconnected();
                        }

                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }

    };

}
