/*
 * Collects analytics events (page views, exceptions, custom events and pushes) and sends them
 * through AmaroidClient on one background thread, attaching a server session id and the amaroidId
 * read from manifest meta-data. Each public track method first checks the manifest configuration
 * on the calling thread, then queues a task. That task gets the session id lazily: from memory,
 * then SharedPreferences, and finally from a getSession request carrying device details and tags.
 * When a submit returns error code 100 or 101, the stored session moves to the previous-session
 * slot, and the next getSession request reports it. Tags set by setTags are read only when a new
 * session is created.
 */
package net.melsafen.amaroidsdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.melsafen.amaroidsdk.dto.SonSession;
import net.melsafen.amaroidsdk.dto.SonSuccess;
import net.melsafen.amaroidsdk.exception.ExceptionHandlerFactory;
import net.melsafen.amaroidsdk.remote.AdvertisingInfoProvider;
import net.melsafen.amaroidsdk.remote.AmaroidClient;

public class AmaroidTracker {

    /**
     * Sent only with a new session in createSession; changing them later does not affect a session
     * that is already stored.
     */
    private String tagFirst, tagSecond, tagThird;
    private boolean autoTrackViewActivity = false;
    /**
     * Cached value from manifest meta-data, filled by getAmaroidId on first use and read again
     * while null or empty.
     */
    private String amaroidId;
    /**
     * Cached advertising id; it stays null if the lookup fails, so the next session creation tries
     * again.
     */
    private String advertisingId;
    private ExecutorService executor;
    /**
     * In-memory copy of the stored session id; null means it is not loaded yet or was just
     * rotated.
     */
    private Long sessionId;

    /**
     * Shared instance created lazily by getInstance; every TrackHelper method goes through it, so
     * tags, cached ids and the session live here.
     */
    private static AmaroidTracker instance;

    public AmaroidTracker() {
        // A single worker thread runs queued track tasks one after another in submission order, so
        // a session created by one task is reused by the following ones.
        executor = Executors.newSingleThreadExecutor();
    }

    public static AmaroidTracker getInstance() {
        if(instance==null) instance = new AmaroidTracker();
        return instance;
    }

    public Long getSessionId() {
        return sessionId;
    }

    public boolean isAutoTrackViewActivity() {
        return autoTrackViewActivity;
    }

    public void setTags(String tagFirst, String tagSecond, String tagThird) {
        this.tagFirst = tagFirst;
        this.tagSecond = tagSecond;
        this.tagThird = tagThird;
    }

    public void enableExceptionTracker(Application application) {
        // Replaces the process-wide default handler for uncaught exceptions with the one built by
        // ExceptionHandlerFactory.
        Thread.setDefaultUncaughtExceptionHandler(ExceptionHandlerFactory.create(application));
    }

    public void setAutoTrackViewActivity(Application application, boolean trackEnable) {
        autoTrackViewActivity = trackEnable;
        // Both branches use the one shared ActivityLifecycleTracker, so unregistering removes the
        // same object that registering added.
        if(trackEnable) application.registerActivityLifecycleCallbacks(ActivityLifecycleTracker.getInstance());
        else application.unregisterActivityLifecycleCallbacks(ActivityLifecycleTracker.getInstance());
    }

    // On error code 100 or 101 the session is replaced and the request is sent once more.
    public void trackPageView(final Context context, final String pageName){
        // Configuration is checked on the caller's thread before queuing; when the check fails,
        // nothing is sent and the reason is logged.
        if(!isConfigValid(context)) return;

        executor.submit(new Runnable() {
            @Override public void run() {
                try {
                    // The session id and amaroidId are resolved inside the task, so a missing
                    // session triggers the blocking getSession call on the worker thread.
                    SonSuccess successRes = AmaroidClient.getInstance().submitEventPageView(getOrCreateSessionId(context), pageName, getAmaroidId(context));
                    if (successRes.getErrorCode() == 101 || successRes.getErrorCode() == 100){
                        rotateSession(context);
                        // The result of the retry is not inspected; a second error is dropped
                        // silently.
                        AmaroidClient.getInstance().submitEventPageView(getOrCreateSessionId(context), pageName, getAmaroidId(context));
                    }
                }catch (Exception ex){
                    // Any failure, including session creation errors rethrown as
                    // IllegalArgumentException, is logged here and the event is lost.
                    Log.e("Amaroid", "Unable to submitEventPageView", ex);
                }
            }
        });
    }

