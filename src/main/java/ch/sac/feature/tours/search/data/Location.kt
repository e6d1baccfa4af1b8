/*
 * Describes a place by a required Lv95Coordinate plus an optional id, altitude, label, zoomLevel
 * and a box list of coordinates; it is parcelable and JSON-mapped.
 */
package ch.sac.feature.tours.search.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Parcelize
data class Location(
    val lv95Coordinate: Lv95Coordinate,
    var id: Long? = null,
    val altitude: Double? = null,
    var label: Label? = null,
    var zoomLevel: Int? = null,
    var box: List<Lv95Coordinate>? = null
) : Parcelable
