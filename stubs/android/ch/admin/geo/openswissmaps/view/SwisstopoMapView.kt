// Stand-in for the Swiss map SDK (no real rendering).
package ch.admin.geo.openswissmaps.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import app.map2.BaseLayerSetter
import ch.admin.geo.openswissmaps.shared.layers.config.SwisstopoLayerType
import io.ralmetra.mapscore.map.view.MapView
import io.ralmetra.mapscore.shared.map.coordinates.Coord
import io.ralmetra.mapscore.shared.map.layers.tiled.raster.Tiled2dMapRasterLayerCallbackInterface
import io.ralmetra.mapscore.shared.map.layers.tiled.raster.Tiled2dMapRasterLayerInterface

/**
 * The base map view: a plain [MapView] whose base layer hands a finger that no layer took to its callback handler.
 * It keeps the base map it shows, in a plain colour each: light for the map, dark for the aerial image.
 */
class SwisstopoMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : MapView(context, attrs), BaseLayerSetter {
    private var handler: Tiled2dMapRasterLayerCallbackInterface? = null

    var baseLayerType = SwisstopoLayerType.PIXELKARTE_FARBE
        private set

    override fun setBaseLayerType(type: SwisstopoLayerType) {
        baseLayerType = type
        setBackgroundColor(if (type == SwisstopoLayerType.SWISSIMAGE) Color.rgb(0x55, 0x7A, 0x3C) else Color.rgb(0xDD, 0xE8, 0xD0))
    }

    val baseLayer: Tiled2dMapRasterLayerInterface? = object : Tiled2dMapRasterLayerInterface() {
        override fun setCallbackHandler(handler: Tiled2dMapRasterLayerCallbackInterface) {
            this@SwisstopoMapView.handler = handler
        }
    }

    override fun onBaseMapClick(coord: Coord) = handler?.onClickConfirmed(coord) == true

    override fun onBaseMapLongPress(coord: Coord) = handler?.onLongPress(coord) == true
}
