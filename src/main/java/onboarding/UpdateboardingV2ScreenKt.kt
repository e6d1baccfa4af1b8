/*
 * Shows an update screen with four sections in a scrolling column, each with an icon, a title and
 * body text, and a continue button pinned below them. The screen keeps no state of its own. The
 * first section holds a mobile-data switch that displays the caller's `useMobileData` value and
 * reports toggles to `callback.onCheckedChange`. The bottom button calls `callback.onContinue`.
 */
package onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import y4.PrimaryButton
import ch.sac_cas.R
import components.SwitchRow
import app.theme.bodyTextStyle
import app.theme.iconTintColor
import app.theme.screenTitleStyle
import app.theme.sectionTitleStyle

/**
 * Emits a header row, a 10dp gap, the body text and then any extra content straight into the
 * caller's layout, with no wrapping container, so they stack inside the caller's Column. The tint
 * defaults to `iconTintColor`, and passing null shows the icon in its own colors.
 */
@Composable
fun UpdateboardingSection(
    iconRes: Int,
    titleRes: Int,
    textRes: Int,
    tint: Color? = iconTintColor,
    content: @Composable () -> Unit = { }
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Without a tint the icon is drawn untinted as a plain image
        tint?.let {
            Icon(painterResource(iconRes), contentDescription = null, modifier = Modifier.size(24.dp), tint = it)
        } ?: Image(painterResource(iconRes), contentDescription = null, modifier = Modifier.size(24.dp))

        // The weight gives the title whatever width is left after the 24dp icon and the 10dp
        // spacing, so a long title wraps instead of pushing the icon aside.
        Text(
            stringResource(titleRes),
            style = sectionTitleStyle,
            modifier = Modifier.weight(1f)
        )
    }
    Spacer(Modifier.height(10.dp))
    Text(
        stringResource(textRes),
        style = bodyTextStyle,
    )
    // The default content is an empty lambda, so sections without extra content add nothing below
    // the body text.
    content()
}

/**
 * Reading `useMobileData.value` during composition makes the screen recompose whenever the caller
 * changes that state, which keeps the switch in step with it.
 */
@Composable
fun UpdateboardingV2Screen(
        useMobileData: State<Boolean>,
        callback: OnboardingCallbacks
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The weight gives this scrolling area all the height not taken by the bottom bar, so the
        // button stays visible while the sections scroll. Because padding comes after
        // `verticalScroll`, the 20dp padding scrolls along with the content.
        Column(
            modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(20.dp)
        ) {
            Text(
                stringResource(R.string.updateboarding_v2_title),
                style = screenTitleStyle
            )

            Spacer(modifier = Modifier.height(25.dp))

            UpdateboardingSection(
                R.drawable.ic_download_cloud,
                R.string.updateboarding_v2_offline_use_title,
                R.string.updateboarding_v2_offline_use_text) {
                    SwitchRow(
                        Modifier.padding(top = 15.dp),
                        label = stringResource(R.string.settings_mobile_data_text),
                        state = useMobileData.value,
                        onCheckedChange = callback::onCheckedChange
                    )
            }

            Spacer(modifier = Modifier.height(30.dp))

            UpdateboardingSection(
                R.drawable.ic_profile,
                R.string.updateboarding_v2_profile_title,
                R.string.updateboarding_v2_profile_text
            )

            Spacer(modifier = Modifier.height(30.dp))

            UpdateboardingSection(
                R.drawable.ic_book_open,
                R.string.updateboarding_v2_ralnerio_title,
                R.string.updateboarding_v2_ralnerio_text
            )

            Spacer(modifier = Modifier.height(30.dp))

            // Passing null as the tint takes the Image branch, so the bus icon is drawn with its
            // own colors.
            UpdateboardingSection(
                R.drawable.ic_public_transport_bus_filled,
                R.string.updateboarding_v2_public_transport_title,
                R.string.updateboarding_v2_public_transport_text,
                null
            )
        }

        // The 8dp elevation casts a shadow that separates the fixed bar from the content scrolling
        // underneath it.
        Surface(
            color = Color.White,
            modifier = Modifier.fillMaxWidth(),
            elevation = 8.dp
        ) {
            // The click goes straight to `callback.onContinue`, and the screen does nothing else
            // when the button is pressed.
            PrimaryButton(
                stringResource(R.string.continue_button),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
                onClick = callback::onContinue
            )
        }
    }
}
