/*
 * Builds ready-made Intents for system settings screens, web links, email, phone dialing, the
 * login screen, sharing text and a timetable app. Each method only constructs and returns an
 * Intent, so starting it, and handling the case where no activity resolves it, is left to the
 * caller.
 */
package app.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import app.login.Destination2
import app.packages.PackageUtil
import ch.sac.feature.login.LoginActivity

object IntentFactory {
    fun createNotificationSettingsIntent(context: Context): Intent {
        // Open notification settings
        return Intent("android.settings.APP_NOTIFICATION_SETTINGS")
            .putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
    }

    /**
     * The package: URI is built from the context's own package name, which makes the details page
     * show this app.
     */
    fun createAppSettingsIntent(context: Context): Intent {
        return Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
            .addCategory(Intent.CATEGORY_DEFAULT)
            .setData(Uri.parse("package:${context.packageName}"))
    }

    fun createUrlIntent(url: String, referrer: String? = null, forceBrowser: Boolean = false): Intent {
        // Surrounding whitespace and every double quote are stripped before parsing, so a quoted
        // or padded value parses as the bare URI.
        val uri = Uri.parse(url.trim().replace("\"", ""))
        // When forced, open the link in a browser instead of in an app that handles it
        val intent = if (forceBrowser) {
            // The selector is a browsable VIEW intent carrying only an https scheme. Resolution
            // therefore picks among apps that can browse https, while the real URI stays the data
            // of the outer intent.
            val selectorIntent = Intent(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_BROWSABLE).setData(Uri.fromParts("https", "", null))
            Intent(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_BROWSABLE).setData(uri).apply { selector = selectorIntent }
        } else {
            Intent(Intent.ACTION_VIEW, uri).apply {
                // Referrer extras are attached only when the browser is not forced. The same
                // string is passed as a URI, as a name and inside a Referer header bundle.
                if (referrer != null) {
                    putExtra(Intent.EXTRA_REFERRER, Uri.parse(referrer))
                    putExtra(Intent.EXTRA_REFERRER_NAME, referrer)
                    putExtra("com.android.browser.headers", bundleOf("Referer" to referrer))
                }
            }
        }
        return intent
    }

    fun createEmailIntent(email: String): Intent {
        // SENDTO with a bare mailto: URI limits the choice to email apps. The address goes in
        // EXTRA_EMAIL, which expects a string array.
        return Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        }
    }

    fun createLoginIntent(context: Context, useCase: Destination2 = Destination2.DIRECT): Intent {
        return Intent(context, LoginActivity::class.java).putExtra("ARG_LOGIN_USE_CASE", useCase)
    }

    fun createDialIntent(phoneNumber: String): Intent {
        return Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:$phoneNumber")
        }
    }

    fun createTimetableIntent(context: Context, stationName: String): Intent {
        val packageName = "ch.sbb.mobile.android.b2c"
        val packageNameDebug = "ch.sbb.mobile.android.preview"
        val url = "https://play.google.com/store/apps/details?id=$packageName"
        // The first package is tried before the second. When neither is installed, finalPackage
        // stays null, so setPackage(null) leaves the intent unrestricted and the store listing URL
        // is opened instead of the timetable link.
        val finalPackage = when {
            PackageUtil.isAppInstalled(context, packageName) -> packageName
            PackageUtil.isAppInstalled(context, packageNameDebug) -> packageNameDebug
            else -> null
        }
        val finalUrl = if (finalPackage != null) "https://app.sbbmobile.ch/timetable?from=$stationName" else null
        return Intent(Intent.ACTION_VIEW).setPackage(finalPackage).setData(Uri.parse(finalUrl ?: url))
    }

    fun createShareIntent(url: String, title: String): Intent {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, url)
            type = "text/plain"
        }
        return Intent.createChooser(sendIntent, title)
    }
}
