/*
 * Groups optional destination data (hut, tour details and discipline), each defaulting to null so
 * callers can supply only what they have.
 */
package quiz

import ch.sac.feature.tours.destination.data.TourDestinationDetails
import ch.sac.feature.tours.hut.data.SolroVo
import ch.sac.shared.database.Discipline

data class DestinationDetails(
    val solroVo: SolroVo? = null,
    val tourDestinationDetails: TourDestinationDetails? = null,
    val discipline: Discipline? = null,
)
