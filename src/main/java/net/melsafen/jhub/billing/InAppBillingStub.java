/*
 * Serves the in-app billing binder interface to clients bound through InAppBillingService2. Each
 * call first runs isBillingSupported, which accepts only this app's own package name and
 * apiVersion 3 or higher, then takes the package name from the calling uid where possible. Network
 * work runs on a new one-thread executor while the binder thread blocks on the Future, so every
 * call returns synchronously. Server error codes map to RESPONSE_CODE values: null or 0 gives 0,
 * 500 gives 6, and any other code has 250 subtracted; exceptions give 6.
 */
package net.melsafen.jhub.billing;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import net.melsafen.jhub.CharkhoneSdkApp;
import net.melsafen.jhub.api.ApiServiceImpl;
import net.melsafen.jhub.json.SonPurchaseList;
import net.melsafen.jhub.json.SonSkuDetails;
import net.melsafen.jhub.json.SonSuccess;
import net.melsafen.jhub.util.AccountUtil;

/**
 * Provides Jhub Billing service to applications.
 */

public class InAppBillingStub extends IInAppBillingService.Stub {

    /**
     * Supplies the PackageManager for caller lookup and the context for buy PendingIntents.
     */
    private InAppBillingService2 service;

    public InAppBillingStub(InAppBillingService2 service) {
        this.service = service;
    }

    // Prefers the package name of the calling uid over the one passed by the caller
    private String resolveCallingPackage(String packageName) {
        String pm2 = null;
        try {
            // getNameForUid may return null, in which case the caller's packageName is used.
            pm2 = service.getPackageManager().getNameForUid(Binder.getCallingUid());
        } catch (Exception e) {
            Log.e(CharkhoneSdkApp.TAG, "IInAppBillingServiceImp2#failed to get calling app packageName", e);
        }
        // A mismatch is only logged; the uid-derived name still wins whenever it is non-null.
        if (!packageName.equals(pm2)) {
            Log.e(CharkhoneSdkApp.TAG, "IInAppBillingServiceImp2#something wrong!, packageName suggested by dev is not equals to calling app PackageName!");
        }
        return pm2 != null ? pm2 : packageName;
    }

    private boolean isOwnPackage(String packageName) {
        // Compares against the package of the app hosting this code, so a null or foreign name
        // yields false.
        String packageName2 = CharkhoneSdkApp.getContext().getPackageName();
        return packageName2.equals(packageName);
    }

