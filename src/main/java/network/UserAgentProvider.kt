/*
 * Builds a User-Agent string, the kind UserAgentInterceptor sends, from the app's package info and
 * the platform's Build fields.
 */
package network

import android.content.Context
import android.os.Build

object UserAgentProvider {
    /**
     * "<package>/<version name> (<version code>) Android/<release> (<manufacturer> <model>)".
     */
    fun getUserAgent(context: Context): String {
        // Any lookup failure leaves packageInfo null, so the string is still built rather than the
        // call failing.
        val packageInfo = try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: Exception) {
            null
        }
        // versionName can be null even after a successful lookup; both cases give "0", and a
        // missing package gives "<package>/0 (0) Android/…".
        val versionName = packageInfo?.versionName ?: "0"
        @Suppress("DEPRECATION")
        val versionCode = packageInfo?.versionCode ?: 0
        return "${context.packageName}/$versionName ($versionCode) Android/${Build.VERSION.RELEASE} " +
            "(${Build.MANUFACTURER} ${Build.MODEL})"
    }
}
