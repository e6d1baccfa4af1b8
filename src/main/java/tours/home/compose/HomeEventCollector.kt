package tours.home.compose

import androidx.compose.foundation.interaction.Interaction
import tours.home.HomeSheetCallbacks
import kotlinx.coroutines.flow.FlowCollector
import x.o_2

class HomeEventCollector(private val callback: HomeSheetCallbacks) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        // Only o_2 interactions open help; every other interaction is ignored.
        when (value) {
            is o_2 -> {
                callback.showHelp()
            }
        }
    }
}
