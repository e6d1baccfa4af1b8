/*
 * A text span that paints characters with a shader built from a ShaderBrush at a fixed alpha;
 * callers set the size once it is known, and each draw-state update builds a new shader for that
 * size.
 */
package app.text2

import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ShaderBrush
import app.text.setAlphaFraction

internal class ShaderBrushSpan(
   private val shaderBrush: ShaderBrush,
   private val alpha: Float,
) : CharacterStyle(), UpdateAppearance {

   private var shaderSize: Size? = null

   fun setShaderSize(size: Size?) {
      shaderSize = size
   }

   override fun updateDrawState(textPaint: TextPaint?) {
      textPaint?.apply {
         // Without a known size the previously set shader is left in place
         if (shaderSize != null) this.shader = shaderBrush.createShader(shaderSize!!)
         // The alpha is applied even when no size has been set.
         setAlphaFraction(this, this@ShaderBrushSpan.alpha)
      }
   }
}
