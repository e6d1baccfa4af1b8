/*
 * Holds a single shared composable lambda whose body emits nothing.
 */
package ui.popup

import androidx.compose.runtime.Composable

internal object PopupComposableSingletons {
    val content: @Composable () -> Unit = {}
}
