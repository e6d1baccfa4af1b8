package app.packages

import android.content.Context
import android.content.pm.PackageManager

object PackageUtil {
    /**
     * True when a package with this name is installed and visible to the app.
     */
    fun isAppInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
