package io.ralmetra.smartdrawing.smartdrawing

/**
 * Outcome of a single routeBetween call. Its distance is a Float, while SmartDrawingTour keeps
 * distance as a Double.
 */
data class SmartDrawingRoutingResult(
    /**
     *  list of geo coordinates representing a route
     */
    var points: ArrayList<SmartDrawingRoutingResultPoint>,

    var distance: Float,

    /**
     *  whether the start/end point snapped
     */
    var didSnap: Boolean,
)
