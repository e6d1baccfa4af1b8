/*
 * Holds the latest SnackbarEvent in a ValueHolder. postEvent emits the event, and updateKey
 * republishes its key, or null, on keyFlow.
 */
package snackbar

import androidx.lifecycle.ViewModel
import app.navigation.ValueHolder

class SnackbarViewModel : ViewModel() {

    private val events = ValueHolder<SnackbarEvent?>()
    val eventsFlow = events.asFlow()

    private val keyState = ValueHolder<String?>()
    val keyFlow = keyState.asFlow()

    fun updateKey() {
        keyState.emit(events.getValue()?.key)
    }

    fun postEvent(event: SnackbarEvent) {
        events.emit(event)
    }

}
