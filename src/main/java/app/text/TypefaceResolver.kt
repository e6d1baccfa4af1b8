/*
 * A Compose Typeface that can also resolve an Android Typeface from weight, style and synthesis
 * values.
 */
package app.text

import android.graphics.Typeface

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.Typeface as ComposeTypeface

interface TypefaceResolver : ComposeTypeface {
    fun resolveTypeface(
        fontWeight: FontWeight,
        fontStyle: Int,
        synthesis: Int
    ): Typeface
}
