/*
 * Fetches route details and route conditions from two API services, running each call on the I/O
 * dispatcher of the injected dispatcher set through withContext. Both return the services'
 * nullable results as they are.
 */
package app.route

import app.api.routes.RouteDetailsApi
import app.conditions.ConditionsApi
import app.navigation.DispatcherSet
import ch.sac.common.data.models.Conditions
import ch.sac.feature.tours.route.data.RouteDetails
import ch.sac.shared.database.Discipline
import kotlinx.coroutines.withContext

class RouteRepository constructor(
    val routeService: RouteDetailsApi,
    val conditionsService: ConditionsApi,
    val dispatchers: DispatcherSet,
) {
    suspend fun loadRouteDetails(routeId: Long, discipline: Discipline, language: String): RouteDetails? = withContext(dispatchers.ioDispatcher) {
        // The service takes discipline first, then id and language.
        routeService.getRouteDetails(discipline, routeId, language)
    }

    suspend fun loadRouteConditions(routeId: Long, language: String): Conditions? = withContext(dispatchers.ioDispatcher) {
        conditionsService.getRouteConditions(routeId, language)
    }
}
