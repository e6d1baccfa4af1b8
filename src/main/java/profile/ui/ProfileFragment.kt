/*
 * Hosts the profile screen as Compose content inside a view-binding fragment, feeding it the auth
 * view model's account state and ProfileViewModel's profile flow. The profile is reloaded on each
 * resume and again whenever login state becomes true, while a logout pops the fragment off the
 * back stack. Taps on the screen go through the nested ProfileActions callback, which opens login,
 * URLs, a share intent, settings sheets, the imprint page or a logout confirmation. A confirmed
 * logout first sends a cancel action to the offline download service, then logs out with offline
 * data cleared.
 */
package profile.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.collectAsState
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import app.databinding.FragmentScrollableComposeViewBinding
import app.discipline.showDialogFragment
import app.navigation.Destination2
import app.navigation.IntentFactory
import app.theme.AppTheme
import app.tourdetail.BaseBindingFragment
import ch.sac.feature.html.HtmlActivity
import ch.sac.feature.profile.ProfileViewModel
import ch.sac.feature.tours.offline.OfflineDownloadService
import ch.sac_cas.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import feature.settings.sheet.AppSettingsBottomSheetDialogFragment
import feature.settings.sheet.LanguagesBottomSheetDialogFragment
import profile.compose.ProfileScreen

class ProfileFragment: BaseBindingFragment<FragmentScrollableComposeViewBinding>(FragmentScrollableComposeViewBinding::inflate) {

    private val viewModel by viewModels<ProfileViewModel>()

    /**
     * Created when the fragment is constructed; this is fine because it only keeps the fragment
     * reference and resolves a context inside each handler.
     */
    private val actions = ProfileActions(this)

    override fun getSelectedNavigationItem(): Int {
        // Returns the fixed index 3 to the base class as this screen's navigation item.
        return 3
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the base-class flags in onCreate so they are in place before the view is created:
        // action bar off, bottom navigation hidden, toolbar on.
        supportActionbar = false
        setBottomNavigationVisible(false)
        supportToolbar = true
    }

    override val screenTracker: Destination2.ProfileDestination get() {
        return Destination2.ProfileDestination
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the profile after coming back from login or from
        // pages opened by the actions below.
        viewModel.loadUserProfile()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarTitle = getString(R.string.profile_title)
        // collectAsState turns each flow into Compose state, so the screen recomposes whenever the
        // account or profile value emits.
        binding.composeContent.setContent {
            AppTheme {
                ProfileScreen(
                    accountState = authViewModel.accountState.collectAsState(),
                    profile = viewModel.profileFlow.collectAsState(),
                    callback = actions
                )
            }
        }
        observeSessionExpired(viewModel.sessionExpiredFlow)
    }

    // Stops running offline downloads and logs the user out
    fun startDownloadCancel() {
        val intent = Intent(context, OfflineDownloadService::class.java)
        intent.action = "ch.sac_cas.ACTION_CANCEL"
        // ContextCompat falls back to startService before API 26; on newer versions Android
        // requires a service started this way to call startForeground soon after.
        ContextCompat.startForegroundService(requireContext(), intent)
        // Logout is requested after the cancel intent is sent, and clearOfflineData is true, so
        // offline data is cleared with the session.
        authViewModel.logout(clearOfflineData = true)
    }

    // Reloads the profile while logged in, otherwise leaves the screen
    override fun onLoginStateChanged(isLoggedIn: Boolean) {
        if (isLoggedIn) {
            viewModel.loadUserProfile()
        } else {
            // popBackStack is asynchronous, so the fragment leaves once the manager runs the
            // pending transaction.
            parentFragmentManager.popBackStack()
        }
    }

    /**
     * Every handler calls requireContext or parentFragmentManager on the owning fragment when it
     * runs, so it must only be invoked while that fragment is attached, otherwise it throws
     * IllegalStateException.
     */
    private class ProfileActions(private val fragment: ProfileFragment): ProfileCallback {

