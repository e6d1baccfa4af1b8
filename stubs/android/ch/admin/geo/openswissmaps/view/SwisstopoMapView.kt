// Stand-in for the Swiss map SDK (no real rendering).
package ch.admin.geo.openswissmaps.view

import android.content.Context
import android.util.AttributeSet
import io.ralmetra.mapscore.map.view.MapView
import io.ralmetra.mapscore.shared.map.layers.tiled.raster.Tiled2dMapRasterLayerCallbackInterface
import io.ralmetra.mapscore.shared.map.layers.tiled.raster.Tiled2dMapRasterLayerInterface

/** The base map view: a plain [MapView] whose base layer only keeps its callback handler. */
class SwisstopoMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : MapView(context, attrs) {

    val baseLayer: Tiled2dMapRasterLayerInterface? = object : Tiled2dMapRasterLayerInterface() {
        private var handler: Tiled2dMapRasterLayerCallbackInterface? = null

        override fun setCallbackHandler(handler: Tiled2dMapRasterLayerCallbackInterface) {
            this.handler = handler
        }
    }
}
