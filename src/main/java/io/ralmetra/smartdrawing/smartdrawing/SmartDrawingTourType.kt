/*
 * Lists six tour kinds; their order sets each constant's ordinal.
 */
package io.ralmetra.smartdrawing.smartdrawing

enum class SmartDrawingTourType {
    HIKE,

    BICYCLE,

    MOUNTAINBIKE,

    RECORDED_TOUR,

    SKI_TOURING,

    SNOWSHOE
}
