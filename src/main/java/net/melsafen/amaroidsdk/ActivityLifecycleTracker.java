package net.melsafen.amaroidsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks a page view each time an activity comes to the foreground, when automatic activity
 * tracking is on.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Registering more than one instance would record each resume once per instance.
     */
    private static ActivityLifecycleTracker instance;

    /**
     * Synchronized so two threads calling this first cannot each build an instance.
     */
    public static synchronized ActivityLifecycleTracker getInstance() {
        if (instance == null) instance = new ActivityLifecycleTracker();
        return instance;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resumed rather than created, so coming back to an activity counts as another page view.
        TrackHelper.trackViewSubject(activity, activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
