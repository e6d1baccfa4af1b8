// Stand-in for the map SDK (no real rendering).
package io.ralmetra.mapscore.shared.map.layers.tiled.raster.wmts

abstract class WmtsCapabilitiesResource {
    companion object {
        /** The XML is not parsed. */
        @JvmStatic
        fun create(xml: String): WmtsCapabilitiesResource = object : WmtsCapabilitiesResource() {}
    }
}
