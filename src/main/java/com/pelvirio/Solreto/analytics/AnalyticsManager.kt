/*
 * Process-wide singleton that passes each user id, screen and event to every registered tracker,
 * in the order they were added. getSharedInstance uses double-checked locking on the volatile
 * field, so concurrent first calls still create only one instance. Anything sent before a tracker
 * is added never reaches that tracker.
 */
package com.pelvirio.Solreto.analytics

import android.app.Activity

class AnalyticsManager private constructor() {

    companion object {
        @Volatile
        private var instance: AnalyticsManager? = null

        @JvmStatic
        fun getSharedInstance(): AnalyticsManager = instance ?: synchronized(this) {
            instance ?: AnalyticsManager().also { instance = it }
        }
    }

    /**
     * Duplicates are kept, so a tracker added twice receives every call twice.
     */
    private val trackers: MutableList<AnalyticsTracker<*>> = mutableListOf()

    fun addTracker(tracker: AnalyticsTracker<*>) {
        trackers.add(tracker)
    }

    fun setUserId(id: String) {
        for (tracker in trackers) {
            tracker.setUserId(id)
        }
    }

    fun trackScreen(activity: Activity, screenName: String) {
        for (tracker in trackers) {
            tracker.trackScreen(activity, screenName)
        }
    }

    fun track(event: AnalyticsEvent) {
        trackers.forEach { tracker: AnalyticsTracker<*> ->
            tracker.track(
                event
            )
        }
    }
}
