// Stand-in for the Tapsell ad SDK entry point (ir.tapsell.sdk.Tapsell). The ad service is not
// available: initialization is only recorded and no VAST ad tag is ever served.
package ir.tapsell.sdk;

import android.app.Application;

/** Records the SDK initialization; serves no ads. */
public final class Tapsell {

    private static volatile String appKey;

    private Tapsell() {
    }

    /** Records the app key; there is no ad server to register with. */
    public static void initialize(Application application, String key) {
        appKey = key;
    }

    public static String getAppKey() {
        return appKey;
    }

    /** Returns the VAST tag of the zone: always empty, as there is no ad to serve. */
    public static String getVastTag(String zoneId) {
        return "";
    }
}
