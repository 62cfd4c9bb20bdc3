/*
 * Sends events to Firebase Analytics and accepts all of them. toPayload copies the event name
 * under "EVENT_NAME" and the params into a Bundle. dispatch then takes the name back out, removes
 * it and logs the remaining bundle under that name.
 */
package com.pelvirio.Solreto.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseTracker(context: Context) : AnalyticsTracker<Bundle>() {
    private val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    override fun setUserId(id: String) {
        analytics.setUserId(id)
    }

    override fun trackScreen(activity: Activity, screenName: String) {
        analytics.setCurrentScreen(activity, screenName, null)
    }

    override fun shouldTrack(event: AnalyticsEvent): Boolean = true

    // The event name travels inside the bundle until it is dispatched.
    override fun toPayload(event: AnalyticsEvent): Bundle = Bundle().apply {
        // This entry is written before the params, so a param keyed "EVENT_NAME" replaces it; if
        // that param is an Int, getString later returns null and nothing is logged.
        putString("EVENT_NAME", event.name)
        for ((key, value) in event.params) {
            // There is no else branch, so values of any other type, such as a List, are silently
            // left out of the bundle.
            when (value) {
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                is String -> putString(key, value)
                is Boolean -> putBoolean(key, value)
                is Char -> putChar(key, value)
                is Double -> putDouble(key, value)
            }
        }
    }

    override fun dispatch(event: Bundle) {
        event.getString("EVENT_NAME")?.let {
            // The name is removed so it is not also sent as an event parameter.
            event.remove("EVENT_NAME")
            analytics.logEvent(it, event)
        }
    }
}
