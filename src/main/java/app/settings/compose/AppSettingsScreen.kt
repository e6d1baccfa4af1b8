/*
 * Renders a padded column of settings switches driven by two observed states. The mobile-data
 * switch appears only while the account state reports a logged-in user, and the analytics switch
 * is shown unconditionally. Each toggle forwards the new boolean to the listener. The switches
 * only display what settingsState holds, so they change once the listener's handling updates that
 * state.
 */
package app.settings.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import auth.UserAccountState
import ch.sac_cas.R
import feature.settings.sheet.AppSettingsListener
import feature.settings.sheet.AppSettingsState

@Composable
fun OfflineAnalysisScreen(
    accountState: State<UserAccountState>,
    settingsState: State<AppSettingsState>,
    callback: AppSettingsListener
) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(20.dp)) {

        // Reading .value here subscribes the composable to account changes, so logging in or out
        // recomposes and adds or removes the mobile-data switch.
        val userIsLoggedIn = accountState.value.isLoggedIn

        if(userIsLoggedIn) {
            val mobileData = settingsState.value.useMobileData
            // checked comes from state, not local memory, so the switch moves only after the
            // callback leads to a new settingsState.
            SettingsSwitch(
                title = stringResource(id = R.string.settings_offline_title),
                text = stringResource(id = R.string.settings_mobile_data_text),
                checked = mobileData,
                onCheckedChange = { callback.onUseMobileDataChanged(it) }
            )
            // The gap belongs to the conditional block, so no empty space remains above analytics
            // when the mobile-data switch is hidden.
            Spacer(modifier = Modifier.height(20.dp))
        }

        val analyticsEnabled = settingsState.value.isAnalyticsAllowed
        // Like the mobile-data switch, this reflects isAnalyticsAllowed and reports toggles to the
        // listener without changing state itself.
        SettingsSwitch(
            title = stringResource(id = R.string.settings_analytics_title),
            text = stringResource(id = R.string.settings_analytics_text),
            checked = analyticsEnabled,
            onCheckedChange = { callback.onAnalyticsChanged(it) }
        )
    }
}
