// Stand-in for the Swiss map SDK (no real rendering).
package ch.admin.geo.openswissmaps.view

import android.content.Context
import android.util.AttributeSet
import io.ralmetra.mapscore.map.view.MapView
import io.ralmetra.mapscore.shared.map.coordinates.Coord
import io.ralmetra.mapscore.shared.map.layers.tiled.raster.Tiled2dMapRasterLayerCallbackInterface
import io.ralmetra.mapscore.shared.map.layers.tiled.raster.Tiled2dMapRasterLayerInterface

/** The base map view: a plain [MapView] whose base layer hands a finger that no layer took to its callback handler. */
class SwisstopoMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : MapView(context, attrs) {
    private var handler: Tiled2dMapRasterLayerCallbackInterface? = null

    val baseLayer: Tiled2dMapRasterLayerInterface? = object : Tiled2dMapRasterLayerInterface() {
        override fun setCallbackHandler(handler: Tiled2dMapRasterLayerCallbackInterface) {
            this@SwisstopoMapView.handler = handler
        }
    }

    override fun onBaseMapClick(coord: Coord) = handler?.onClickConfirmed(coord) == true

    override fun onBaseMapLongPress(coord: Coord) = handler?.onLongPress(coord) == true
}
