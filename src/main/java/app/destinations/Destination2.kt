/*
 * Declares what each destination subclass must supply: id, type, localized name, altitude, its
 * disciplines and a map coordinate.
 */
package app.destinations

import ch.sac.shared.database.Discipline
import ch.sac.shared.database.DestinationType
import ch.sac.shared.database.LocalizedString
import io.ralmetra.mapscore.shared.map.coordinates.Coord

/**
 * Shared contract of huts and tour destinations.
 */
abstract class Destination2 {
    abstract val destinationId: Long
    abstract val destinationType: DestinationType
    abstract val name: LocalizedString
    abstract val altitude: Int
    /**
     * A set, so a discipline appears at most once.
     */
    abstract val disciplines: HashSet<Discipline>
    abstract val coord: Coord
}
