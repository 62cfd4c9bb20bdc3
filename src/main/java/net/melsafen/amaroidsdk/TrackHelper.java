/*
 * Static entry points that forward to the shared AmaroidTracker, adding page-name derivation for
 * view tracking and logging of exceptions thrown while calls are queued. A view can be named by a
 * string, an Activity, or a framework or androidx Fragment, with TrackName annotations taking
 * precedence over simple class names.
 */
package net.melsafen.amaroidsdk;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.util.Log;

public class TrackHelper {

    public static void enableExceptionTracker(Application application) {
        AmaroidTracker.getInstance().enableExceptionTracker(application);
    }

    public static void trackFatalException(Context context, Throwable e) {
        AmaroidTracker.getInstance().trackException(context, e);
    }

    public static void setTags(String first, String second, String third) {
        AmaroidTracker.getInstance().setTags(first, second, third);
    }

    /**
     * A String is used as given, and an Activity uses its TrackName value or its simple class
     * name. A fragment attached to an activity combines both names, e.g. an unannotated
     * MainActivity hosting a fragment annotated "Cart" gives "MainActivity#Cart".
     */
    public static void trackViewSubject(final Context context, final Object trackSubject) {
        String pageName;
        if (trackSubject instanceof String) {
            pageName = (String) trackSubject;
        } else if (trackSubject instanceof Activity && trackSubject.getClass() != null) {

            TrackName trackName = trackSubject.getClass().getAnnotation(TrackName.class);
            pageName = trackName != null ? trackName.value() : trackSubject.getClass().getSimpleName();

        } else if (trackSubject instanceof Fragment
                && ((Fragment)trackSubject).getActivity() != null && ((Fragment)trackSubject).getActivity().getClass() != null) {

            Fragment subject = (Fragment)trackSubject;
            TrackName trackNameActivity = subject.getActivity().getClass().getAnnotation(TrackName.class);
            String actName = trackNameActivity != null ? trackNameActivity.value() : subject.getActivity().getClass().getSimpleName();
            TrackName trackName = trackSubject.getClass().getAnnotation(TrackName.class);
            pageName = actName + "#" + (trackName != null ? trackName.value() : trackSubject.getClass().getSimpleName());

        } else if (trackSubject instanceof androidx.fragment.app.Fragment
                && ((androidx.fragment.app.Fragment)trackSubject).getActivity() != null
                && ((androidx.fragment.app.Fragment)trackSubject).getActivity().getClass() != null) {

            androidx.fragment.app.Fragment subject = (androidx.fragment.app.Fragment)trackSubject;
            TrackName trackNameActivity = subject.getActivity().getClass().getAnnotation(TrackName.class);
            String actName = trackNameActivity != null ? trackNameActivity.value() : subject.getActivity().getClass().getSimpleName();
            TrackName trackName = trackSubject.getClass().getAnnotation(TrackName.class);
            pageName = actName + "#" + (trackName != null ? trackName.value() : trackSubject.getClass().getSimpleName());

        } else {
            // A fragment not attached to an activity also reaches this branch, and a null subject
            // throws NullPointerException on getClass; both escape to the caller because they
            // happen before the try block.
            throw new IllegalArgumentException("Invalid trackSubject type: " + trackSubject.getClass().getName());
        }

        try {
            // The tracker already logs failures inside its queued task, so this catch only sees
            // exceptions raised while checking configuration or queuing.
            AmaroidTracker.getInstance().trackPageView(context, pageName);
        }catch (Exception ex){
            Log.e("Amaroid", "Unable to Track View", ex);
        }

    }

    public static void setAutoTrackViewActivity(Application application, boolean trackEnable) {
        AmaroidTracker.getInstance().setAutoTrackViewActivity(application, trackEnable);
    }

    public static boolean isAutoTrackViewActivityEnable() {
        return AmaroidTracker.getInstance().isAutoTrackViewActivity();
    }

    public static void trackPush(Context context, Long pushId, String title, String text, String image) {
        try {
            AmaroidTracker.getInstance().trackPush(context, pushId, title, text, image);
        }catch (Exception ex){
            Log.e("Amaroid", "Unable to Track Event", ex);
        }
    }

    /**
     * Reads the tracker's cached id, which stays null until a queued task has loaded or created a
     * session and is null again right after a rotation.
     */
    public static Long getSessionId() {
        return AmaroidTracker.getInstance().getSessionId();
    }

    public static void trackEvent(Context context, String category, Long value, String key, String extra) {
        try {
            AmaroidTracker.getInstance().trackEvent(context, category, value, key, extra);
        }catch (Exception ex){
            Log.e("Amaroid", "Unable to Track Event", ex);
        }
    }
}