    public void trackException(final Context context, final Throwable throwable){
        if(!isConfigValid(context)) return;

        executor.submit(new Runnable() {
            @Override public void run() {
                try {
                    StringWriter stackWriterDetails = new StringWriter();
                    PrintWriter printWriterDetails = new PrintWriter(stackWriterDetails);

                    StringWriter stackWriter = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(stackWriter);

                    // With this argument order, the first writer, whose text is sent and hashed,
                    // receives each throwable's class name and message followed by its frames,
                    // while the second writer gets only class names and frames.
                    writeStackTrace(printWriterDetails, printWriter, throwable);

                    // The hash comes from the same text that is sent, so two crashes with
                    // identical frames but different messages give different hashes.
                    Integer messageHash = stackWriterDetails.toString().hashCode();
                    SonSuccess successRes = AmaroidClient.getInstance().submitEventException(getOrCreateSessionId(context), stackWriterDetails.toString(), messageHash, getAmaroidId(context));
                    if (successRes.getErrorCode() == 101 || successRes.getErrorCode() == 100){
                        rotateSession(context);
                        AmaroidClient.getInstance().submitEventException(getOrCreateSessionId(context), stackWriterDetails.toString(), messageHash, getAmaroidId(context));
                    }
                }catch (Exception ex){
                    Log.e("Amaroid", "Unable to submitEventException", ex);
                }

            }
        });
    }

