/*
 * Detects whether in-app billing can be used, connects a BillingService for each supported store
 * app, and re-queries purchases when an activity returns after a pause. Billing counts as
 * supported only when the billing stub class is present and the billing permission is held. Each
 * store gets a service only when its app is installed and its permission is granted. The
 * constructor runs the support check, service setup, binding and callback registration in that
 * order, and skips each later step when an earlier one fails. Queries run one at a time on a
 * single-thread executor, away from the lifecycle callback's thread.
 */
package ir.tapsell.sdk.billing;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

import ir.tapsell.sdk.utils.AppUtils;
import ir.tapsell.sdk.utils.PermissionUtils;

import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class IabManager {
    boolean debugEnabled;
    /**
     * Static, so all instances share this one field; each constructor that reaches callback
     * creation overwrites it just before registering it.
     */
    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    private boolean billingSupported;
    private Context context;
    private Executor executor;
    /**
     * Keyed by the activity's local class name, so two activities with the same local name share
     * one entry, and a second pause overwrites the earlier time.
     */
    private HashMap<String, Long> pauseTimes;
    /**
     * Holds at most two entries, keyed "BAZAAR" and "MYKET", filled only by setupServices.
     */
    private HashMap<String, BillingService> services;
    /**
     * True once at least one store service has been added; lifecycle callbacks are registered only
     * when this is set.
     */
    private boolean setupDone;

    /**
     * Work unit for the executor: queries one service for one item type.
     */
    public class QueryRunnable implements Runnable {
        private BillingService billingService;
        private String type;

        public QueryRunnable(BillingService billingService, String type) {
            this.billingService = billingService;
            this.type = type;
        }

        @Override // java.lang.Runnable
        public void run() {
            try {
                this.billingService.query(this.type);
            } catch (BillingException e) {
                IabManager.this.log(e.result.message);
            }
        }
    }

    public IabManager(Application application) {
        this.debugEnabled = false;
        this.billingSupported = false;
        // A single worker thread means queued queries run one after another in submission order.
        this.executor = Executors.newSingleThreadExecutor();
        this.setupDone = false;
        this.context = application.getApplicationContext();
        this.pauseTimes = new HashMap<>();
        this.services = new HashMap<>();
        checkBillingSupport();
        if (this.billingSupported) {
            setupServices();
            bindServices();
            if (this.setupDone) {
                createLifecycleCallbacks();
                registerLifecycleCallbacks(application);
            }
        }
    }

    private void registerLifecycleCallbacks(Application application) {
        if (this.billingSupported) {
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * Stores without a service are skipped silently, so a query for a store that was never set up
     * does nothing.
     */
    private void executeQuery(String store, String itemType) {
        if (this.services.containsKey(store)) {
            this.executor.execute(new QueryRunnable(this.services.get(store), itemType));
        }
    }

    private boolean isBazaarInstalled() {
        boolean installed = AppUtils.isPackageInstalled("com.farsitel.bazaar", this.context.getPackageManager());
        log(installed ? "Bazaar was installed" : "Bazaar is not installed on this device");
        return installed;
    }

    // True when the activity had been paused for more than five seconds; the pause entry is consumed.
    private boolean shouldCheckPurchases(String activityName) {
        if (!this.pauseTimes.containsKey(activityName)) {
            return false;
        }
        long time = new Date().getTime() - this.pauseTimes.get(activityName).longValue();
        this.pauseTimes.remove(activityName);
        // Paused at 10000 ms and resumed at 16000 ms gives 6000 > 5000, so true; resumed at
        // exactly 15000 ms gives 5000, so false; a later resume with no new pause finds no entry
        // and returns false.
        return time > 5000;
    }

    private void checkBillingSupport() {
        String message;
        if (AppUtils.isClassAvailable("com.android.vending.billing.IInAppBillingService$Stub")) {
            if (PermissionUtils.hasBillingPermission(this.context)) {
                this.billingSupported = true;
            } else {
                message = "This app does not have in app billing permission.";
                log(message);
            }
        } else {
            message = "This app doesn't use in app billing service.";
            log(message);
        }
        // billingSupported stays false unless both the class check and the permission check pass,
        // so any failure reaches the final log.
        if (this.billingSupported) {
            return;
        }
        log("Can't use TapsellIABManager");
    }

    private void setupServices() {
        // Both stores are checked independently, so both can be set up, and setupDone becomes true
        // if either one succeeds.
        if (isBazaarInstalled() && hasPermission("BAZAAR")) {
            log("Trying to setup bazaar.");
            this.services.put("BAZAAR", new BillingService("BAZAAR", "ir.cafebazaar.pardakht.InAppBillingService.BIND", "com.farsitel.bazaar", this.context));
            this.setupDone = true;
        }
        if (isMyketInstalled() && hasPermission("MYKET")) {
            log("Trying to setup myket.");
            this.services.put("MYKET", new BillingService("MYKET", "ir.mservices.market.InAppBillingService.BIND", "ir.mservices.market", this.context));
            this.setupDone = true;
        }
    }

    private void createLifecycleCallbacks() {
        if (this.billingSupported) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override // android.app.Application.ActivityLifecycleCallbacks
                public void onActivityCreated(Activity activity, Bundle bundle) {
                }

                @Override // android.app.Application.ActivityLifecycleCallbacks
                public void onActivityDestroyed(Activity activity) {
                }

                @Override // android.app.Application.ActivityLifecycleCallbacks
                public void onActivityPaused(Activity activity) {
                    IabManager.this.log("Activity " + activity.getLocalClassName() + " paused!");
                    IabManager.this.pauseTimes.put(activity.getLocalClassName(), Long.valueOf(new Date().getTime()));
                    StringBuilder sb = new StringBuilder();
                    sb.append(activity.getLocalClassName());
                    sb.append(" was added to map at ");
                    sb.append(new Timestamp(((Long) IabManager.this.pauseTimes.get(activity.getLocalClassName())).longValue()));
                    IabManager.this.log(sb.toString());
                }

                @Override // android.app.Application.ActivityLifecycleCallbacks
                public void onActivityResumed(Activity activity) {
                    IabManager.this.log("Activity " + activity.getLocalClassName() + " resumed");
                    if (IabManager.this.billingSupported) {
                        boolean shouldCheckPurchases = IabManager.this.shouldCheckPurchases(activity.getLocalClassName());
                        IabManager.this.log(shouldCheckPurchases ? "Checking purchases." : "Not checking purchases.");
                        // Runs only when the pause lasted longer than five seconds; MYKET is
                        // queued before BAZAAR, so its query runs first.
                        if (shouldCheckPurchases) {
                            IabManager.this.executeQuery("MYKET", "inapp");
                            IabManager.this.executeQuery("BAZAAR", "inapp");
                        }
                    }
                }

                @Override // android.app.Application.ActivityLifecycleCallbacks
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override // android.app.Application.ActivityLifecycleCallbacks
                public void onActivityStarted(Activity activity) {
                }

                @Override // android.app.Application.ActivityLifecycleCallbacks
                public void onActivityStopped(Activity activity) {
                }
            };
        }
    }

    private boolean isMyketInstalled() {
        boolean installed = AppUtils.isPackageInstalled("ir.mservices.market", this.context.getPackageManager());
        log(installed ? "Myket was installed" : "Myket is not installed on this device");
        return installed;
    }

    private void bindServices() {
        // Connects only the services that setupServices added.
        if (this.services.containsKey("BAZAAR")) {
            this.services.get("BAZAAR").connect();
        }
        if (this.services.containsKey("MYKET")) {
            this.services.get("MYKET").connect();
        }
    }

    public String getBillingPermission(String store) {
        store.hashCode();
        // Any store name other than the two known ones maps to an empty permission string.
        if (store.equals("MYKET")) {
            return "ir.mservices.market.BILLING";
        }
        return !store.equals("BAZAAR") ? "" : "com.farsitel.bazaar.permission.PAY_THROUGH_BAZAAR";
    }

    public boolean hasPermission(String store) {
        String suffix;
        // A result of 0 is PackageManager.PERMISSION_GRANTED; any other result counts as not
        // granted.
        if (ContextCompat.checkSelfPermission(this.context, getBillingPermission(store)) == 0) {
            suffix = " has permission";
        } else {
            suffix = " does not have permission";
        }
        log(store + suffix);
        // The result is read back from the chosen suffix, so the logged text and the return value
        // always agree.
        return suffix.equals(" has permission");
    }

    void log(String message) {
        // debugEnabled starts false in the constructor, so nothing is logged unless it is set on
        // the instance afterwards.
        if (this.debugEnabled) {
            Log.d("TapsellIabManager", message);
        }
    }
}
