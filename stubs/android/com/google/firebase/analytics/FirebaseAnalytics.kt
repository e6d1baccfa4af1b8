// A stand-in for Firebase Analytics (events are recorded in memory, nothing is sent).
package com.google.firebase.analytics

import android.os.Bundle

class FirebaseAnalytics internal constructor() {

    private var collectionEnabled = true

    /** The events logged while collection was enabled, oldest first. */
    val loggedEvents: MutableList<Pair<String, Bundle?>> = mutableListOf()

    fun logEvent(name: String, params: Bundle?) {
        if (collectionEnabled) {
            loggedEvents.add(name to params)
        }
    }

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
    }

    object Event {
        const val SCREEN_VIEW = "screen_view"
    }

    object Param {
        const val SCREEN_CLASS = "screen_class"
        const val SCREEN_NAME = "screen_name"
    }

    internal companion object {
        val instance = FirebaseAnalytics()
    }
}
