/*
 * Finds out whether the device is in the EU by calling WebServices.fetchEuropeanLocation. A
 * definite answer is stored under the PREF_GDPR_LOCATION preference, and a result is always passed
 * to the LocationCallback, falling back to UNKNOWN_LOCATION on HTTP errors or exceptions.
 * getStoredLocation reads that preference back through GdprStorage's string-to-location table
 * without any network call.
 */
package ir.tapsell.plus.gdpr.location;

import android.app.Activity;

import okhttp3.Call;

import ir.tapsell.plus.AppPreferences;
import ir.tapsell.plus.gdpr.types.EuLocation;
import ir.tapsell.plus.gdpr.storage.GdprStorage;
import ir.tapsell.plus.network.ApiCallback;
import ir.tapsell.plus.network.WebServices;
import ir.tapsell.plus.model.DefaultErrorModel;
import ir.tapsell.plus.model.LocationEuropean;

public class LocationChecker {

    /**
     * Called with no null check on every path, so it must be non-null before fetchLocation runs.
     */
    LocationCallback listener;

    public LocationChecker(LocationCallback listener) {
        this.listener = listener;
    }

    public static EuLocation getStoredLocation() {
        String locationKey = AppPreferences.getInstance().getString("PREF_GDPR_LOCATION", "");
        // An empty or missing preference gives UNKNOWN_LOCATION. A stored string with no entry in
        // GdprStorage gives null.
        return locationKey == null || locationKey.isEmpty() ? EuLocation.UNKNOWN_LOCATION : GdprStorage.getInstance().getEuLocation(locationKey);
    }

    private static void saveLocation(EuLocation location) {
        // UNKNOWN_LOCATION writes nothing, so a failed lookup keeps whatever INSIDE or OUTSIDE
        // value was saved earlier.
        if (location == EuLocation.INSIDE_EU) {
            AppPreferences.getInstance().putString("PREF_GDPR_LOCATION", "GDPR_EU");
        } else if (location == EuLocation.OUTSIDE_EU) {
            AppPreferences.getInstance().putString("PREF_GDPR_LOCATION", "GDPR_OUTSIDE_EU");
        }
    }

    public void fetchLocation(final Activity activity) {
        WebServices.fetchEuropeanLocation(new ApiCallback<LocationEuropean, DefaultErrorModel>() {
            @Override
            public void onSuccess(Call call, LocationEuropean response) {
                handleLocation(activity, response);
            }

            @Override
            public void onError(Call call, DefaultErrorModel response) {
                EuLocation euLocation = EuLocation.UNKNOWN_LOCATION;
                saveLocation(euLocation);
                listener.onLocationResolved(activity, euLocation);
            }

            @Override
            public void onException(Call call, Throwable throwable) {
                EuLocation euLocation = EuLocation.UNKNOWN_LOCATION;
                saveLocation(euLocation);
                listener.onLocationResolved(activity, euLocation);
            }
        });
    }

    public void handleLocation(Activity activity, LocationEuropean response) {
        EuLocation euLocation;
        // A null response throws here before anything is saved. When this runs from
        // fetchLocation's onSuccess, ApiCallback.onResponse catches the exception and calls
        // onException, so the listener still receives UNKNOWN_LOCATION once.
        if (response.result) {
            euLocation = EuLocation.INSIDE_EU;
        } else {
            euLocation = EuLocation.OUTSIDE_EU;
        }
        saveLocation(euLocation);
        listener.onLocationResolved(activity, euLocation);
    }
}
