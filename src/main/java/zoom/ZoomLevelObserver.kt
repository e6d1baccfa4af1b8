package zoom

/**
 * Told the map's zoom (scale denominator) each time the visible area changes.
 */
fun interface ZoomLevelObserver {
    fun onZoomChanged(zoom: Double)
}
