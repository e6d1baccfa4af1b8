// Stand-in for the offscreen map renderer (no real rendering).
package app.map.render

import android.graphics.Bitmap

sealed class RenderState {
    object Rendering : RenderState()
    data class Success(val bitmap: Bitmap) : RenderState()
    object Failure : RenderState()
    object Timeout : RenderState()
}
