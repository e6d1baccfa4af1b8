/*
 * Keeps the last emitted value for synchronous reads and queues each emission on a buffered
 * channel, which asFlow delivers as a flow of events.
 */
package app.navigation

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow

class ValueHolder<T : Any?> {
    private val channel = Channel<T>(Channel.BUFFERED)
    private var value: T? = null

    fun getValue(): T? = value

    fun emit(value: T) {
        this.value = value
        channel.trySend(value)
    }

    fun setValue(value: T) = emit(value)

    fun asFlow() = channel.receiveAsFlow()
}
