/*
 * Single callback that ConnectivityWatcher invokes once connectivity returns.
 */
package net.melsafen.jhub.jstore.activity;

public interface NetworkReconnectListener {
    void onNetworkReconnected();
}
