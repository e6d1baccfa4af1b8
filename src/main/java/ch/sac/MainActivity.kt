/*
 * Adds the tab host once per fresh start and passes deep links from the launching intent and from
 * later intents on to it.
 */
package ch.sac

import android.content.Intent
import android.os.Bundle
import app.deeplink.DeepLinkParser
import app.preferences.UserPreferences
import app.ui.LocaleActivity
import ch.sac.feature.onboarding.OnboardingActivity
import ch.sac_cas.R
import javax.inject.Inject
import tabs.host.TabHostFragment

/**
 * Hosts the tabs (TabHostFragment) and hands a deep link of its intent on to them; shows the
 * onboarding first while one is pending.
 */
class MainActivity : LocaleActivity() {
    @Inject
    lateinit var userPreferences: UserPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
        // Only on a fresh start: after recreation the fragment manager restores the tab host, so
        // adding it again would duplicate it, and the deep link and onboarding are not repeated.
        if (savedInstanceState == null) {
            // commitNow adds the fragment synchronously, so the lookup by tag inside showDeeplink
            // right after finds it.
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, TabHostFragment.newInstance(), TabHostFragment.className)
                .commitNow()
            showDeeplink(intent)
            userPreferences.getNextPendingOnboarding()?.let {
                startActivity(Intent(this, OnboardingActivity::class.java).putExtra("EXTRA_ONBOARDING_TYPE", it.name))
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        showDeeplink(intent)
    }

    private fun showDeeplink(intent: Intent) {
        // An intent without data, or one the parser maps to null, is ignored, and so is a target
        // when no tab host is found.
        val target = intent.data?.let { DeepLinkParser().parseTarget(this, it) } ?: return
        (supportFragmentManager.findFragmentByTag(TabHostFragment.className) as? TabHostFragment)?.showDeeplink(target)
    }
}
