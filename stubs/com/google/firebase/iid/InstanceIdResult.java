// Stand-in for Firebase Instance ID's result type (com.google.firebase.iid.InstanceIdResult).
package com.google.firebase.iid;

/** This installation's instance id and push token. */
public interface InstanceIdResult {

    String getId();

    String getToken();
}
