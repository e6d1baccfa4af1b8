// A stand-in for Firebase Crashlytics (reports are kept in memory, nothing is sent).
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {

    private var collectionEnabled = true
    private val customKeys = mutableMapOf<String, String>()

    /** The exceptions recorded while collection was enabled, each with the custom keys set then. */
    val recordedExceptions: MutableList<Pair<Throwable, Map<String, String>>> = mutableListOf()

    fun recordException(throwable: Throwable) {
        if (collectionEnabled) {
            recordedExceptions.add(throwable to customKeys.toMap())
        }
    }

    fun setCustomKeys(keysAndValues: CustomKeysAndValues) {
        customKeys.putAll(keysAndValues.keysAndValues)
    }

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
