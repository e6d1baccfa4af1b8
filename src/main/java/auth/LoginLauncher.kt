package auth

import android.app.Activity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.login.Destination2
import app.navigation.IntentFactory
import ch.sac.feature.auth.AuthViewModel

/**
 * Runs an action that may need a signed-in or a paid account. Create it in the fragment's
 * onCreate (it registers for an activity result).
 *
 * [launch] hands the value straight to [onResult] when the account already qualifies. Otherwise it
 * opens the login screen for [destination]; when the user comes back qualified, [onResult] gets
 * the value. A sign-in that is cancelled or doesn't qualify calls nothing back.
 */
class LoginLauncher<T>(
    fragment: Fragment,
    private val destination: Destination2,
    private val authViewModel: AuthViewModel,
    private val onResult: (T?) -> Unit,
) {
    private var pendingValue: T? = null
    private var pendingNeedsPaid = false

    private val launcher = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val value = pendingValue
        pendingValue = null
        val data = result.data
        val loggedIn = result.resultCode != Activity.RESULT_CANCELED &&
            data?.getBooleanExtra(RESULT_KEY_LOGGED_IN, false) == true
        val paid = data?.getBooleanExtra(RESULT_KEY_IS_PAID_USER, false) == true
        if (loggedIn && (!pendingNeedsPaid || paid)) onResult(value)
    }

    private val context = fragment::requireContext

    fun launch(requiresLogin: Boolean, requiresPaid: Boolean, value: T? = null) {
        val qualified = (!requiresLogin || authViewModel.isLoggedIn()) &&
            (!requiresPaid || authViewModel.hasPaidAccount())
        if (qualified) {
            onResult(value)
            return
        }
        pendingValue = value
        pendingNeedsPaid = requiresPaid
        launcher.launch(IntentFactory.createLoginIntent(context(), destination))
    }

    private companion object {
        const val RESULT_KEY_LOGGED_IN = "RESULT_KEY_LOGGED_IN"
        const val RESULT_KEY_IS_PAID_USER = "RESULT_KEY_IS_PAID_USER"
    }
}
