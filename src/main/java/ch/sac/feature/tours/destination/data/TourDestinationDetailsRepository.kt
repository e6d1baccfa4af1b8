/*
 * Loads a destination's conditions and its per-discipline details from two services. Each call
 * switches to the IO dispatcher with withContext, so callers may invoke it from the main thread.
 * Exceptions from either service reach the caller unchanged.
 */
package ch.sac.feature.tours.destination.data

import app.conditions.ConditionsApi
import app.navigation.DispatcherSet
import app.tours.api.TourDestinationApi
import ch.sac.common.data.models.Conditions
import ch.sac.shared.database.Discipline
import kotlinx.coroutines.withContext

class TourDestinationDetailsRepository(
	private val destinationService: TourDestinationApi,
	private val conditionsService: ConditionsApi,
	private val dispatchers: DispatcherSet,
) {

	suspend fun loadTourDestinationConditions(destinationId: Long): Conditions {
		return withContext(dispatchers.ioDispatcher) {
			conditionsService.getDestinationConditions(destinationId)
		}
	}

	/**
	 * The service takes discipline first and destinationId second, the reverse of this method.
	 */
	suspend fun loadTourDestinationDetails(destinationId: Long, discipline: Discipline): TourDestinationDetails {
		return withContext(dispatchers.ioDispatcher) {
			destinationService.getDestinationDetails(discipline, destinationId)
		}
	}

}
