package com.pelvirio.Solreto.utils.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelvirio.Solreto.SolretoApplication;

public class NetworkLocationUpdater {
    private static LocationListener listener;
    private Context context;
    private LocationManager locationManager;

    public NetworkLocationUpdater(Context context){
        this.context=context;
    }

    /**
     * Only below SDK 23 are updates requested. From 23 on, this returns without setting
     * locationManager or listener.
     */
    public NetworkLocationUpdater startNetworkUpdates(){
       if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // listener is static, so each new updater replaces the listener an earlier instance
            // registered.
            listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    SolretoApplication.setLastLocation(location);
                    // Removal is posted with zero delay rather than done inline. It runs after
                    // this callback returns, so only one fix is taken per start.
                    Handler h = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            stopNetworkUpdates();
                        }
                    };
                    Message msg = Message.obtain();
                    msg.what = 0;
                    h.sendMessageDelayed(msg, 0);
                }

                @Override
                public void onStatusChanged(String s, int i, Bundle bundle) {

                }

                @Override
                public void onProviderEnabled(String s) {

                }

                @Override
                public void onProviderDisabled(String s) {

                }
            };
            // The network provider must both exist and be enabled; otherwise nothing is requested.
            if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, listener);
            }
        }
        return this;
    }

    public void stopNetworkUpdates(){
            locationManager.removeUpdates(listener);
    }
}
