/*
 * Maps an LV95 point to a map Coord, easting as x and northing as y; a missing elevation becomes
 * 0.0.
 */
package app.discipline

import ch.sac.feature.tours.search.data.Lv95Coordinate
import io.ralmetra.mapscore.shared.map.coordinates.Coord
import io.ralmetra.mapscore.shared.map.coordinates.CoordinateSystemIdentifiers

/**
 * Swiss LV95 (EPSG:2056) coordinates as map coordinates.
 */
object SwissCoordinates {
    fun toCoord(coordinate: Lv95Coordinate): Coord =
        Coord(CoordinateSystemIdentifiers.EPSG2056(), coordinate.e, coordinate.n, coordinate.elevation ?: 0.0)
}
