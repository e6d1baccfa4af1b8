/*
 * Holds one line as a list of 2D points plus a style index; setLines takes lists of these.
 */
package ch.sac.shared.map

import io.ralmetra.mapscore.shared.graphics.common.Vec2D

import java.util.ArrayList

data class SacRouteDescription(
        var positions: ArrayList<Vec2D>,
        var styleIndex: Int
)
