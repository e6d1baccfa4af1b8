/*
 * Shows one tertiary button with an external-link icon, aligned to the start despite the column's
 * centering, that asks the optional navigator to open a URL from string resources; with no
 * navigator, clicking does nothing.
 */
package app.route.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import y4.TertiaryButton
import ch.sac_cas.R
import navigation.RouteNavigator

@Composable
fun RouteActionButtons(
    modifier: Modifier = Modifier,
    navigator: RouteNavigator? = null,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Resolved during composition because stringResource is composable and cannot be called
        // inside the onClick lambda.
        val urlLink = stringResource(R.string.route_detail_more_information_url)

        TertiaryButton(
            text = stringResource(R.string.route_details_more_information_button),
            modifier = Modifier.align(Alignment.Start),
            iconRes = R.drawable.ic_external_link,
            onClick = {
                navigator?.openUrl(urlLink)
            },
        )
    }
}
