/*
 * Receives the user's GDPR consent choice together with the hosting activity.
 */
package ir.tapsell.plus.gdpr.dialog;

import android.app.Activity;

public interface GdprDialogListener {

    void onGdprAccepted(Activity activity);

    void onGdprDeclined(Activity activity);
}
