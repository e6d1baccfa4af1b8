/*
 * Holds one quiz question: a destination's id, localized name, type, region, images and the map
 * coordinate it sits at.
 */
package quiz

import ch.sac.common.data.models.ImageModel
import ch.sac.shared.database.DestinationType
import ch.sac.shared.database.LocalizedString
import ch.sac.shared.database.Region
import io.ralmetra.mapscore.shared.map.coordinates.Coord

/**
 * QuizAnswer pairs an entry with a guessed Coord and a distance, and a distance of 15000 or less
 * counts as close enough.
 */
data class QuizEntry(
    val destinationId: Long,
    val name: LocalizedString,
    val destinationType: DestinationType,
    val region: Region,
    val images: List<ImageModel>,
    val coord: Coord,
)
