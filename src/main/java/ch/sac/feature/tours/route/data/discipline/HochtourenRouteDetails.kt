/*
 * Holds Hochtouren details of a route; only segments is required, and Moshi reads and writes it
 * through its JsonClass adapter.
 */
package ch.sac.feature.tours.route.data.discipline

import androidx.compose.runtime.Composable
import app.route.details.AdditionalInfo
import ch.sac.feature.tours.route.data.RouteSegment
import ch.sac.shared.database.KletternDifficulty
import ch.sac_cas.R
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HochtourenRouteDetails(
  val requirementComment: String?,
  val climbingDifficulty: KletternDifficulty?,
  val time: String?,
  val segments: List<RouteSegment.LinkableRouteSegment>,
  val history: String?,
) {

  /**
   * Collects requirement, time and history in that order, skipping any that is null or blank, so
   * the result may be empty.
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
    if (!history.isNullOrBlank()) {
      list.add(AdditionalInfo(R.string.route_additional_information_history, history))
    }
    return list
  }
}
