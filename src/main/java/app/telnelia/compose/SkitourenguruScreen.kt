/*
 * A padded column shows Skitourenguru details: an optional validity line, a fixed description, an
 * optional afternoon warning and a button. Every input arrives as a parameter, so the screen keeps
 * no state of its own, and the button click is passed up to the caller.
 */
package app.telnelia.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.bodyTextStyle
import app.theme.warningColor
import y4.PrimaryButton
import ch.sac_cas.R

@Composable
fun SkitourenguruScreen(
    showAfternoonWarning: Boolean,
    validUntil: String?,
    onWebButtonClicked: () -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 20.dp, vertical = 10.dp)
            .fillMaxWidth(),
    ) {
        // The line is left out entirely when validUntil is null. Otherwise the {VALID_UNTIL}
        // placeholder in the string resource is replaced by the given text as-is, so "18:00"
        // appears in the text exactly as passed.
        if (validUntil != null) {
            Text(
                text = stringResource(R.string.skitourenguru_details_valid_until)
                    .replace("{VALID_UNTIL}", validUntil),
                modifier = Modifier
                    .padding(bottom = 10.dp)
                    .fillMaxWidth(),
                style = bodyTextStyle,
            )
        }
        Text(
            text = stringResource(R.string.skitourenguru_details_description),
            style = bodyTextStyle,
        )
        // Drawn in warningColor, with top padding to set it apart from the description.
        if (showAfternoonWarning) {
            Text(
                text = stringResource(R.string.skitourenguru_details_afternoon_bulletin_warning),
                modifier = Modifier
                    .padding(top = 10.dp),
                color = warningColor,
                style = bodyTextStyle,
            )
        }
        // Clicks only call onWebButtonClicked; opening the web page is left to the caller.
        PrimaryButton(
            modifier = Modifier
                .padding(top = 20.dp)
                .fillMaxWidth(),
            text = stringResource(R.string.skitourenguru_open_in_web_button),
            onClick = onWebButtonClicked,
        )
    }
}
