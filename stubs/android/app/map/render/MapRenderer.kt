// Stand-in for the offscreen map renderer (no real rendering).
package app.map.render

import android.graphics.Bitmap
import android.graphics.Color
import app.map2.SwisstopoMapController
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord

/** "Renders" a map by handing back a bitmap of the map's size filled with one colour. */
open class MapRenderer {
    fun renderMap(
        map: SwisstopoMapController,
        renderBounds: RectCoord,
        renderTimeoutInSeconds: Float,
        onStateChanged: (RenderState) -> Unit,
    ) {
        onStateChanged(RenderState.Rendering)
        val bitmap = Bitmap.createBitmap(map.renderSizeInPx.x, map.renderSizeInPx.y, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.rgb(0xDD, 0xE8, 0xD0))
        onStateChanged(RenderState.Success(bitmap))
    }
}