    public void trackEvent(final Context context, final String key, final Long value, final String category, final String extra) {
        if(!isConfigValid(context)) return;

        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    SonSuccess successRes = AmaroidClient.getInstance().submitEvent(getOrCreateSessionId(context), key, value, category, extra, getAmaroidId(context));
                    if (successRes.getErrorCode() == 101 || successRes.getErrorCode() == 100){
                        rotateSession(context);
                        AmaroidClient.getInstance().submitEvent(getOrCreateSessionId(context), key, value, category, extra, getAmaroidId(context));
                    }
                }catch (Exception ex){
                    Log.e("Amaroid", "Unable to submitEvent", ex);
                }
            }
        });
    }

    public void trackPush(final Context context, final Long pushId, final String title, final String text, final String image) {
        if(!isConfigValid(context)) return;

        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Same session lookup and single retry as the other track methods, here
                    // carrying the push fields.
                    SonSuccess successRes = AmaroidClient.getInstance().submitPush(getOrCreateSessionId(context), pushId, title, text, image, getAmaroidId(context));
                    if (successRes.getErrorCode() == 101 || successRes.getErrorCode() == 100){
                        rotateSession(context);
                        AmaroidClient.getInstance().submitPush(getOrCreateSessionId(context), pushId, title, text, image, getAmaroidId(context));
                    }
                }catch (Exception ex){
                    Log.e("Amaroid", "Unable to submitEvent", ex);
                }
            }
        });
    }

    ////////
    /////////// Internal Methods

    private Long getPreSessionId(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // -1 marks an absent value, so a stored id of -1 would read as no previous session.
        Long preId = sharedPreferences.getLong("MELSAFEN_ANALYTICS_PRE_SESSION_ID", -1L);
        return preId==-1L? null: preId;
    }

    /**
     * Called on the worker thread after error code 100 or 101. It saves the current id as the
     * previous session for the next getSession request, then clears both memory and storage so
     * getOrCreateSessionId must fetch a new one.
     */
    private void rotateSession(Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        sharedPreferences.edit().putLong("MELSAFEN_ANALYTICS_PRE_SESSION_ID", sessionId).apply();
        sessionId = null;
        sharedPreferences.edit().remove("MELSAFEN_ANALYTICS_SESSION_ID").apply();
    }

    /**
     * Looks in three places: the in-memory field, then SharedPreferences with -1 as the absent
     * marker, then a new server session that is saved for later runs. Failures in createSession
     * propagate as IllegalArgumentException to the calling task.
     */
    private Long getOrCreateSessionId(Context context){
        if(sessionId!=null) return sessionId;

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sessionId = sharedPreferences.getLong("MELSAFEN_ANALYTICS_SESSION_ID", -1L);
        if(sessionId==-1L) sessionId = null;

        if(sessionId!=null) return sessionId;

        this.sessionId = createSession(context);
        // apply() writes in the background, but the field already holds the id, so this task and
        // later ones use it at once.
        sharedPreferences.edit().putLong("MELSAFEN_ANALYTICS_SESSION_ID", sessionId).apply();
        return sessionId;
    }

    /**
     * Walks the throwable and its cause chain for at most four levels. For example, a
     * RuntimeException wrapping an IOException wrapping a NullPointerException writes three
     * blocks, and a fifth nested cause is never reached.
     */
    private void writeStackTrace(PrintWriter writer, PrintWriter writerDetails, Throwable throwable) {
        int count = 0, maxLines = 4;
        Throwable t = throwable;
        // count is compared before it is incremented, so levels with count 0 through 3 are
        // written.
        while(t != null && count++ <maxLines) {
            StackTraceElement[] stackElements = t.getStackTrace();
            writer.printf(Locale.US, "%s: %s\r\n", t.getClass().getName(), t.getMessage() != null ? t.getMessage() : "");
            // No line break follows the class name here, so the first frame's tab follows it on
            // the same line.
            writerDetails.printf(Locale.US, "%s", t.getClass().getName());

            for (StackTraceElement stackElement : stackElements) {
                writer.printf(Locale.US, "\tat %s.%s(%s:%d)\r\n", stackElement.getClassName(), stackElement.getMethodName(), stackElement.getFileName(), stackElement.getLineNumber());
                writerDetails.printf(Locale.US, "\tat %s.%s(%s:%d)\r\n", stackElement.getClassName(), stackElement.getMethodName(), stackElement.getFileName(), stackElement.getLineNumber());
            }
            t = t.getCause();
        }
    }

    /**
     * Reads a system property through reflection on android.os.SystemProperties; any failure, such
     * as the class or method being unavailable, returns defaultVal.
     */
    private String getSystemProperty(String p, String defaultVal) {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class, String.class);
            return (String) get.invoke(clz, p, defaultVal);
        } catch (Exception e) {
            return defaultVal;
        }
    }

    private String generateFallbackDeviceId() {
        // A leading 9 followed by six digits, each being a build field's length modulo 10; for
        // example, a BRAND of length 6 and a MODEL of length 12 contribute 6 and 2.
        String serial1 = "9" +
                Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                Build.DEVICE.length() % 10 + Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        String serial2 = null;
        try {
            // The ril.serialnumber result is passed as the default of the ro.serialno lookup.
            serial2 = getSystemProperty("ro.serialno", getSystemProperty("ril.serialnumber", "00000000"));
        } catch (Exception ignore) { }
        if (serial2 == null) serial2 = "00000000"; // serial
        // The two string hash codes become the high and low halves of the UUID, so the same build
        // values and serial always give the same id.
        return new UUID(serial1.hashCode(), serial2.hashCode()).toString();
    }

    private String getAndroidId(Context context){
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The derived id is used only when secure settings return no ANDROID_ID.
        if(androidId==null) androidId= generateFallbackDeviceId();
        return androidId;
    }

    private String getAmaroidId(Context context){
        if(amaroidId == null || amaroidId.isEmpty()) amaroidId = readAmaroidIdFromManifest(context);
        return amaroidId;
    }

    private String getAdvertisingId(Context context){
        // Lookup failures are logged and leave the field null, so the session is created without
        // it and the next call tries again.
        if(advertisingId == null || advertisingId.isEmpty()) {
            try {
                advertisingId = AdvertisingInfoProvider.getAdvertisingInfo(context).getId();
            } catch (Exception ex) {
                Log.e("Amaroid", "unble to get Advertising ID", ex);
            }
        }
        return advertisingId;
    }

    private Long getFeatureHash(Context context){
        // Only feature names are collected; a null array yields an empty list, which is still
        // hashed.
        FeatureInfo[] featureInfos = context.getPackageManager().getSystemAvailableFeatures();
        List<String> featureList = new ArrayList<>();
        if (featureInfos != null) {
            for (FeatureInfo featureInfo : featureInfos)
                featureList.add(featureInfo.name);
        }
        return HashUtils.hashFeatures(featureList);
    }

    /**
     * Collects the legacy ABI fields, two more ABIs from system properties (empty strings when
     * unset) and, on API 21 and later, the SUPPORTED_ABIS array, then hashes them. Entries
     * repeated across these sources stay in the list.
     */
    private long cpuAbiHash(){
        List<String> abiList = new ArrayList<>();
        abiList.add(Build.CPU_ABI);
        abiList.add(Build.CPU_ABI2);
        abiList.add(getSystemProperty("ro.product.cpu.abi3", ""));
        abiList.add(getSystemProperty("ro.product.cpu.abi4", ""));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.SUPPORTED_ABIS != null) {
            abiList.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        }

        return HashUtils.hashAbis(abiList);
    }

    private String getScreenSize(Context context)
    {
        // Masks screenLayout down to its size bucket; a 1080x1920 display in the normal bucket
        // yields "1080x1920 normal", while an undefined bucket yields "unknown 0".
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        String screenSizeStr;
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                screenSizeStr = context.getResources().getDisplayMetrics().widthPixels + "x" + context.getResources().getDisplayMetrics().heightPixels + " x-large";
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                screenSizeStr = context.getResources().getDisplayMetrics().widthPixels + "x" + context.getResources().getDisplayMetrics().heightPixels + " large";
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                screenSizeStr = context.getResources().getDisplayMetrics().widthPixels + "x" + context.getResources().getDisplayMetrics().heightPixels + " normal";
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                screenSizeStr = context.getResources().getDisplayMetrics().widthPixels + "x" + context.getResources().getDisplayMetrics().heightPixels + " small";
                break;
            default:
                screenSizeStr = "unknown " + screenSize;
                break;
        }

        return screenSizeStr;
    }

    /**
     * A missing ENABLE key and any failure, such as a null metaData bundle, both leave the SDK
     * enabled.
     */
    private boolean isSdkEnabled(Context context) {
        boolean sdkEnable;
        try {
              PackageManager packageManager = context.getPackageManager();
              ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
              Bundle bundle = applicationInfo.metaData;
              sdkEnable = bundle.getBoolean("net.melsafen.amaroidsdk.ENABLE", true);
        }catch (Exception ex){
            sdkEnable = true;
        }
        if(!sdkEnable) Log.w("Amaroid", "AmaroidSDK is disable by 'net.melsafen.amaroidsdk.ENABLE' meta-data");
        return sdkEnable;
    }

    /**
     * Returns -1 when the VERSION key is missing and null when meta-data cannot be read, including
     * a null bundle; isConfigValid rejects both.
     */
    private Integer getSdkVersion(Context context){
        Integer versionCode;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            versionCode = bundle.getInt("net.melsafen.amaroidsdk.VERSION", -1);

        }catch (Exception ex){
            Log.e("Amaroid", "unable to get sdkVersion from manifest");
            versionCode = null;
        }
        return versionCode;
    }

    /**
     * The id is stored as integer meta-data and returned as its decimal string. A missing key, a
     * null bundle or a lookup failure all become IllegalArgumentException, which isConfigValid
     * treats as disabled.
     */
    private String readAmaroidIdFromManifest(Context context){
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            int id = bundle.getInt("net.melsafen.amaroidsdk.amaroidId", -1);
            if(id==-1) throw new IllegalArgumentException();
            return String.valueOf(id);

        }catch (Exception ex){
            throw new IllegalArgumentException("unable to get amaroidId from manifest");
        }
    }

    /**
     * Makes a blocking getSession request with the app version, tags, build and display data,
     * feature and ABI hashes, device ids and the previous session id.
     */
    private Long createSession(Context context){
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();

            SonSession sonSession = AmaroidClient.getInstance().getSession(
                    context.getPackageName(),
                    packageInfo.versionName,
                    packageInfo.versionCode,
                    this.tagFirst,
                    this.tagSecond,
                    this.tagThird,
                    Build.BRAND,
                    Build.MODEL,
                    Build.ID,
                    Build.VERSION.RELEASE,
                    Build.VERSION.SDK_INT,
                    getScreenSize(context),
                    metrics.densityDpi,
                    getFeatureHash(context),
                    cpuAbiHash(),
                    getAndroidId(context),
                    getAdvertisingId(context),
                    getAmaroidId(context),
                    getPreSessionId(context)
            );
            // A null or zero error code counts as success; any other code, like any exception
            // above, is rethrown as IllegalArgumentException without the original cause.
            if(sonSession.getErrorCode()!=null && sonSession.getErrorCode()!=0)
                throw new IllegalAccessException("unable to get session, errorCode: "+ sonSession.getErrorCode());

            return sonSession.getId();
        } catch (Exception ex) {
            throw new IllegalArgumentException("unable to get session");
        }
    }

    /**
     * Runs before every track call. The manifest VERSION must be exactly 136, the ENABLE flag must
     * not be false and amaroidId must be readable. Only IllegalArgumentException is caught here,
     * which covers the version check and the amaroidId lookup.
     */
    private boolean isConfigValid(Context context) {
        try {
            Integer sdkVersion = getSdkVersion(context);
            if(sdkVersion == null || sdkVersion == -1 || !sdkVersion.equals(136))
                throw new IllegalArgumentException("Amaroid SDK version must be set in AndroidManifest.xml correctly!");

            return isSdkEnabled(context) && !getAmaroidId(context).isEmpty();
        } catch (IllegalArgumentException ex) {
            Log.e("Amaroid", "AmaroidSDK is disable!", ex);
            return false;
        }
    }

}
