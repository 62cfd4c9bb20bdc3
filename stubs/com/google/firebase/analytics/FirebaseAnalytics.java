// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics). There is no
// analytics back end: what the app logs is kept in memory, where a run can read it back.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Records the events, screens and user id the app reports, in the order they come. */
public final class FirebaseAnalytics {

    /** One logged event: its name and a copy of its parameters. */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    /** One screen view: the activity class name, the screen name and the screen class override. */
    public static final class Screen {
        public final String activityClass;
        public final String screenName;
        public final String screenClassOverride;

        Screen(String activityClass, String screenName, String screenClassOverride) {
            this.activityClass = activityClass;
            this.screenName = screenName;
            this.screenClassOverride = screenClassOverride;
        }
    }

    private static FirebaseAnalytics instance;

    private final List<Event> events = new ArrayList<>();
    private final List<Screen> screens = new ArrayList<>();
    private String userId;

    private FirebaseAnalytics() {
    }

    /** Returns the process-wide instance. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Keeps the event with a copy of its parameters, so later changes to the bundle do not show. */
    public void logEvent(String name, Bundle params) {
        synchronized (events) {
            // Any name is kept; Firebase drops events with invalid names.
            events.add(new Event(name, params == null ? null : new Bundle(params)));
        }
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        synchronized (screens) {
            screens.add(new Screen(activity == null ? null : activity.getClass().getName(), screenName, screenClassOverride));
        }
    }

    /**
     * Firebase has no such getter; reading back what was logged exists only here.
     */
    public List<Event> getEvents() {
        synchronized (events) {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }
    }

    public List<Screen> getScreens() {
        synchronized (screens) {
            return Collections.unmodifiableList(new ArrayList<>(screens));
        }
    }

    public String getUserId() {
        return userId;
    }
}
