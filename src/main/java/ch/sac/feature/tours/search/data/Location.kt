package ch.sac.feature.tours.search.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import qg.i_2

/**
 * lv95Coordinate has no default. Parsing throws when it is absent or null.
 */
@i_2(generateAdapter = true)
@Parcelize
data class Location(
    val lv95Coordinate: Lv95Coordinate,
    var id: Long? = null,
    val altitude: Double? = null,
    var label: Label? = null,
    var zoomLevel: Int? = null,
    var box: List<Lv95Coordinate>? = null
) : Parcelable
