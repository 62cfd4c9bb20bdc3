package com.pelvirio.Solreto.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.analytics.AnalyticsEvent;
import com.pelvirio.Solreto.analytics.AnalyticsManager;
import com.pelvirio.Solreto.data.model.Entities.NVKCurrentUser;
import com.pelvirio.Solreto.data.model.Entities.NVKPremiumPackage;
import com.pelvirio.Solreto.data.remote.api.ApiClient;
import com.pelvirio.Solreto.mainActivity.MainActivity;
import com.pelvirio.Solreto.utils.SessionData;
import com.pelvirio.Solreto.utils.Utils.BuildFlavor;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buys a premium package through the in-app billing service (API 3) of the store this build is
 * for: Bazaar, Myket, the Charkhoneh SDK's service inside this app, or else Google Play, whose API
 * the others copy. The store's purchase screen is started for the package's product code, and the
 * receipt it returns is sent to the server, which alone decides whether the package is granted;
 * only then is the purchase consumed and the user refreshed.
 */
public class InAppPurchaseHelper {

    /**
     * Passed to startIntentSenderForResult. handleActivityResult acts only on results that carry
     * it.
     */
    static final int PURCHASE_REQUEST_CODE = 10001;
    private static final int BILLING_API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * The billing API's success code; any other value is treated as failure.
     */
    private static final int BILLING_RESPONSE_RESULT_OK = 0;

