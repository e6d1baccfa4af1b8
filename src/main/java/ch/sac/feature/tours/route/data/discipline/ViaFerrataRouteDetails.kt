/*
 * Holds via ferrata route details that Moshi reads and writes through the adapter requested by the
 * JsonClass annotation. It also turns the optional text fields into a list of labelled entries for
 * display.
 */
package ch.sac.feature.tours.route.data.discipline

import app.route.details.AdditionalInfo
import ch.sac.feature.tours.route.data.RouteSegment
import ch.sac_cas.R
import androidx.compose.runtime.Composable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ViaFerrataRouteDetails(
    val endurance: Int,
    val mountainExperience: Int,
    val power: Int,
    val psyche: Int,
    val descentComment: String?,
    val routeCharacter: String?,
    val signalisation: String?,
    val segments: List<RouteSegment.LinkableRouteSegment>,
    val history: String?
) {
    /**
     * Adds entries in the fixed order descent, route character, signalisation, history, skipping
     * null or blank text, so with all four blank it returns an empty list. isNullOrBlank lets the
     * compiler smart-cast each value to non-null.
     */
    @Composable
    fun getAdditionalInfo(): List<AdditionalInfo> {
        val mapping = buildList {
            if (!descentComment.isNullOrBlank())
                add(AdditionalInfo(R.string.route_additional_information_descent, descentComment))

            if (!routeCharacter.isNullOrBlank())
                add(AdditionalInfo(R.string.route_additional_information_route_character, routeCharacter))

            if (!signalisation.isNullOrBlank())
                add(AdditionalInfo(R.string.route_additional_information_signalisation, signalisation))

            if (!history.isNullOrBlank())
                add(AdditionalInfo(R.string.route_additional_information_history, history))
        }

        return mapping
    }
}
