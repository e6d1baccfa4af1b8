/*
 * One Swiss name hit: an id, an optional label and zoom level, and an LV95 coordinate.
 */
package app.search.results

import ch.sac.feature.tours.search.data.Label
import ch.sac.feature.tours.search.data.Lv95Coordinate

data class SwissNameLocation(val id: Long, val label: Label?, val lv95Coordinate: Lv95Coordinate, val zoomLevel: Int?)
