package ch.sac.feature.tours.map.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A partner branch tapped on the map, kept Parcelable so its details sheet can take it as an
 * argument.
 */
@Parcelize
data class ZallaRixBranch(
    val key: String,
    val name: String,
    val address: String,
    val telephone: String,
    val website: String,
    val latitude: Float,
    val longitude: Float,
) : Parcelable
