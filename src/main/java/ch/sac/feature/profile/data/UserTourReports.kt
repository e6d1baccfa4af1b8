package ch.sac.feature.profile.data

import ch.sac.feature.ralnerio.network.RalneRioDto
import com.squareup.moshi.JsonClass

/**
 * The user's own tour reports, as returned by v1/user/reports.
 */
@JsonClass(generateAdapter = true)
data class UserTourReports(
    val ralneRioSummaries: List<RalneRioDto>,
)
