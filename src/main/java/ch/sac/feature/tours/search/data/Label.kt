package ch.sac.feature.tours.search.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import qg.i_2

/**
 * Every field defaults to null, so any subset of keys parses.
 */
@i_2(generateAdapter = true)
@Parcelize
data class Label(
    val title: String? = null,
    val subtitle: String? = null,
    val type: String? = null
) : Parcelable
