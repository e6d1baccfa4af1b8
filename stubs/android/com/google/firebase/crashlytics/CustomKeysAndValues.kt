// A stand-in for Firebase Crashlytics' custom keys (see FirebaseCrashlytics).
package com.google.firebase.crashlytics

class CustomKeysAndValues private constructor(internal val keysAndValues: Map<String, String>) {

    /**
     * Lacks the library builder's putBoolean, putLong, putFloat and putDouble.
     */
    class Builder {
        private val keysAndValues = mutableMapOf<String, String>()

        fun putString(key: String, value: String): Builder = apply { keysAndValues[key] = value }

        fun putInt(key: String, value: Int): Builder = apply { keysAndValues[key] = value.toString() }

        fun build(): CustomKeysAndValues = CustomKeysAndValues(keysAndValues.toMap())
    }
}
