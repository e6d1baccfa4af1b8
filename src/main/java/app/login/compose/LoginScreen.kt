/*
 * Draws the login prompt as a centred column from one LoginState snapshot and routes each button
 * tap to the LoginNavigator. The intro text depends on the destination, an error line appears only
 * while the state holds an exception, and the enabled flags tie the two main buttons to the
 * request and loading fields.
 */
package app.login.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.login.Destination2
import app.login.LoginState
import app.theme.PrimaryTextColor
import base.LoginNavigator
import ch.sac_cas.R
import y4.PrimaryButton
import y4.SecondaryButton
import y4.TertiaryButton

/**
 * The login info screen: why to log in, the log-in button (busy while the sign-in request is
 * prepared), signing in with another account, and the links to membership and subscriptions.
 */
@Composable
fun LoginScreen(
    useCase: Destination2,
    uiState: State<LoginState>,
    listener: LoginNavigator,
) {
    // Reading value during composition subscribes this composable to the state, so each new
    // LoginState redraws the screen.
    val state = uiState.value
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only PAID_ROUTE gets the paid-route text; every other Destination2 value shows the
        // general text.
        Text(
            text = stringResource(
                if (useCase == Destination2.PAID_ROUTE) R.string.login_info_text_paid_route else R.string.login_info_text
            ),
            style = MaterialTheme.typography.body1,
            color = PrimaryTextColor,
            textAlign = TextAlign.Center
        )
        // Any exception shows the same fixed error text; its message is not displayed.
        if (state.exception != null) {
            Text(
                text = stringResource(R.string.login_error_text),
                style = MaterialTheme.typography.body2,
                color = MaterialTheme.colors.error,
                textAlign = TextAlign.Center
            )
        }
        // Enabled only once an auth request intent exists, with the loading flag passed through
        // from the state.
        PrimaryButton(
            text = stringResource(R.string.login_button_text),
            modifier = Modifier.fillMaxWidth(),
            enabled = state.authRequestIntent != null,
            loading = state.isLoading,
            onClick = listener::onLogin
        )
        // Disabled while isLoading is true, unlike the two link buttons below, which set no
        // enabled flag.
        SecondaryButton(
            text = stringResource(R.string.login_skip_button_text),
            modifier = Modifier.fillMaxWidth(),
            enabled = !state.isLoading,
            onClick = listener::onSkip
        )
        TertiaryButton(
            text = stringResource(R.string.login_sac_membership_button_text),
            onClick = listener::onSacMembershipClick
        )
        TertiaryButton(
            text = stringResource(R.string.profile_membership_subscription),
            onClick = listener::onSubscriptionsClick
        )
    }
}
