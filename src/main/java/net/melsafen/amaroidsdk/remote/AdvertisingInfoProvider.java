package net.melsafen.amaroidsdk.remote;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Reads the device's advertising id from Google Play services' AdvertisingIdClient when the app
 * ships it. Must not be called on the main thread.
 */
public class AdvertisingInfoProvider {

    public static class AdvertisingInfo {
        private final String id;

        AdvertisingInfo(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * @throws Exception when Play services' advertising id client is absent or fails
     */
    public static AdvertisingInfo getAdvertisingInfo(Context context) throws Exception {
        // Looked up by name, so the app builds and runs without Play services. When it is absent
        // this throws ClassNotFoundException.
        Class<?> client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
        // A static method, so the target is null. Its own failures arrive wrapped in
        // InvocationTargetException.
        Object info = client.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
        Method getId = info.getClass().getMethod("getId");
        return new AdvertisingInfo((String) getId.invoke(info));
    }
}
