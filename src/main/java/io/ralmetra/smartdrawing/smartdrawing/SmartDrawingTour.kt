package io.ralmetra.smartdrawing.smartdrawing

/**
 * Data-class equality compares every field. The waypoint and route lists are compared element by
 * element, and the profile map entry by entry.
 */
data class SmartDrawingTour(
    var identifier: Long,
    var title: String,

    var distance: Double,

    var duration: Double,

    var speed: Double,

    var type: SmartDrawingTourType,

    var elevationProfileValues: HashMap<Float, Float>,

    var waypoints: ArrayList<SmartDrawingTourWaypoint>,

    /**
     *  list of geo coordinates representing the route with elevation values
     */
    var route: ArrayList<SmartDrawingRoutingResultPoint>
)
