/*
 * Wraps an Android Typeface in a TypefaceSpan for styling ranges of text.
 */
package app.text

import android.graphics.Typeface
import android.text.style.TypefaceSpan

object TypefaceSpanFactory {
    fun createTypefaceSpan(typeface: Typeface): TypefaceSpan {
        return TypefaceSpan(typeface)
    }
}
