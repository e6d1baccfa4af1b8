/*
 * Groups stateless context helpers; wrapContext builds a separate configuration context with the
 * given language, and localizedContext and readAssetText only delegate.
 */
package app.discipline

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import java.util.Locale

/**
 * Context helpers: a context whose resources use a given language, drawables, permissions and
 * bundled assets.
 */
object ContextLocale {

    fun wrapContext(context: Context, languageKey: String): Context {
        // Copying first leaves the original context's configuration object unchanged when the
        // locale is set.
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(Locale(languageKey))
        return context.createConfigurationContext(configuration)
    }

    fun localizedContext(context: Context, lang: String): Context = wrapContext(context, lang)

    /**
     * Returns null for an unknown id, unlike compatDrawable, which throws.
     */
    fun getDrawable(context: Context, @DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    fun readAssetText(context: Context, path: String): String = context.readAsset(path)
}
