/*
 * Holds an optional title, subtitle and type, each defaulting to null, and is both parcelable and
 * JSON-mapped.
 */
package ch.sac.feature.tours.search.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Parcelize
data class Label(
    val title: String? = null,
    val subtitle: String? = null,
    val type: String? = null
) : Parcelable
