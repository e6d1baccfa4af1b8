/*
 * Holds the composable pieces of the quiz details screen as top-level values, each created once,
 * so the same lambda instances are handed to the top bar and the state scaffold on every
 * recomposition.
 */
package app.quiz

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.destinations.Destination2
import app.icons.rememberIconPainter
import app.theme.appBarTitle
import app.theme.typography
import header.Header
import ch.sac_cas.R

/**
 * The title text is fixed and does not depend on which destination is shown.
 */
internal val titleLambda: @Composable () -> Unit = {
    Text(
        text = stringResource(id = R.string.tour_destination_details_title),
        style = typography().appBarTitle()
    )
}
/**
 * The close icon uses the cancel string as its content description, so screen readers announce it.
 */
internal val closeIconLambda: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_close),
        contentDescription = stringResource(id = R.string.cancel)
    )
}
/**
 * Used as the loading content, so the header area stays empty until the metadata arrives.
 */
internal val placeholderLambda: @Composable () -> Unit = {}
/**
 * For a label such as "Altitude {HEIGHT} m" and an altitude of 3200, the title becomes "Altitude
 * 3200 m". If the placeholder is absent, the label is shown unchanged.
 */
internal val altitudeLambda: @Composable (Destination2) -> Unit = { metadata ->
    Header(
        painter = rememberIconPainter(metadata.icon),
        // the localized label contains a {HEIGHT} placeholder for the altitude
        title = stringResource(id = R.string.label_destination_altitude).replace(
            "{HEIGHT}",
            metadata.altitude.toString()
        )
    )
}
