package app.rainbow.destination

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.viewstate.ViewState
import app.viewstate.ViewStateScaffold
import ch.sac.shared.database.DestinationCollection
import tours.compose.DestinationOverview
import tours.compose.HutOverview

/**
 * The destinations loaded for this screen; an error shows only the general network error title.
 */
@Composable
fun RainbowDestinationScreen(
    viewState: State<ViewState<DestinationCollection>>,
    destinationSelectedListener: DisciplineListener
) {
    ViewStateScaffold(
        viewState = viewState,
        error = RainbowDestinationComposables.errorTitleLambda
    ) { data ->
        RainbowDestinationContent(data, destinationSelectedListener)
    }
}

/**
 * Huts first, then destinations. A hut opens without a discipline; a destination opens with the
 * discipline row that was tapped.
 */
@Composable
fun RainbowDestinationContent(data: DestinationCollection, listener: DisciplineListener) {
    Column {
        data.huts.forEach { hut ->
            HutOverview(hut = hut) { listener.onDisciplineCleared(hut.destinationId) }
        }
        data.destinations.forEach { destination ->
            DestinationOverview(destination = destination) { discipline ->
                listener.onDisciplineSelected(destination.destinationId, discipline)
            }
        }
    }
}
