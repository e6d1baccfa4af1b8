package app.ui

import android.app.Activity
import androidx.lifecycle.ViewModelProvider
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import ch.sac.feature.auth.AuthViewModel
import ch.sac_cas.R
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import app.discipline.collectNonNullWhenStarted
import app.discipline.logEvent
import app.discipline.logScreenView
import androidx.activity.result.contract.ActivityResultContracts
import app.login.Destination2
import androidx.viewbinding.ViewBinding
import app.navigation.AnalyticsEvent
import app.navigation.IntentFactory
import app.navigation.Destination2 as TrackedScreen
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.flow.Flow
import app.tabs.TabFragment

/**
 * Base class to create Fragments.
 *
 * Common behavior like logging screen views is done automatically by this class.
 *
 * @param VB Fragment's ViewBinding type
 */
abstract class BaseFragment<VB : ViewBinding>(
    private val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : Fragment() {
    // View models come from the graph's view-model map, through the activity's factory.
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory
    /**
     * Scoped to this fragment instance, so each subclass instance gets its own AuthViewModel.
     */
    val authViewModel: AuthViewModel by viewModels()

    private var _binding: VB? = null

    val viewBinding: VB
        // Valid only after onCreateView and before onDestroyView
        get() = _binding!!

    val binding: VB
        get() = viewBinding

    /**
     * Opens the login screen and passes the login result to [onLoginStateChanged], unless the
     * login was canceled.
     */
    private val loginResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode != Activity.RESULT_CANCELED) {
            // A missing result intent or extra counts as logged out.
            val isLoggedIn = result.data?.getBooleanExtra("RESULT_KEY_LOGGED_IN", false) ?: false
            onLoginStateChanged(isLoggedIn)
        }
    }

    // The token error popup while it is shown, else null.
    protected var errorDialog: Dialog? = null

    /**
     * Return the screen tracker value, or *null* to prevent logging a screen view in analytics
     * when this screen is shown.
     */
    open val screenTracker: TrackedScreen?
        get() = null

    private fun onRefreshLoginClicked(dialog: DialogInterface, id: Int) {
        val intent = IntentFactory.createLoginIntent(requireContext(), Destination2.REFRESH_LOGIN)
        loginResultLauncher.launch(intent)
        dialog.dismiss()
    }

    private fun onLogoutClicked(dialog: DialogInterface, id: Int) {
        // Listeners learn of the logout right away instead of waiting on a login screen result.
        authViewModel.logout(false)
        onLoginStateChanged(isLoggedIn = false)
        dialog.dismiss()
    }

    private fun onErrorDialogDismissed(dialogInterface: DialogInterface) {
        // Clearing the reference lets the next expiry notification build a new popup.
        errorDialog = null
    }

    /**
     * Responds to login state changes. The default is to do nothing, as it is up to the derived
     * classes to decide what to do.
     */
    open fun onLoginStateChanged(isLoggedIn: Boolean) {
    }

    override fun onDestroyView() {
        errorDialog?.dismiss()
        errorDialog = null
        super.onDestroyView()

        // Drops the binding so destroyed views are not kept alive while the fragment lives on;
        // viewBinding throws from here until the next onCreateView.
        _binding = null
    }

    /**
     * Reports the screen view to analytics.
     */
    override fun onStart() {
        // onStart runs each time the screen becomes visible again, so returning to it logs another
        // view.
        super.onStart()

        // Report all screen views to analytics
        screenTracker?.let { Firebase.analytics.logScreenView(it, this::class) }
    }

    /**
     * Walks up from this fragment to the fragment whose parent is a [TabFragment] and returns
     * that fragment's parent fragment manager.
     *
     * @return The host fragment manager, or null if no [TabFragment] encloses this fragment
     */
    fun findHostFragmentManager(): FragmentManager? {
        var currentFragment: Fragment? = this
        while (currentFragment != null) {
            // Returns at the nearest ancestor directly inside a TabFragment; its parent manager is
            // the TabFragment's child manager.
            if (currentFragment.parentFragment is TabFragment) {
                return currentFragment.parentFragmentManager
            }
            currentFragment = currentFragment.parentFragment
        }

        // Reached when the chain of parent fragments ends without a TabFragment.
        return null
    }

    /**
     * Shows an error popup whenever [expirationFlow] notifies us that we have an issue with the
     * authorization tokens.
     */
    fun observeSessionExpiration(expirationFlow: Flow<Boolean?>) {
        // Needs an existing view, so call this only after onCreateView. Collection pauses whenever
        // the view lifecycle drops below started.
        viewLifecycleOwner.collectNonNullWhenStarted(expirationFlow) { shouldLogin ->
            if (shouldLogin) {
                showTokenErrorDialog()
            }
        }
    }

    /**
     * Reports a screen-independent event to analytics
     *
     * @param event Event to report
     */
    fun trackEvent(event: AnalyticsEvent) {
        Firebase.analytics.logEvent(event)
    }

    fun navigate(event: AnalyticsEvent) = trackEvent(event)

    /**
     * Displays a dialog warning the user that the authorization tokens have expired and the user
     * should login again. Does nothing while such a dialog is already showing.
     */
    fun showTokenErrorDialog() {
        // Prevents stacking a second popup on top of one still showing; a reference to a hidden
        // dialog is replaced.
        if (errorDialog == null || !errorDialog!!.isShowing) {
            errorDialog = MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.token_error_popup_title)
                .setMessage(R.string.token_error_popup_label)
                .setCancelable(false)
                .setPositiveButton(R.string.token_error_popup_refresh_login_label) { d: DialogInterface, id: Int ->
                    onRefreshLoginClicked(d, id)
                }
                .setNegativeButton(R.string.label_logout) { d: DialogInterface, id: Int ->
                    onLogoutClicked(d, id)
                }
                .setOnDismissListener { dialogInterface: DialogInterface -> onErrorDialogDismissed(dialogInterface) }
                .show()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent must be false because the fragment adds the returned root to the
        // container itself; attaching here would add it twice.
        _binding = bindingInflater.invoke(inflater, container, false)
        return viewBinding.root
    }

    companion object
}
