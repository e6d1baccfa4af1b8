/*
 * Holds one route point, pairing an identifier and coordinate with its elevation.
 */
package io.ralmetra.smartdrawing.smartdrawing

import io.ralmetra.mapscore.shared.map.coordinates.Coord

data class SmartDrawingRoutingResultPoint(
    var identifier: Long,
    var coord: Coord,
    var elevation: Float
)
