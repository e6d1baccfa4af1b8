/*
 * Lays out the consent screen from top to bottom: a header driven by view state, a scrolling body
 * with the consent title and text, and a raised bottom bar holding the accept button. The header
 * goes through ViewStateScaffold with the shared lambdas from ComposableSingletons. An error
 * therefore shows an empty header, and success shows the route's discipline label. The screen
 * keeps no state of its own beyond the body's scroll position. Each tap on the button goes
 * straight to the callback's onAcceptClicked.
 */
package app.ralnerio.legal

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import y4.PrimaryButton
import app.route.RouteWithDestination
import app.theme.bodyStyle
import app.theme.titleStyle
import app.viewstate.ViewState
import app.viewstate.ViewStateScaffold
import ch.sac_cas.R
import ralnerio.LegalCallbacks

/**
 * Takes a State rather than a plain value, so the scaffold reads it and recomposes when the route
 * state changes.
 */
@Composable
fun RalneRioLegalScreen(
    metadata: State<ViewState<RouteWithDestination>>,
    callback: LegalCallbacks,
) {
    Column {
        ViewStateScaffold(
            metadata,
            error = ComposableSingletons.lambda1,
            successContent = ComposableSingletons.lambda2,
        )
        Spacer(modifier = Modifier.height(10.dp))
        // weight(1f) gives the body all height left between the header and the button bar. Only
        // the text scrolls, and the button stays at the bottom.
        Column(modifier = Modifier
            .verticalScroll(rememberScrollState())
            .weight(1f)
            .padding(horizontal = 20.dp)
        ) {
            Text(
                stringResource(R.string.ralnerio_consent_title),
                style = titleStyle,
            )
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                stringResource(R.string.ralnerio_consent_text),
                style = bodyStyle
            )
        }
        // The 8dp elevation casts a shadow that sets the bar apart from the text scrolling behind
        // it.
        Surface(modifier = Modifier
            .fillMaxWidth(),
            color = Color.White,
            elevation = 8.dp,
        ) {
            PrimaryButton(
                text = stringResource(R.string.ralnerio_consent_accept_button),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
                onClick = callback::onAcceptClicked,
            )
        }
    }
}
