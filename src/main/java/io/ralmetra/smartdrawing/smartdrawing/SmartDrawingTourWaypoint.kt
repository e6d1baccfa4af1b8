/*
 * Mutable data record for one tour waypoint: a Coord plus optional title, elevation, rest time,
 * position and statistics, and two flags.
 */
package io.ralmetra.smartdrawing.smartdrawing

import io.ralmetra.mapscore.shared.map.coordinates.Coord

data class SmartDrawingTourWaypoint(
    var identifier: Long,
    var title: String?,
    var coordinate: Coord,
    var elevation: Double?,
    var restTime: Double?,
    var routepointId: Long?,
    var metersIntoTour: Double?,
    var statisticsBefore: SmartDrawingTourStatisticsBefore?,
    var isControlPoint: Boolean,
    var isGeneratedPoint: Boolean
)
