/*
 * Mutable data class holding four Double tour figures, compared by value.
 */
package io.ralmetra.smartdrawing.smartdrawing

data class SmartDrawingTourStatisticsBefore(
    var distance: Double,
    var duration: Double,
    var ascent: Double,
    var descent: Double
)
