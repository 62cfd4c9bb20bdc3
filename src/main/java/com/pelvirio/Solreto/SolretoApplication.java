/*
 * Application class that keeps process-wide static state, such as the current activity, the
 * application context, the last location and the push ids. It also configures libraries once per
 * process in onCreate. Dagger injection comes from AppComponentImpl via applicationInjector.
 * onCreate registers the Firebase analytics tracker and creates the player relay and tracker. It
 * then sets up font injection and the icon font, and makes the Realm configuration with Migration
 * the default. Tapsell is started last, outside the heap-analysis process. logout clears stored
 * user data and restarts the app at InitialActivity in a fresh task.
 */
package com.pelvirio.Solreto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import androidx.multidex.MultiDex;

import com.pelvirio.Solreto.analytics.AnalyticsManager;
import com.pelvirio.Solreto.analytics.FirebaseTracker;
import com.pelvirio.Solreto.auth.initialActivity.InitialActivity;
import com.pelvirio.Solreto.data.repository.source.local.DB.Migration;
import com.pelvirio.Solreto.injection.AppComponent;
import com.pelvirio.Solreto.injection.AppComponentImpl;
import com.pelvirio.Solreto.mainActivity.PlayerEventRelay;
import com.pelvirio.Solreto.utils.Player.PlaybackTracker;
import com.pelvirio.Solreto.utils.Utils.AppUtils;
import com.pelvirio.Solreto.utils.Utils.LogUtils;
import com.shamanland.fonticon.FontIconTypefaceHolder;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import ir.tapsell.sdk.Tapsell;

public class SolretoApplication extends DaggerApplication {

    /**
     * Only as current as the last setCurrentActivity call, and may be null.
     */
    private static Activity currentActivity;
    private static Context applicationContext;
    /**
     * Null until setLastLocation is called.
     */
    private static Location lastLocation = null;
    private static String userEmail = null;
    private static String userName = null;
    private static String oneSignalPlayerId = "";
    private static String oneSignalPushToken = "";
    private RefWatcher refWatcher;
    private PlaybackTracker tracker;
    private PlayerEventRelay sessionManager;

    public static Activity getCurrentActivity(){
        return currentActivity;
    }

    /**
     * The application context, for helpers that have no activity at hand. Set at the start of
     * onCreate.
     */
    public static Context getContext() {
        return applicationContext;
    }

    /**
     * Called when the signed-in user is asked for but none is stored; the event is only logged.
     */
    public static void onUserMissing(Context context) {
        LogUtils.logDebug(LogUtils.getTag(SolretoApplication.class), "No stored user"
                + (context == null ? " (no context)" : ""));
    }

    public static Location getLastLocation() {
        return lastLocation;
    }

    public static String getUserEmail() {
        return userEmail;
    }

    public static String getUserName() {
        return userName;
    }

    /**
     * Push registration ids sent with the current-user and profile requests. Nothing in this build
     * registers with the push service, so they stay empty.
     */
    public static String getOneSignalPlayerId() {
        return oneSignalPlayerId;
    }

    public static String getOneSignalPushToken() {
        return oneSignalPushToken;
    }

    /**
     * The context's application must be a SolretoApplication or the cast throws. Callers null-check
     * the result.
     */
    public static RefWatcher getRefWatcher(Context context) {

        SolretoApplication application = (SolretoApplication) context.getApplicationContext();
        return application.refWatcher;

    }

    /**
     * A null context makes this a no-op. User data is cleared with false as the second argument
     * before navigation starts.
     */
    public static void logout(Context context) {

        if (context != null) {

            AppUtils.clearUserData(context, false);
            Intent intent = new Intent(context, InitialActivity.class);
            // NEW_TASK allows starting from a non-activity context. CLEAR_TASK removes the
            // activities already in that task, so InitialActivity becomes its root.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);

            // Also finishes the tracked activity, in case it is not in the cleared task.
            if (currentActivity != null) {
                currentActivity.finish();
            }

        }
    }

    public static void setCurrentActivity(Activity mCurrentActivity) {
        currentActivity = mCurrentActivity;
    }

    public static void setLastLocation(Location location) {
        lastLocation = location;
    }

    @Override
    protected void attachBaseContext(Context base) {

        super.attachBaseContext(base);
        // Installed here rather than in onCreate, so that secondary dex classes are loadable
        // before any application code runs.
        MultiDex.install(this);

    }

    @Override
    protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
        // The builder must receive this application before build.
        AppComponent.Builder builder = AppComponentImpl.builder();
        builder.application(this);
        return builder.build();
    }

    public PlaybackTracker getTracker() {
        return tracker;
    }

    public PlayerEventRelay getSessionManager() {
        return sessionManager;
    }

    @Override
    public void onCreate() {

        // Assigned before super.onCreate, because DaggerApplication performs injection there and
        // getContext has to be non-null by then.
        applicationContext = this;
        super.onCreate();

        getApplicationContext().setTheme(R.style.AppTheme);

        // Screen views tracked by the base fragments are sent to this Firebase tracker.
        AnalyticsManager.getSharedInstance().addTracker(new FirebaseTracker(getApplicationContext()));
        sessionManager = new PlayerEventRelay();
        tracker = new PlaybackTracker();

        // Inflated text views get the default font unless their fontPath attribute names another
        // one.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/byekan.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        FontIconTypefaceHolder.init(getAssets(), "fonts/icons.ttf");

        // Realm.init must come before the configuration is built. schemaVersion 4 with Migration
        // upgrades files that were written with an older schema version. Once set as default, this
        // configuration is used by Realm.getDefaultInstance.
        Realm.init(this);
        RealmConfiguration config =
                new RealmConfiguration.Builder()
                        .schemaVersion(4)
                        .migration(new Migration(SolretoApplication.this))
                        .build();
        Realm.setDefaultConfiguration(config);

        // All setup above still runs in the analyzer process. Only the Tapsell start below is
        // skipped there.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }

        // The key is read from a string resource.
        Tapsell.initialize(this, getResources().getString(R.string.tapsell_key));
    }
}
