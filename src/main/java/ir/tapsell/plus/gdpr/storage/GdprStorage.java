/*
 * Process-wide lookup tables that translate integer codes to GdprStatus and stored preference
 * strings to EuLocation, created lazily once and reached through getInstance.
 */
package ir.tapsell.plus.gdpr.storage;

import ir.tapsell.plus.gdpr.types.EuLocation;
import ir.tapsell.plus.gdpr.types.GdprStatus;

import java.util.HashMap;
import java.util.Map;

public class GdprStorage {
    private static GdprStorage instance;
    //Map that stores gdpr statuses
    Map<Integer, GdprStatus> gdprStatuses = new HashMap<>();
    /**
     * Keys match the strings LocationChecker.saveLocation writes; UNKNOWN_LOCATION has no key.
     */
    Map<String, EuLocation> euLocations = new HashMap<>();

    private GdprStorage() {
        gdprStatuses.put(2, GdprStatus.GDPR_APPROVED);
        gdprStatuses.put(1, GdprStatus.GDPR_DECLINE);
        gdprStatuses.put(0, GdprStatus.GDPR_UNKNOWN);
        euLocations.put("GDPR_EU", EuLocation.INSIDE_EU);
        euLocations.put("GDPR_OUTSIDE_EU", EuLocation.OUTSIDE_EU);
    }

    public static GdprStorage getInstance() {
        if (instance == null) {//Check for the first time

            createInstance();//Create instance
        }
        return instance;
    }

    /**
     * Checks again under the class lock, so two threads that both saw null create only one
     * instance.
     */
    private static synchronized void createInstance() { //synchronized to avoid multithreaded access
        if (instance == null) {
            instance = new GdprStorage();
        }
    }

    public GdprStatus getGdprStatus(int index) {
        // Codes 0, 1 and 2 map to UNKNOWN, DECLINE and APPROVED; any other code, such as 3,
        // returns null.
        return gdprStatuses.get(index);
    }

    public EuLocation getEuLocation(String key) {
        return euLocations.get(key);
    }
}
