/*
 * Draws the first onboarding screen: a scrollable area with the logo, three external links and an
 * analytics opt-in switch, above a fixed bottom bar that holds the accept button. Each control
 * only forwards its event to the OnboardingActions callback. The switch shows the value read from
 * the passed State, so its checked look changes only when the caller updates that state after
 * setAnalyticsEnabled.
 */
package app.feature.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.onboarding.ui.OnboardingActions
import y4.PrimaryButton
import y4.TertiaryButton
import app.settings.compose.SettingsSwitch
import app.theme.DividerColor
import ch.sac_cas.R
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.graphics.Color

@Composable
internal fun InitialOnboardingScreen(
    isAnalyticsAllowed: State<Boolean>,
    callback: OnboardingActions,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
    ) {
        // weight(1f) makes this column take all the height left over by the bottom bar, so the bar
        // stays pinned and only the content above it scrolls.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(state = rememberScrollState())
                .padding(20.dp)
        ) {
            Image(
                painter = painterResource(id = R.drawable.logo_sac),
                contentDescription = null,
            )
            Box { }
            TertiaryButton(
                text = stringResource(R.string.onboarding_privacy_policy_label),
                modifier = Modifier.padding(top = 20.dp),
                iconRes = R.drawable.ic_external_link,
                onClick = { callback.openPrivacyPolicy() }
            )
            TertiaryButton(
                text = stringResource(R.string.onboarding_terms_conditions_label),
                iconRes = R.drawable.ic_external_link,
                onClick = { callback.openTermsConditions() }
            )
            // maxLines = 2 lets this longer label wrap onto a second line.
            TertiaryButton(
                text = stringResource(R.string.onboarding_skitourenguru_external_link_title),
                iconRes = R.drawable.ic_external_link,
                maxLines = 2,
                onClick = { callback.openDisclaimer() }
            )
            Divider(
                modifier = Modifier.padding(vertical = 40.dp),
                color = DividerColor
            )
            // The new value goes straight to the callback; nothing local is changed here.
            SettingsSwitch(
                title = stringResource(R.string.settings_analytics_title),
                text = stringResource(R.string.settings_analytics_text),
                checked = isAnalyticsAllowed.value,
                onCheckedChange = callback::setAnalyticsEnabled,
            )
        }
        // This elevated white Surface sits outside the scrolling column, so the accept button
        // stays visible without scrolling.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = Color.White,
            elevation = 8.dp,
        ) {
            PrimaryButton(
                text = stringResource(R.string.onboarding_accept),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
            ) {
                // Continuing does not read the switch; the analytics choice is reported separately
                // through setAnalyticsEnabled.
                callback.onContinue()
            }
        }
    }
}
