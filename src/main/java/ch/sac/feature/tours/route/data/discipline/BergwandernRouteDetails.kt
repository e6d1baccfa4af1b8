/*
 * Holds Bergwandern details of a route: two optional texts and the required list of linkable
 * segments, which getAdditionalInfo turns into labelled info rows.
 */
package ch.sac.feature.tours.route.data.discipline

import androidx.compose.runtime.Composable
import app.route.details.AdditionalInfo
import ch.sac.feature.tours.route.data.RouteSegment
import ch.sac_cas.R
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BergwandernRouteDetails(
  val requirementComment: String?,
  val time: String?,
  val segments: List<RouteSegment.LinkableRouteSegment>
) {

  /**
   * Adds requirement, then time, each only when its text is non-blank, so the list may be empty.
   */
  @Composable
  fun getAdditionalInfo(): List<AdditionalInfo> {
    val list = mutableListOf<AdditionalInfo>()
    if (!requirementComment.isNullOrBlank()) {
      list.add(AdditionalInfo(R.string.route_additional_information_requirement, requirementComment))
    }
    if (!time.isNullOrBlank()) {
      list.add(AdditionalInfo(R.string.route_additional_information_time, time))
    }
    return list
  }
}
