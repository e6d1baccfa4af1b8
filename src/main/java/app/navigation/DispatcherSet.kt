/*
 * Bundles the I/O, computation and main coroutine dispatchers into one injectable value.
 */
package app.navigation

import kotlinx.coroutines.CoroutineDispatcher

class DispatcherSet(
    val ioDispatcher: CoroutineDispatcher,
    val computation: CoroutineDispatcher,
    val main: CoroutineDispatcher,
)
