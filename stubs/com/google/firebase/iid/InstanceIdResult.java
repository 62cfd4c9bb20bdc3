// Stand-in for Firebase Instance ID's result type (com.google.firebase.iid.InstanceIdResult).
package com.google.firebase.iid;

/** This installation's push token. */
public interface InstanceIdResult {

    /**
     * The library also declares getId().
     */
    String getToken();
}
