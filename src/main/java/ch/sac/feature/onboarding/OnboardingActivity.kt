/*
 * Hosts the onboarding flow in a single fragment container. On first creation it reads the
 * requested onboarding type from the launch intent and shows the matching fragment. After that it
 * follows OnboardingViewModel events: Continue swaps in the next onboarding fragment, and Finish
 * returns RESULT_OK and closes the activity. Fragments are replaced without back stack entries, so
 * the container holds only one step at a time.
 */
package ch.sac.feature.onboarding

import android.app.Activity
import android.os.Bundle
import androidx.activity.viewModels
import app.ui.LocaleActivity
import ch.sac_cas.R
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.ActivityFragmentContainerBinding
import app.discipline.collectNonNullWhenStarted
import app.discipline.replaceFragmentWithTransition
import onboarding.UpdateboardingV2Fragment
import app.onboarding.ui.InitialOnboardingFragment

@AndroidEntryPoint
class OnboardingActivity : LocaleActivity() {

    companion object

    private val viewModel: OnboardingViewModel by viewModels()

    private lateinit var binding: ActivityFragmentContainerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFragmentContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing or unknown extra falls back to INITIAL through fromName.
        val onboardingType =
            OnboardingType.fromName(intent.getStringExtra("EXTRA_ONBOARDING_TYPE"))
        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // current fragment itself. Showing it again would replace that fragment with a new
        // instance.
        if (savedInstanceState == null) {
            showFragment(onboardingType)
        }

        collectNonNullWhenStarted(viewModel.events) { event ->
            when (event) {
                is OnboardingEvent.Continue -> showFragment(event.nextType)
                is OnboardingEvent.Finish -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

    private fun showFragment(onboardingType: OnboardingType) {
        when (onboardingType) {
            OnboardingType.INITIAL -> supportFragmentManager.replaceFragmentWithTransition(
                R.id.fragmentContainer,
                InitialOnboardingFragment.newInstance(),
                InitialOnboardingFragment.TAG,
                addToBackStack = false,
            )
            OnboardingType.V2 -> supportFragmentManager.replaceFragmentWithTransition(
                R.id.fragmentContainer,
                UpdateboardingV2Fragment.newInstance(),
                UpdateboardingV2Fragment.tag,
                addToBackStack = false,
            )
            else -> {}
        }
    }
}
