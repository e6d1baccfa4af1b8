/*
 * Shows a non-dismissible, non-cancellable bottom sheet that is not full height and whose Compose
 * content is the offline and analysis settings screen. The screen reads the account state and the
 * stored settings as Compose state. The user's toggles come back through a listener object that
 * calls the settings view model's setters. The content is set in onViewCreated, after the base
 * class's own view setup has run.
 */
package feature.settings.sheet

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.viewModels
import app.databinding.FragmentScrollableComposeViewBinding
import app.navigation.Destination2
import app.settings.compose.OfflineAnalysisScreen
import app.theme.AppTheme
import app.ui.BaseBindingBottomSheetFragment
import ch.sac.feature.settings.AppSettingsViewModel
import ch.sac_cas.R

/**
 * Presents the currently active app settings and allows the user to modify them
 */
class AppSettingsBottomSheetDialogFragment :
    BaseBindingBottomSheetFragment<FragmentScrollableComposeViewBinding>(
        R.layout.fragment_scrollable_compose_view,
        FragmentScrollableComposeViewBinding::bind
    ) {

    private val appSettingsViewModel: AppSettingsViewModel by viewModels()

    /**
     * Built once with the fragment. It reaches the view model through the owner only when a
     * callback fires, so the lazily created view model is not touched during construction.
     */
    private val listener: AppSettingsListener = ViewModelListener(this)

    private class ViewModelListener(private val owner: AppSettingsBottomSheetDialogFragment) :
        AppSettingsListener {
        override fun onUseMobileDataChanged(enabled: Boolean) {
            owner.appSettingsViewModel.setAnalyticsEnabled(enabled)
        }

        override fun onAnalyticsChanged(enabled: Boolean) {
            owner.appSettingsViewModel.setCrashReportingEnabled(enabled)
        }
    }

    override val dismissible: Boolean = false

    override val cancellable: Boolean = false


    override fun getEventSubscriber() = Destination2.ProfileOfflineAndAnalysisDestination

    override fun getTitleText(): String = getString(R.string.settings_offline_and_analysen_button)

    override fun isFullHeight() = false

    override val initialState = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // collectAsState subscribes to both state flows while the content is composed, so the
        // screen recomposes whenever the account or the settings value changes.
        getBinding().composeContent.setContent {
            AppTheme {
                OfflineAnalysisScreen(
                    authViewModel.accountState.collectAsState(),
                    appSettingsViewModel.settings.collectAsState(),
                    listener
                )
            }
        }
    }

    companion object {
        val TAG: String = AppSettingsBottomSheetDialogFragment::class.java.canonicalName!!

        fun newInstance(): AppSettingsBottomSheetDialogFragment =
            AppSettingsBottomSheetDialogFragment()
    }

}
