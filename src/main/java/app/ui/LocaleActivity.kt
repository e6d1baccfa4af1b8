/*
 * Gives every activity built on it two things: a locale taken from user preferences and injection
 * from the app graph. attachBaseContext reads the language key through a Hilt entry point, because
 * it runs before onCreate and before any injection. onCreate first injects the activity and
 * registers a callback that injects every fragment, nested ones included. Only then does it call
 * super, which restores fragments. View models come from Hilt's activity factory.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.di2.GraphInjection
import dagger.hilt.EntryPoints
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import app.discipline.ContextLocale
import app.preferences.UserPreferences
import ch.sac_cas.R

/**
 * Base activity which applies custom locale from the app preferences to the context.
 */
open class LocaleActivity : AppCompatActivity(), GeneratedComponentManagerHolder {
    /**
     * Entry point used to reach UserPreferences from the application component before this
     * activity is injected.
     */
    interface LanguageEntryPoint {
        fun getPreferences(): UserPreferences
    }

    /**
     * Created on first use, so generatedComponent can be called from onCreate onward.
     */
    private val componentManager by lazy { ActivityComponentManager(this) }

    override fun componentManager(): ActivityComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    // The activity and its fragments get their members from the graph, and their view models from
    // its view-model map.
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection and fragment callbacks come before super.onCreate so that fragments restored
        // by super are already covered.
        GraphInjection.inject(generatedComponent(), this)
        supportFragmentManager.registerFragmentLifecycleCallbacks(GraphInjection.FragmentInjector(generatedComponent()), true)
        super.onCreate(savedInstanceState)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun attachBaseContext(newBase: Context) {
        // When no language is stored in preferences, the language_key string resource is used
        // instead.
        val locale = EntryPoints.get(
            newBase.applicationContext,
            LanguageEntryPoint::class.java
        ).getPreferences().appLanguageKey ?: newBase.getString(R.string.language_key)
        super.attachBaseContext(ContextLocale.wrapContext(newBase, locale))
    }
}
