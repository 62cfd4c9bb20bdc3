package com.pelvirio.Solreto.premium;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/**
 * The phone's app store (Google Play) as far as in-app billing goes: its billing service (API 3)
 * answers the app, and its purchase screen closes without a payment, so nothing is ever bought.
 */
final class StoreDevice {

    private static final String STORE = "com.android.vending";
    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    /** The product codes the app asked the store to sell, in order. */
    static final ArrayList<String> asked = new ArrayList<>();

    private StoreDevice() {
    }

    /** The store is installed; call before the app starts. */
    static void install() {
        // asked is static and outlives a single test, so it is emptied here; otherwise codes asked
        // for in an earlier test would still be listed.
        asked.clear();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric hands the Billing binder only to a bind intent equal to this one, action and
        // package both; an app intent without the package set gets no store.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage(STORE),
                new ComponentName(STORE, "com.android.vending.billing.InAppBillingService"), new Billing());
    }

    /**
     * The purchase screen the activity started ends unpaid, and Android hands the activity its
     * result: cancelled, with the store's "user cancelled" code.
     */
    static void closePurchaseScreen(Activity activity) {
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        if (request == null) {
            throw new AssertionError("no purchase screen was started");
        }
        // Takes the purchase screen off the application's list of started activities, so a later
        // check for the next started activity does not find it.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The result carries the request code the activity itself chose, so its result handler can
        // match it to the purchase it started.
        shadowOf(activity).internalCallDispatchActivityResult(null, request.requestCode, Activity.RESULT_CANCELED,
                new Intent().putExtra("RESPONSE_CODE", RESULT_USER_CANCELED));
    }

    private static final class Billing extends IInAppBillingService.Stub {

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // Billing is reported as supported for every API version and type.
            return RESULT_OK;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", RESULT_OK);
            // An empty list: the store describes no product, whatever codes were asked for.
            answer.putStringArrayList("DETAILS_LIST", new ArrayList<>());
            return answer;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            asked.add(sku);
            Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage(STORE).putExtra("sku", sku);
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", RESULT_OK);
            // Android requires a mutability flag on a PendingIntent for apps targeting API 31 and
            // above; without it this call throws there.
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, screen,
                    PendingIntent.FLAG_IMMUTABLE));
            return answer;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", RESULT_OK);
            answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
            answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
            answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
            return answer;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            // getPurchases lists nothing, so every token is reported as an item not owned.
            return RESULT_ITEM_NOT_OWNED;
        }
    }
}
