package tours.home.compose

import androidx.compose.foundation.interaction.Interaction
import tours.home.HomeSheetCallbacks
import kotlinx.coroutines.flow.FlowCollector
import androidx.compose.foundation.interaction.PressInteraction

class HomeEventCollector(private val callback: HomeSheetCallbacks) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        // Only press release interactions open help; every other interaction is ignored.
        when (value) {
            is PressInteraction.Release -> {
                callback.showHelp()
            }
        }
    }
}
