/*
 * Collect a Flow from a LifecycleOwner only while it is at least STARTED. flowWithLifecycle
 * cancels collection when the owner drops below STARTED and starts a fresh collection when it
 * returns, so a cold flow is re-run from its start each time. The launched coroutine ends with
 * lifecycleScope when the owner is destroyed.
 */
package app.discipline

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

fun <T> LifecycleOwner.collectWhenStarted(flow: Flow<T>, block: suspend (value: T) -> Unit) {
    lifecycleScope.launch {
        flow
            .flowWithLifecycle(lifecycle)
            .collect { block(it) }
    }
}

fun <T> LifecycleOwner.collectNonNullWhenStarted(flow: Flow<T?>, block: suspend (value: T) -> Unit) {
    lifecycleScope.launch {
        flow
            .flowWithLifecycle(lifecycle)
            .collect {
                // Null emissions are skipped, not remembered, so block keeps its last non-null
                // value until the next non-null one arrives.
                if (it != null) {
                    block(it)
                }
            }
    }
}
