/*
 * Receives the resolved EU location result along with the requesting activity.
 */
package ir.tapsell.plus.gdpr.location;

import android.app.Activity;

import ir.tapsell.plus.gdpr.types.EuLocation;

public interface LocationCallback {
    void onLocationResolved(Activity activity, EuLocation euLocation);
}