    @Override
    public int consumePurchase(int apiVersion, final String packageName, final String purchaseToken) {
        // Unlike the Bundle-returning methods, this returns the isBillingSupported code itself,
        // which is 3 on rejection.
        int res = isBillingSupported(apiVersion, packageName, null);
        if(res != 0) return res;
        ExecutorService ex = Executors.newFixedThreadPool(1);
        final String callingPackage = resolveCallingPackage(packageName);
        Future<Object> submit = ex.submit(new Callable<Object>() {

            @Override
            public Object call() {
                Bundle result = new Bundle();
                int resultCode;
                try {
                    // The auth token is used as the user name; null means no one is logged in and
                    // the result is 6.
                    String userName = AccountUtil.getAuthToken();
                    if(userName != null) {
                        SonSuccess sonSuccess = ApiServiceImpl.getInstance().consumePurchase(userName, purchaseToken,  callingPackage);
                        if(sonSuccess.getErrorCode() == null || sonSuccess.getErrorCode() == 0) {
                            resultCode = 0;
                        } else if(sonSuccess.getErrorCode() == 500) {
                            resultCode = 6;
                            Log.e(CharkhoneSdkApp.TAG, "IInAppBillingServiceImp2#Server Error");
                        } else {
                            // Example: error code 258 becomes 8 and 254 becomes 4; a code below
                            // 250, such as 100, becomes negative, here -150.
                            resultCode = sonSuccess.getErrorCode() - 250;
                        }
                        result.putInt("RESPONSE_CODE", resultCode);
                    } else {
                        Log.e(CharkhoneSdkApp.TAG, "IInAppBillingServiceImp2#failed consuming purchase: no login");
                        result.putInt("RESPONSE_CODE", 6);
                    }
                } catch (Throwable e) {
                    Log.e(CharkhoneSdkApp.TAG, "IInAppBillingServiceImp2#failed consuming purchase", e);
                    result.putInt("RESPONSE_CODE", 6);
                }
                return result;
            }
        });
        int resultCode;
        try {
            // get blocks the binder thread until the task ends; an interruption or an exception
            // escaping the task lands in the catch and gives 6.
            Bundle result = (Bundle) submit.get();
            resultCode = result.getInt("RESPONSE_CODE");
        } catch(Throwable e) {
            Log.e(CharkhoneSdkApp.TAG, "IInAppBillingServiceImp2#failed consuming purchase", e);
            resultCode = 6;
        }
        return resultCode;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, final String sku,
                               final String type, String developerPayload) {
        // Any rejection from isBillingSupported is reported as 3 in a Bundle.
        int res = isBillingSupported(apiVersion, packageName, type);
        if(res != 0) {
          Bundle result = new Bundle();
          result.putInt("RESPONSE_CODE", 3);
          return result;
        }
        // A null packageName has already failed isOwnPackage above, so in practice this check
        // catches a null sku or type.
        if(sku == null || packageName == null || type == null) {
          Bundle result = new Bundle();
          result.putInt("RESPONSE_CODE", 5);
          return result;
        }
        Intent intent = new Intent("net.melsafen.jhub.inappsdk.jstore.activity.InAppFacadeActivity");
        // Limits the activity intent to the calling package; resolveCallingPackage runs again for
        // the extra below and may log again.
        intent.setPackage(resolveCallingPackage(packageName));
        intent.putExtra("sku", sku);
        intent.putExtra("developerPayload", developerPayload);
        intent.putExtra("type", type);
        intent.putExtra("packageName",resolveCallingPackage(packageName));
        // The request code is random so separate buy calls rarely share a PendingIntent; 1<<30 is
        // PendingIntent.FLAG_ONE_SHOT, so each intent can be sent only once.
        PendingIntent pending = PendingIntent.getActivity(service, new Random(System.currentTimeMillis()).nextInt(), intent, 1<<30);

        Bundle result = new Bundle();
        result.putParcelable("BUY_INTENT", pending);
        // Success here means only that the intent was built; this method makes no server call.
        result.putInt("RESPONSE_CODE", 0);
        return result;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, final String type, final String continuationToken) {
        int res = isBillingSupported(apiVersion, packageName, type);
        if(res != 0) {
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", 3);
            return result;
        }
        ExecutorService ex = Executors.newFixedThreadPool(1);
        final String callingPackage = resolveCallingPackage(packageName);
        Future<Object> submit = ex.submit(new Callable<Object>() {

            @Override
            public Object call() {
                Bundle result;
                try {
                    result = new Bundle();
                    String userName = AccountUtil.getAuthToken();
                    if(userName == null) {
                        Log.e(CharkhoneSdkApp.TAG, "IInAppBillingServiceImp2#no login to query purchases.");
                        result.putInt("RESPONSE_CODE", 6);
                    } else {
                        SonPurchaseList sonPurchaseList = ApiServiceImpl.getInstance().getPurchases(userName, type, callingPackage, continuationToken);
                        // Same mapping as consumePurchase: null or 0 is success.
                        if (sonPurchaseList.getErrorCode() == null || sonPurchaseList.getErrorCode() == 0) {
                            try {
                                // The lists must be ArrayList instances; any other List type
                                // throws ClassCastException, which the inner catch turns into 6.
                                result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", (ArrayList<String>) sonPurchaseList.getSkus());
                                result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", (ArrayList<String>) sonPurchaseList.getPurchases());
                                result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", (ArrayList<String>) sonPurchaseList.getSignatures());
                                result.putInt("RESPONSE_CODE", 0);
                            } catch (Exception e) {
                                Log.e(CharkhoneSdkApp.TAG, "IInAppBillingServiceImp2#failed", e);
                                result.putInt("RESPONSE_CODE", 6);
                            }
                        } else if (sonPurchaseList.getErrorCode() == 500) {
                            Log.e(CharkhoneSdkApp.TAG, "IInAppBillingServiceImp2#Server Error");
                            result.putInt("RESPONSE_CODE", 6);
                        } else {
                            result.putInt("RESPONSE_CODE", sonPurchaseList.getErrorCode() - 250);
                        }
                    }
                } catch (Exception e2) {
                    Log.e(CharkhoneSdkApp.TAG, "IInAppBillingServiceImp2#failed querying purchases", e2);
                    result = new Bundle();
                    result.putInt("RESPONSE_CODE", 6);
                }
                return result;
            }
        });
        try {
            return (Bundle) submit.get();
        } catch(Throwable e) {
            Log.e(CharkhoneSdkApp.TAG, "IInAppBillingServiceImp2#failed querying purchases", e);
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", 6);
            return result;
        }
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, final String type,
                                final Bundle skuBundle) {
        int res = isBillingSupported(apiVersion, packageName, type);
        if(res != 0) {
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", 3);
            return result;
        }
        if(skuBundle == null) {
            Log.e(CharkhoneSdkApp.TAG, "IInAppBillingServiceImp2#null bundle sent to getSkuDetails");
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", 5);
            return result;
        }
        ExecutorService ex = Executors.newFixedThreadPool(1);
        final String callingPackage = resolveCallingPackage(packageName);
        // Created outside the task and filled inside it, so the returned Bundle is the same object
        // the task wrote.
        final Bundle result = new Bundle();
        Future<Object> submit = ex.submit(new Callable<Object>() {

            @Override
            public Object call() {

                ArrayList<String> skuList = skuBundle.getStringArrayList("ITEM_ID_LIST");
                // A missing ITEM_ID_LIST is treated as empty, which is sent as the JSON string [].
                if (skuList == null) skuList = new ArrayList<String>();

                // Gson turns the list into a JSON array string, e.g. sku1 and sku2 become
                // ["sku1","sku2"]. Nothing in this task is caught, so a failing call surfaces from
                // get below as an exception.
                SonSkuDetails sonSkuDetails = ApiServiceImpl.getInstance().getSkuDetails(new Gson().toJson(skuList), type, callingPackage);
                if (sonSkuDetails.getErrorCode() == null || sonSkuDetails.getErrorCode() == 0) {
                    try {
                        result.putStringArrayList("DETAILS_LIST",  (ArrayList<String>) sonSkuDetails.getSkus());
                        result.putInt("RESPONSE_CODE", 0);
                    } catch (Throwable e) {
                        result.putInt("RESPONSE_CODE", 6);
                        Log.e(CharkhoneSdkApp.TAG, "IInAppBillingServiceImp2#failed parsing result", e);
                    }
                } else {
                    Log.e(CharkhoneSdkApp.TAG, "IInAppBillingServiceImp2#query skuDetails returned error code " + sonSkuDetails.getErrorCode());
                    if (sonSkuDetails.getErrorCode() == 500) {
                        result.putInt("RESPONSE_CODE", 6);
                    } else {
                        // Same subtraction as elsewhere, e.g. 255 becomes 5.
                        result.putInt("RESPONSE_CODE", sonSkuDetails.getErrorCode() - 250);
                    }
                }
                return result;
            }
        });

        try {
            return (Bundle) submit.get();
        } catch (Throwable e) {
            // After a failure the stack trace is printed and control falls through to the fallback
            // 6 below.
            e.printStackTrace();
        }
        Bundle result2 = new Bundle();
        result2.putInt("RESPONSE_CODE", 6);
        return result2;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // type is ignored; only the package name and version decide. Example: the own package with
        // apiVersion 2 gives 3, with apiVersion 5 gives 0.
        if(!isOwnPackage(packageName)) return 3;
        if(apiVersion >= 3) return 0;
        Log.e(CharkhoneSdkApp.TAG, "IInAppBillingServiceImp2#Billing not supported for api version: " + apiVersion);
        return 3;
    }
}
