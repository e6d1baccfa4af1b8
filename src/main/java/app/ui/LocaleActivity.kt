package app.ui

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.EntryPoints
import app.discipline.ContextLocale
import app.preferences.UserPreferences
import ch.sac_cas.R

/**
 * Base activity which applies custom locale from the app preferences to the context.
 */
open class LocaleActivity : AppCompatActivity() {
    interface LanguageEntryPoint {
        fun getPreferences(): UserPreferences
    }

    /**
     * Wrapping here, before the activity builds its resources, makes later lookups use the chosen
     * locale.
     */
    override fun attachBaseContext(newBase: Context) {
        // A null preference falls back to language_key read from the unwrapped context.
        val locale = EntryPoints.get(
            newBase.applicationContext,
            LanguageEntryPoint::class.java
        ).getPreferences().appLanguageKey ?: newBase.getString(R.string.language_key)
        super.attachBaseContext(ContextLocale.wrapContext(newBase, locale))
    }
}
