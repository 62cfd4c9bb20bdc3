/*
 * Template for one analytics backend. track runs shouldTrack, then toPayload, then dispatch, in
 * that order. Subclasses choose the filter, the payload type T and how to send it. trackScreen and
 * setUserId go straight to the subclass.
 */
package com.pelvirio.Solreto.analytics

import android.app.Activity

abstract class AnalyticsTracker<T> {
    fun track(event: AnalyticsEvent) {
        if (shouldTrack(event)) {
            dispatch(toPayload(event))
        }
    }

    protected abstract fun shouldTrack(event: AnalyticsEvent): Boolean
    protected abstract fun toPayload(event: AnalyticsEvent): T
    protected abstract fun dispatch(event: T)

    abstract fun trackScreen(activity: Activity, screenName: String)
    abstract fun setUserId(id: String)
}
