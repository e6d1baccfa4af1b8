/*
 * Reports logged error events to Firebase Crashlytics as non-fatal exceptions, attaching the error
 * code and the given custom values as custom keys.
 */
package app.error

import com.google.firebase.crashlytics.CustomKeysAndValues
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.ralmetra.mapscore.shared.utils.ExceptionLoggerDelegateInterface

class CrashlyticsExceptionLogger : ExceptionLoggerDelegateInterface() {
    /**
     * Calls on the same logger run one at a time, so each call's keys are set just before its own
     * exception is recorded.
     */
    @Synchronized
    override fun logMessage(
        errorDomain: String,
        code: Int,
        customValues: HashMap<String, String>,
        function: String,
        file: String,
        line: Int,
    ) {
        val customKeys = CustomKeysAndValues.Builder().run {
            putInt("_code", code)

            for ((key, value) in customValues) {
                putString(key, value)
            }

            build()
        }

        val exception = Exception(errorDomain).apply {
            // The stack trace holds a single frame built from the reported function, file and
            // line, so the report points at that call site rather than at this logger.
            stackTrace = arrayOf(StackTraceElement("", function, file, line))
        }

        FirebaseCrashlytics.getInstance().run {
            setCustomKeys(customKeys)
            recordException(exception)
        }
    }

    companion object
}
