/*
 * Captures a resolve state's value at construction. isStale becomes true once the state holds a
 * different object, compared by reference.
 */
package app.text

import android.graphics.Typeface

import androidx.compose.runtime.State

class TypefaceResult(
    resolveResult: State<Any>
) {
    val resolveState: State<Any> = resolveResult
    val value: Any? = resolveResult.value
    val typeface: Typeface
        get() = value as Typeface
    val isStale: Boolean
        get() = resolveState.value !== value
}
