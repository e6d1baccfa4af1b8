/*
 * Holds SkitourenRouteDetails, which Moshi reads through SkitourenRouteDetailsJsonAdapter, and
 * turns its two optional texts into labelled AdditionalInfo entries, crux difficulty first and
 * then requirement.
 */
package ch.sac.feature.tours.route.data.discipline

import androidx.compose.runtime.Composable
import app.route.details.AdditionalInfo
import ch.sac.feature.tours.route.data.RouteSegment
import ch.sac_cas.R
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SkitourenRouteDetails(
    val difficultyCrux: String?,
    val requirementComment: String?,
    val segments: List<RouteSegment.LinkableRouteSegment>
) {

    /**
     * Returns zero, one or two entries. A null, empty or whitespace-only text adds nothing, so a
     * route whose two texts are both blank gives an empty list.
     */
    @Composable
    fun getAdditionalInfo(): List<AdditionalInfo> {
        val additionalInfo = ArrayList<AdditionalInfo>()
        if (!difficultyCrux.isNullOrBlank()) {
            additionalInfo.add(
                AdditionalInfo(
                    labelId = R.string.route_additional_information_difficulty_crux,
                    text = difficultyCrux
                )
            )
        }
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
