/*
 * Holds a destination's details with its routes, and its access or exit routes kept separately;
 * discipline may be null.
 */
package app.tourdetail

import app.destinations.Route2
import ch.sac.feature.tours.destination.data.TourDestinationDetails
import ch.sac.shared.database.Discipline

data class TourDestinationContent(
    val discipline: Discipline?,
    val tourDestinationDetails: TourDestinationDetails,
    val routes: List<Route2>,
    val accessOrExitRoutes: List<Route2>
)
