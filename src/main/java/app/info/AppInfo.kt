/*
 * Builds a semicolon-separated string of package name, installed version name, a fixed app name
 * and a fixed SDK label, using "-" as the version when the package lookup fails.
 */
package app.info

import android.content.Context
import android.content.pm.PackageManager

object AppInfo {
    fun buildAppInfo(context: Context): String {
        val packageInfo = try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }
        val packageName = context.packageName
        val appVersion = packageInfo?.versionName ?: "-"
        val appName = "openswissmaps"
        val cartoSDK = "1.1.4.75"
        return "$packageName;$appVersion;$appName;$cartoSDK"
    }
}
