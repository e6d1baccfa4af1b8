package app.discipline

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import java.util.Locale

object ContextLocale {

    // A context whose resources use the given language, e.g. "de".
    fun localizedContext(context: Context, languageKey: String): Context {
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(Locale.forLanguageTag(languageKey))
        return context.createConfigurationContext(configuration)
    }

    fun wrapContext(context: Context, languageKey: String): Context = localizedContext(context, languageKey)

    fun getDrawable(context: Context, @DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    fun readAssetText(context: Context, path: String): String =
        context.assets.open(path).bufferedReader().use { it.readText() }
}
