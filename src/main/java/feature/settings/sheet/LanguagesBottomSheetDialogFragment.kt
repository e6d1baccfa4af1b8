/*
 * Shows a non-dismissible, non-cancellable bottom sheet with a Compose list of the app's
 * languages, driven by the view model's current language state. When the user picks a different
 * language, the fragment posts an analytics event, stores the choice through the view model and
 * recreates the activity so the new language takes effect. Picking the language that is already
 * active does nothing.
 */
package feature.settings.sheet

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.viewModels
import app.databinding.FragmentScrollableComposeViewBinding
import app.navigation.AnalyticsEvent
import app.navigation.Destination2
import app.settings.compose.LanguagesScreen
import app.theme.AppTheme
import app.ui.BaseBindingBottomSheetFragment
import ch.sac.feature.settings.LanguagesViewModel
import ch.sac_cas.R

/**
 * Presents all available languages for the app, highlighting the active one, and allows the user to select a new one
 */
class LanguagesBottomSheetDialogFragment :
    BaseBindingBottomSheetFragment<FragmentScrollableComposeViewBinding>(
        R.layout.fragment_scrollable_compose_view,
        FragmentScrollableComposeViewBinding::bind
    ) {

    private val languagesViewModel: LanguagesViewModel by viewModels()

    override val dismissible: Boolean = false

    override val cancellable: Boolean = false

    override fun getEventSubscriber() = Destination2.ProfileLanguagesDestination

    override fun getTitleText(): String = getString(R.string.settings_language_title)

    override fun isFullHeight() = false

    override val initialState = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBinding().composeContent.setContent {
            AppTheme {
                // The screen gets a function reference, so every selection goes through the check
                // in onLanguageChanged.
                LanguagesScreen(
                    languagesViewModel.language.collectAsState(),
                    ::onLanguageChanged
                )
            }
        }
    }

    /**
     * Applies [selectedLanguage] setting and recreates activity
     */
    private fun onLanguageChanged(selectedLanguage: String) {
        // Comparing with the current value filters out reselection of the active language, so no
        // event is posted and the activity is not rebuilt needlessly.
        if (languagesViewModel.language.value != selectedLanguage) {
            postEvent(AnalyticsEvent.ProfileLanguageChanged(selectedLanguage))
            languagesViewModel.setLanguage(selectedLanguage)
            // Recreation comes last so that the event and the new setting are issued before the
            // activity is destroyed and rebuilt.
            requireActivity().recreate()
        }
    }

    companion object {
        val TAG: String = LanguagesBottomSheetDialogFragment::class.java.canonicalName!!

        fun newInstance(): LanguagesBottomSheetDialogFragment =
            LanguagesBottomSheetDialogFragment()
    }
}
