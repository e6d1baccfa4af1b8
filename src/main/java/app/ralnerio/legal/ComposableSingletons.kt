/*
 * Holds composable lambdas for the legal consent screen as fixed singletons. The error slot is
 * empty, the success slot shows the loaded route's discipline label, and a third lambda renders
 * the whole screen from sample data. The sample rendering wraps the first sample tour target in a
 * Success state, so only the loaded case is drawn.
 */
package app.ralnerio.legal

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import app.discipline.disciplineLabelResId
import app.route.RouteWithDestination
import app.sample.SampleData
import app.theme.bodyStyle
import app.theme.bold
import app.viewstate.ViewState
import ralnerio.LegalCallbacks

internal object ComposableSingletons {
    /**
     * Draws nothing, so an error leaves the header area blank.
     */
    val lambda1: @Composable (Throwable) -> Unit = {}
    /**
     * The label comes from the route's discipline, resolved to a string resource.
     */
    val lambda2: @Composable (RouteWithDestination) -> Unit = {
        Text(
            text = stringResource(it.route.discipline.disciplineLabelResId()),
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
            style = bodyStyle.bold()
        )
    }
    /**
     * remember keeps one state object across recompositions rather than rebuilding the sample
     * state each time.
     */
    val lambda3: @Composable () -> Unit = {
        val state = remember {
            mutableStateOf(
                ViewState.Success<RouteWithDestination>(
                    data = SampleData.getTourTargets().first()
                )
            )
        }
        RalneRioLegalScreen(
            metadata = state,
            callback = object: LegalCallbacks {
                override fun onAcceptClicked() {
                }
            }
        )
    }
}