    /**
     * Null after dispose, after which the public methods do nothing.
     */
    private Activity activity;
    /**
     * Null until onServiceConnected runs, so a purchase started before then gets the
     * connection-error toast.
     */
    private IInAppBillingService service;
    private boolean bound;
    /**
     * The package whose purchase screen was started last.
     */
    private NVKPremiumPackage pendingPackage;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = IInAppBillingService.Stub.asInterface(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public InAppPurchaseHelper(Activity activity) {
        this.activity = activity;
        // The bind result is kept so that dispose unbinds only a binding that was made. The
        // service itself arrives later, in onServiceConnected.
        bound = activity.bindService(storeServiceIntent(activity), connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The bind intent of this build's store.
     */
    private static Intent storeServiceIntent(Context context) {
        // Flavors are checked in this order, and a build matching none of them binds to Google
        // Play.
        if (BuildFlavor.isCafeBazaar) {
            return new Intent("ir.cafebazaar.pardakht.InAppBillingService.BIND").setPackage("com.farsitel.bazaar");
        }
        if (BuildFlavor.isMyket) {
            return new Intent("ir.mservices.market.InAppBillingService.BIND").setPackage("ir.mservices.market");
        }
        if (BuildFlavor.isCharkhoneh) {
            // An explicit component inside this app, so no separate store package is needed.
            return new Intent().setClassName(context, "net.melsafen.jhub.billing.InAppBillingService2");
        }
        return new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
    }

    /**
     * Starts the store's purchase screen for the package; the result comes back through
     * handleActivityResult.
     */
    public void selectPackage(NVKPremiumPackage premiumPackage) {
        if (activity == null) {
            return;
        }
        if (service == null) {
            Toast.makeText(activity, R.string.payment_connection_error, Toast.LENGTH_LONG).show();
            return;
        }
        try {
            NVKCurrentUser user = SessionData.getInstance().getCurrentUser();
            // The user id goes to the store as the developer payload, and an empty string when no
            // user is loaded.
            String payload = user != null ? user.get_id() : "";
            Bundle buyIntentBundle = service.getBuyIntent(BILLING_API_VERSION, activity.getPackageName(),
                    premiumPackage.getProductCode(), ITEM_TYPE_INAPP, payload);
            PendingIntent buyIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // A non-OK code and a missing intent both count as failure, and nothing is recorded.
            if (buyIntentBundle.getInt("RESPONSE_CODE") != BILLING_RESPONSE_RESULT_OK || buyIntent == null) {
                Toast.makeText(activity, R.string.message_premium_error, Toast.LENGTH_LONG).show();
                return;
            }
            // Set just before the screen starts, because sendReceipt reads it when the result
            // comes back.
            pendingPackage = premiumPackage;
            activity.startIntentSenderForResult(buyIntent.getIntentSender(), PURCHASE_REQUEST_CODE, new Intent(), 0, 0, 0);
        } catch (RemoteException | IntentSender.SendIntentException e) {
            e.printStackTrace();
            Toast.makeText(activity, R.string.payment_connection_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns false for results that are not from the purchase screen; otherwise handles the
     * result and returns true.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of other requests are left for the caller to handle.
        if (requestCode != PURCHASE_REQUEST_CODE) {
            return false;
        }
        // After dispose the result is swallowed: true is returned, but no receipt is sent.
        if (activity == null) {
            return true;
        }
        // A missing response code is read as OK, as the store leaves it out on some versions.
        if (resultCode != Activity.RESULT_OK || data == null
                || data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK) != BILLING_RESPONSE_RESULT_OK
                || data.getStringExtra("INAPP_PURCHASE_DATA") == null) {
            Toast.makeText(activity, R.string.message_premium_error, Toast.LENGTH_LONG).show();
            return true;
        }
        // A null signature leaves the key out of the body, because JSONObject.put with a null
        // value removes the key.
        sendReceipt(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
        return true;
    }

    /**
     * Posts the store's receipt to "payment/<store>/callback"; the server verifies it.
     */
    private void sendReceipt(final String purchaseData, String signature) {
        // Captured now, so the callbacks still have the activity after dispose clears the field.
        final Activity host = activity;
        try {
            JSONObject body = new JSONObject();
            // Without a recorded package the body has no packageId, and the server gets only the
            // receipt.
            if (pendingPackage != null) {
                body.put("packageId", pendingPackage.getPackageId());
            }
            body.put("purchaseData", purchaseData);
            body.put("signature", signature);
            // The store segment of the path comes from the build flavor.
            new ApiClient(host).sendPostJson("payment/" + BuildFlavor.getFlavor() + "/callback", body.toString(), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Consumed only after the server accepts the receipt; a failed call leaves the
                    // purchase unconsumed in the store.
                    consume(purchaseData);
                    AnalyticsManager.getSharedInstance().track(AnalyticsEvent.paymentSuccess("PaymentIAB"));
                    SessionData.getInstance().fetchCurrentUser(host, null);
                    // The menu and premium state are refreshed only when the host is the main
                    // screen and not finishing.
                    if (host instanceof MainActivity && !host.isFinishing()) {
                        ((MainActivity) host).updateSlidingMenu();
                        ((MainActivity) host).PremiumApproved();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    String message = "";
                    try {
                        if (responseBody != null) {
                            // Error text comes from messageFa. A missing body, bad JSON or an
                            // empty field all fall back to the generic message.
                            message = new JSONObject(new String(responseBody)).optString("messageFa");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (message.isEmpty()) {
                        message = host.getString(R.string.message_premium_error);
                    }
                    Toast.makeText(host, message, Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            // A failure while building the body or starting the request shows the connection
            // error.
            e.printStackTrace();
            Toast.makeText(host, R.string.payment_connection_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Consumes the granted purchase so the package can be bought again; the call blocks, so it
     * runs off the main thread.
     */
    private void consume(String purchaseData) {
        // Copied before the thread starts, so a later dispose clearing the fields does not affect
        // this call.
        final IInAppBillingService billingService = service;
        final String packageName = activity != null ? activity.getPackageName() : null;
        if (billingService == null || packageName == null) {
            return;
        }
        final String token;
        try {
            JSONObject purchase = new JSONObject(purchaseData);
            // The key purchaseToken is read first, then token. If both are missing, an empty token
            // is sent.
            token = purchase.optString("purchaseToken", purchase.optString("token"));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Failures are only printed, and the server-side grant stays in place.
                    billingService.consumePurchase(BILLING_API_VERSION, packageName, token);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Unbinds from the store; the helper does nothing after this.
     */
    public void dispose() {
        // Unbinds only a binding that succeeded and is not yet undone, so a second dispose does
        // nothing.
        if (bound && activity != null) {
            activity.unbindService(connection);
        }
        bound = false;
        service = null;
        activity = null;
    }
}
