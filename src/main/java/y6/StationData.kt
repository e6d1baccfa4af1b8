/*
 * Bundles date-grouped departures with an error response that is null by default.
 */
package y6

import ch.ubique.viadi.sdk.core.model.ErrorResponse

data class StationData(
    val departureGroups: List<DepartureGroup>,
    val errorResponse: ErrorResponse? = null,
)
