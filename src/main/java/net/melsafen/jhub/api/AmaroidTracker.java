/*
 * Bridges to an optional tracking library by looking up the class
 * net.melsafen.amaroidsdk.TrackHelper by name at run time, so this code compiles and runs without
 * that library present. Each method resolves the class, looks up a method by name and parameter
 * types, and invokes it with the given context as the invocation target, which Method.invoke
 * ignores for static methods. Failures, including a missing class or method, are caught and
 * logged, and callers get null, false or nothing instead of an exception.
 */
package net.melsafen.jhub.api;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

import net.melsafen.jhub.CharkhoneSdkApp;

public class AmaroidTracker {

    public static Long getSessionId(Context context) {
        // Only this method checks isSdkAvailable first; the others let Class.forName fail inside
        // their own try.
        if(isSdkAvailable()) {
            try {
                Class<?> clazz = Class.forName("net.melsafen.amaroidsdk.TrackHelper");
                Method method = clazz.getMethod("getSessionId");
                // If the call returns something other than a Long, the cast throws, is caught
                // below, and null is returned.
                Long result = (Long) method.invoke(context);
                return result;
            } catch (Exception e) {
                Log.e(CharkhoneSdkApp.TAG,"Unable to getSessionId: ", e);
            }
        }
        return null;
    }
    public static void trackViewSubject(Context context, Object viewSubject) {
        try {
            Class<?> helperClass = Class.forName("net.melsafen.amaroidsdk.TrackHelper");
            Method method = helperClass.getMethod("trackViewSubject", new Class<?>[]{Context.class, Object.class});
            method.invoke(context, new Object[]{context, viewSubject});
        } catch (Exception e) {
            Log.e(CharkhoneSdkApp.TAG,"Unable to trackViewSubject: ", e);
        }
    }

    public static void trackEvent(Context context, String name, Long actionDuration, String operationName, String actionResultMessage) {
        try {
            Class<?> helperClass = Class.forName("net.melsafen.amaroidsdk.TrackHelper");
            Method method = helperClass.getMethod("trackEvent", Context.class, String.class, Long.class, String.class, String.class);
            method.invoke(context, context, name, actionDuration, operationName, actionResultMessage);
        } catch(Exception e) {
            Log.e(CharkhoneSdkApp.TAG, "Unable to submitEvent: ", e);
        }
    }

    public static boolean isSdkAvailable() {
        try {
            Class.forName("net.melsafen.amaroidsdk.TrackHelper");
            return true;
        } catch (Exception e) {
            Log.e(CharkhoneSdkApp.TAG, "AmaroidSDK is not setup!");
            return false;
        }
    }

    public static boolean isAutoTrackViewActivityEnabled(Context activity) {
        try {
            Class<?> helperClass = Class.forName("net.melsafen.amaroidsdk.TrackHelper");
            Method method = helperClass.getMethod("isAutoTrackViewActivityEnable");
            // A null return fails on unboxing, which is caught and reported as false.
            return (Boolean) method.invoke(activity);
        } catch (Exception e) {
            Log.e(CharkhoneSdkApp.TAG,"Unable to isAutoTrackViewActivityEnable: ", e);
            return false;
        }
    }

}
