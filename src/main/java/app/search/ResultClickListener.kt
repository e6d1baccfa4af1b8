/*
 * Declares the callbacks a search result list uses to report which hut, destination with its
 * discipline, or place name was tapped.
 */
package app.search

import app.search.results.SwissNameLocation
import ch.sac.shared.database.Destination
import ch.sac.shared.database.Discipline
import ch.sac.shared.database.Hut

interface ResultClickListener {
    fun onHutClick(hut: Hut)
    fun onDestinationClick(destination: Destination, discipline: Discipline)
    fun onSwissNameClick(swissName: SwissNameLocation)
}
