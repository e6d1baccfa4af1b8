/*
 * Defines the read-only contract shared by route types, namely identity, destination link, title,
 * region, thumbnail, map bounds and languages. Each subclass supplies its own discipline and
 * difficulty label.
 */
package app.destinations

import androidx.compose.runtime.Composable
import ch.sac.shared.database.Discipline
import ch.sac.shared.database.Language
import ch.sac.shared.database.LocalizedString
import ch.sac.shared.database.Region
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord

abstract class Route2 {
    abstract val identifier: Long
    abstract val destinationId: Long
    abstract val title: LocalizedString
    abstract val region: Region
    abstract val thumbnailUrl: String
    abstract val thumbnailBlurHash: String?
    abstract val isPaid: Boolean
    abstract val boundingBox: RectCoord
    abstract val isAccessOrExit: Boolean
    abstract val lastModified: Long
    /**
     * Subclasses may store this value or compute it on each read.
     */
    abstract val discipline: Discipline
    abstract val availableLanguages: List<Language>

    /**
     * Composable, so the label can only be requested from inside composition.
     */
    @Composable
    abstract fun getDifficultyText(): String
}
