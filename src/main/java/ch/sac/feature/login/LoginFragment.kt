/*
 * Hosts a Compose login screen and runs an AppAuth authorization flow through an activity result
 * launcher, then reports the outcome to the hosting activity. The use case passed to newInstance
 * is stored in the arguments and read in onCreate. It decides whether the flow starts on its own,
 * what a cancel does, and whether a login finishes the activity. The view model supplies the auth
 * request intent through uiStateFlow and receives the authorization result. Each non-null value
 * from loggedInFlow writes the activity result.
 */
package ch.sac.feature.login

import android.app.Activity.RESULT_CANCELED
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.collectAsState
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.ui.BaseFragment
import base.LoginNavigator
import app.databinding.FragmentComposeViewBinding
import app.login.Destination2 as LoginUseCase
import ch.sac_cas.R
import app.discipline.collectNonNullWhenStarted
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import app.navigation.Destination2 as BaseDestination
import app.navigation.IntentFactory
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import app.theme.AppTheme
import app.login.compose.LoginScreen
import session.SessionStore

class LoginFragment : BaseFragment<FragmentComposeViewBinding>(FragmentComposeViewBinding::inflate) {

    private lateinit var useCase: LoginUseCase

    private val viewModel: LoginViewModel by viewModels()

    /**
     * On cancel, the activity result becomes RESULT_CANCELED. A refresh login is also reported to
     * the session store as unsuccessful before the activity finishes, and a direct login just
     * finishes. Other use cases stay on the screen. Otherwise the returned data is parsed into a
     * response and an exception, either of which may be null. A null data intent is ignored.
     */
    private val loginLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_CANCELED) {
                requireActivity().setResult(RESULT_CANCELED, Intent())
                if (useCase == LoginUseCase.REFRESH_LOGIN) {
                    sessionManager().onRefreshLoginFinished(false)
                    requireActivity().finish()
                } else if (useCase == LoginUseCase.DIRECT) {
                    requireActivity().finish()
                }
            } else {
                val intent = it.data
                if (intent != null) {
                    val response = AuthorizationResponse.fromIntent(intent)
                    val ex = AuthorizationException.fromIntent(intent)
                    viewModel.onAuthenticationResult(response, ex)
                }
            }
        }

    private val navigationListener = object : LoginNavigator {

        override fun onLogin() {
            launchLoginIntent()
        }

        override fun onSkip() {
            viewModel.createAuthRequestIntent(forceLogin = true)
        }

        override fun onSacMembershipClick() {
            val url = getString(R.string.login_link_sac_membership)

            val intent = IntentFactory.createUrlIntent(url)
            startActivity(intent)
        }

        override fun onSubscriptionsClick() {
            val url = getString(R.string.login_link_subscriptions)

            val intent = IntentFactory.createUrlIntent(url)
            startActivity(intent)
        }
    }

    override val screenTracker: BaseDestination
        get() = BaseDestination.LoginInfoDestination

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if no arguments were set, so the fragment must come from
        // newInstance. useCase has to be set here because onViewCreated and the launcher callback
        // read it later.
        useCase = requireArguments().getSerializable(ARG_USE_CASE) as LoginUseCase

        if (useCase == LoginUseCase.REFRESH_LOGIN) {
            // Paired with onRefreshLoginFinished(false) in the cancel branch of loginLauncher.
            sessionManager().onRefreshLoginStarted()
        }
    }

    override fun onResume() {
        super.onResume()

        viewModel.refreshToken()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts the flow only on first creation, so recreating the view does not open it a second
        // time. It also starts only for DIRECT or REFRESH_LOGIN, and only when the current state
        // is not logged in.
        if (savedInstanceState == null &&
            (useCase == LoginUseCase.DIRECT || useCase == LoginUseCase.REFRESH_LOGIN) &&
            !viewModel.uiStateFlow.value.isLoggedIn
        ) {

            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                // Suspends until a state carries a non-null auth request intent, because the view
                // model may not have built it yet.
                val loginState = viewModel.uiStateFlow.filter {
                    it.authRequestIntent != null
                }.first()

                loginLauncher.launch(loginState.authRequestIntent)
            }
        }

        binding.composeView.setContent {
            AppTheme {
                LoginScreen(
                    useCase = useCase,
                    uiState = viewModel.uiStateFlow.collectAsState(),
                    listener = navigationListener
                )
            }
        }

        // Sets result code 42 with both flags from the current state. For example, a login under
        // PAID_ROUTE with hasPaidAccount false records the result but keeps the screen open.
        viewLifecycleOwner.collectNonNullWhenStarted(viewModel.loggedInFlow) { loggedIn ->
            val hasPaidAccount = viewModel.uiStateFlow.value.hasPaidAccount
            requireActivity().setResult(
                42,
                Intent().apply {
                    putExtra("RESULT_KEY_LOGGED_IN", loggedIn)
                    putExtra("RESULT_KEY_IS_PAID_USER", hasPaidAccount)
                }
            )

            if (loggedIn && (useCase != LoginUseCase.PAID_ROUTE || hasPaidAccount)) {
                requireActivity().finish()
            }
        }
    }

    /**
     * Builds a new SessionStore on every call, so no instance is kept between calls.
     */
    private fun sessionManager() = SessionStore(requireContext())

    private fun launchLoginIntent() {
        // Does nothing if the auth request intent is not yet available.
        viewModel.uiStateFlow.value.authRequestIntent?.let {
            loginLauncher.launch(it)
        }
    }

    companion object {
        private const val ARG_USE_CASE = "ARG_USE_CASE"

        private val CLASS_NAME: String = LoginFragment::class.java.canonicalName!!

        fun getClassName(): String {
            return CLASS_NAME
        }

        fun newInstance(useCase: LoginUseCase): LoginFragment {
            // The use case is stored as a Serializable in the arguments Bundle, so it outlives
            // fragment recreation.
            val args = bundleOf(ARG_USE_CASE to useCase)
            return LoginFragment().apply {
                arguments = args
            }
        }
    }
}
