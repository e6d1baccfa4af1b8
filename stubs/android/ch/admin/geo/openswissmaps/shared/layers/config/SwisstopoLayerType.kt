// Stand-in for the Swiss map SDK (no real rendering).
package ch.admin.geo.openswissmaps.shared.layers.config

enum class SwisstopoLayerType {
    PIXELKARTE_FARBE,
    SWISSIMAGE,
}
