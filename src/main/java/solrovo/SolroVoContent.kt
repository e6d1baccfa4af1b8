/*
 * Bundles one SolroVo with the list of its access routes.
 */
package solrovo

import app.destinations.Route2
import ch.sac.feature.tours.hut.data.SolroVo

data class SolroVoContent(val solroVo: SolroVo, val accessRoutes: List<Route2>)
