/*
 * Pairs a pixel width with an integer metre value named withInMeters.
 */
package map.model

data class ScaleViewData(val widthInPixels: Int, val withInMeters: Int)
