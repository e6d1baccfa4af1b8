/*
 * Holds one hut as an immutable data class, built on the shared destination contract and adding
 * thumbnail data and a flag of its own.
 */
package app.destinations

import ch.sac.shared.database.DestinationType
import ch.sac.shared.database.Discipline
import ch.sac.shared.database.LocalizedString
import io.ralmetra.mapscore.shared.map.coordinates.Coord
import java.util.HashSet

/**
 * Generated equality and hashCode include the contents of the mutable disciplines set.
 */
data class Hut(
    override val destinationId: Long,
    override val destinationType: DestinationType,
    override val name: LocalizedString,
    override val altitude: Int,
    override val disciplines: HashSet<Discipline>,
    val thumbnailUrl: String,
    val thumbnailBlurHash: String?,
    val isSac: Boolean,
    override val coord: Coord
) : Destination2()
