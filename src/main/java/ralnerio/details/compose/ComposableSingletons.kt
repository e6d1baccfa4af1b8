/*
 * Holds ready-made composable lambdas as fields of one object: an empty content slot, a two-line
 * header with a destination title above a route title, a white edit icon, and two setups of
 * RalneRioDetailsScreen. The two screen setups differ only in isEditing, which is true in the
 * first and false in the second. Both seed their state from SampleData and pass a RalneRioActions
 * whose callbacks all do nothing. Each screen lambda wraps its state in remember, so values
 * survive recomposition but are rebuilt when the lambda re-enters composition.
 */
package ralnerio.details.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ch.sac_cas.R
import app.route.RouteWithDestination
import app.sample.SampleData
import app.ralnerio.details.RalneRioActions
import app.quarivia.RalneRioImage
import app.quarivia.RalneRioViewState
import app.theme.TextStyles
import app.viewstate.ViewState

object ComposableSingletons {
    /**
     * Invoking this lambda emits no UI, so it can fill a required content slot while leaving it
     * blank.
     */
    val composableLambda1: @Composable () -> Unit = {
    }

    /**
     * Lays out the given route's destination title above its route title, inset on the sides and
     * top but with no bottom inset.
     */
    val composableLambda2: @Composable (RouteWithDestination) -> Unit = { routeWithDestination ->
        Column(
            modifier = Modifier.padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The destination title is held to one line and cut with an ellipsis, so a long name
            // cannot push the route title down.
            Text(
                text = routeWithDestination.destinationTitle,
                modifier = Modifier.fillMaxWidth(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyles.variantOf(TextStyles.titleStyle())
            )
            // The route title has no line limit, so long text wraps onto further lines instead of
            // being cut.
            Text(
                text = routeWithDestination.routeTitle,
                modifier = Modifier.fillMaxWidth(),
                style = TextStyles.bodyStyle()
            )
        }
    }

    /**
     * The edit icon passes null as its content description, so accessibility services get no label
     * for it.
     */
    val composableLambda3: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_edit), null,
            tint = Color.White
        )
    }

    val composableLambda4: @Composable () -> Unit = {
        val viewState = remember {
            // first() throws if the sample tour target list is empty. The state starts as Success,
            // and nothing in this lambda ever changes it.
            mutableStateOf<ViewState<RouteWithDestination>>(ViewState.Success(SampleData.getTourTargets().first()))
        }

        val ralneRioState = remember {
            // isEditing is true here, so the screen gets the editing variant with a valid form and
            // no upload or delete in progress.
            mutableStateOf(
                RalneRioViewState(
                    ralneRio = SampleData.getLogbook(),
                    isFormValid = true,
                    isEditing = true,
                    isUploading = false,
                    isDeleting = false,
                )
            )
        }
        RalneRioDetailsScreen(
            metadata = viewState,
            ralneRioState = ralneRioState,
            callback = object : RalneRioActions {
                // Every callback below is empty. Saves, deletes, image actions, retry and map
                // requests have no effect outside the screen.
                override fun onSaveClicked() {
                    // no-op
                }

                override fun onDateClicked() {
                    // no-op
                }

                override fun onImageRemoved(image: RalneRioImage) {
                    // no-op
                }

                override fun onImageClicked(image: RalneRioImage) {
                    // no-op
                }

                override fun onAddImageClicked() {
                    // no-op
                }

                override fun onDeleteRequested() {
                    // no-op
                }

                override fun onRetry() {
                    // no-op
                }

                override fun onShowOnMap() {
                    // no-op
                }

                // The new text is dropped here, so a description edit is kept only if the screen
                // writes ralneRioState itself.
                override fun onDescriptionChanged(description: String) {
                    // no-op
                }
            }
        )
    }

    /**
     * Matches composableLambda4 with the same sample data and empty callbacks; only isEditing
     * differs.
     */
    val composableLambda5: @Composable () -> Unit = {
        val viewState = remember {
            mutableStateOf<ViewState<RouteWithDestination>>(ViewState.Success(SampleData.getTourTargets().first()))
        }

        val ralneRioState = remember {
            // isEditing is false here, so this is the non-editing counterpart of the previous
            // setup.
            mutableStateOf(
                RalneRioViewState(
                    ralneRio = SampleData.getLogbook(),
                    isFormValid = true,
                    isEditing = false,
                    isUploading = false,
                    isDeleting = false,
                )
            )
        }
        RalneRioDetailsScreen(
            metadata = viewState,
            ralneRioState = ralneRioState,
            callback = object : RalneRioActions {
                override fun onSaveClicked() {
                    // no-op
                }

                override fun onDateClicked() {
                    // no-op
                }

                override fun onImageRemoved(image: RalneRioImage) {
                    // no-op
                }

                override fun onImageClicked(image: RalneRioImage) {
                    // no-op
                }

                override fun onAddImageClicked() {
                    // no-op
                }

                override fun onDeleteRequested() {
                    // no-op
                }

                override fun onRetry() {
                    // no-op
                }

                override fun onShowOnMap() {
                    // no-op
                }

                override fun onDescriptionChanged(description: String) {
                    // no-op
                }
            }
        )
    }
}
