/*
 * Holds SchneeschuhRouteDetails, which Moshi reads through SchneeschuhRouteDetailsJsonAdapter,
 * found by the @JsonClass naming rule, and exposes the requirement comment as display info.
 */
package ch.sac.feature.tours.route.data.discipline

import androidx.compose.runtime.Composable
import app.route.details.AdditionalInfo
import ch.sac.feature.tours.route.data.RouteSegment
import ch.sac_cas.R
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SchneeschuhRouteDetails(
    val distance: Int?,
    val requirementComment: String?,
    val segments: List<RouteSegment.LinkableRouteSegment>
) {

    @Composable
    fun getAdditionalInfo(): List<AdditionalInfo> {
        val additionalInfo = ArrayList<AdditionalInfo>()
        // Null or blank comments add nothing, so the list holds one entry or none; distance and
        // segments are never shown here.
        if (!requirementComment.isNullOrBlank()) {
            additionalInfo.add(
                AdditionalInfo(
                    labelId = R.string.route_additional_information_requirement,
                    text = requirementComment
                )
            )
        }
        return additionalInfo
    }

}