        override fun onLoginClicked() {
            val intent = IntentFactory.createLoginIntent(fragment.requireContext())
            fragment.startActivity(intent)
        }

        override fun onLanguageSettingsClicked() {
            fragment.parentFragmentManager.showDialogFragment(LanguagesBottomSheetDialogFragment.newInstance(),
                LanguagesBottomSheetDialogFragment.TAG)
        }

        override fun onLogoutClicked() {
            // Logout happens only from the positive button; the negative button just dismisses,
            // leaving downloads and the session untouched.
            MaterialAlertDialogBuilder(fragment.requireContext())
                .setTitle(R.string.profile_logout_confirmation_title)
                .setMessage(R.string.profile_logout_confirmation_text)
                .setPositiveButton(R.string.label_logout) { _, _ -> fragment.startDownloadCancel() }
                .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                .show()
        }

        override fun onBecomeSacMemberClicked() {
            // Each URL comes from a string resource, so it can differ per locale.
            val url = fragment.getString(R.string.login_link_sac_membership)
            val intent = IntentFactory.createUrlIntent(url)
            fragment.startActivity(intent)
        }

        override fun onAccountTypeSubscriptionClicked() {
            val url = fragment.getString(R.string.profile_membership_subscription_url)
            val intent = IntentFactory.createUrlIntent(url)
            fragment.startActivity(intent)
        }

        override fun onFaqClicked() {
            val url = fragment.getString(R.string.imprint_faq_link_url)
            val intent = IntentFactory.createUrlIntent(url)
            fragment.startActivity(intent)
        }

        override fun onFeedbackClicked() {
            val url = fragment.getString(R.string.feedback_url)
            val intent = IntentFactory.createUrlIntent(url)
            fragment.startActivity(intent)
        }

        override fun onShareAppClicked() {
            // The store link is fixed in code rather than a resource, and the resource title is
            // passed as the share title.
            val url = "https://play.google.com/store/apps/details?id=ch.sac_cas"
            val title = fragment.getString(R.string.settings_app_recommendation_share_dialog_title)
            val intent = IntentFactory.createShareIntent(url, title)
            fragment.startActivity(intent)
        }

        override fun onImprintClicked() {
            // The language key plus a slash prefixes both the asset base URL and the file path; a
            // key of de gives a base ending in de/ and the path de/impressum.html.
            val language = fragment.getString(R.string.language_key) + "/"
            val assetBaseUrl = "file:///android_asset/" + language
            val fileName = language + "impressum.html"
            // Passed as replacementKeyVals in key then value order, here one pair that maps
            // {VERSION} to a fixed version label.
            val placeholders = listOf("{VERSION}", "1.4.1 / prod")
            val intent = HtmlActivity.newIntent(
                context = fragment.requireContext(),
                title = fragment.getString(R.string.label_impressum),
                baseUrl = assetBaseUrl,
                assetDataPath = fileName,
                replacementKeyVals = placeholders
            )
            fragment.startActivity(intent)
        }

        override fun onOfflineAnalysisSettingsClicked() {
            // The settings and language sheets are shown on the parent manager under their own TAG
            // constants.
            fragment.parentFragmentManager.showDialogFragment(AppSettingsBottomSheetDialogFragment.newInstance(),
                AppSettingsBottomSheetDialogFragment.TAG)
        }

        override fun onDeleteAccountClicked() {
            val url = fragment.getString(R.string.login_delete_account_url)
            val intent = IntentFactory.createUrlIntent(url)
            fragment.startActivity(intent)
        }
    }

    companion object {
        /**
         * canonicalName is null only for classes without one, such as anonymous or local classes,
         * so the !! holds for this named class.
         */
        val TAG: String = ProfileFragment::class.java.canonicalName!!

        /**
         * No arguments are set, since the screen loads its data through the view models.
         */
        fun newInstance(): ProfileFragment {
            return ProfileFragment()
        }
    }
}
