/*
 * Holds one route of the SCHNEESCHUHTOUREN discipline as an immutable data class that fills the
 * AscentDescentRoute contract, so its ascent and descent meters and minute ranges are overrides
 * reached through that base type. Difficulty, expositions, normal-route flag and destination
 * altitude belong to this class alone.
 */
package app.destinations

import androidx.compose.runtime.Composable
import app.discipline.schneeschuhtourenDisplayString
import ch.sac.shared.database.Discipline
import ch.sac.shared.database.Exposition
import ch.sac.shared.database.Language
import ch.sac.shared.database.LocalizedString
import ch.sac.shared.database.Region
import ch.sac.shared.database.SchneeschuhtourenDifficulty
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord

data class SchneeschuhtourenRoute2(
    override val identifier: Long,
    override val destinationId: Long,
    override val title: LocalizedString,
    val isNormalRoute: Boolean,
    override val region: Region,
    override val thumbnailUrl: String,
    override val thumbnailBlurHash: String?,
    override val isPaid: Boolean,
    override val boundingBox: RectCoord,
    override val isAccessOrExit: Boolean,
    override val lastModified: Long,
    override val availableLanguages: List<Language>,
    override val ascentMeters: Int?,
    override val ascentMinutesMin: Int?,
    override val ascentMinutesMax: Int?,
    override val descentMeters: Int?,
    override val descentMinutesMin: Int?,
    override val descentMinutesMax: Int?,
    val difficulty: SchneeschuhtourenDifficulty,
    val expositions: List<Exposition>,
    val destinationAltitude: Int,
) : AscentDescentRoute() {
    /**
     * Set in the body, not the constructor, so copy() cannot change it and equals and hashCode
     * ignore it.
     */
    override val discipline: Discipline = Discipline.SCHNEESCHUHTOUREN

    /**
     * Must be called from composition because it delegates to the discipline-specific composable
     * display extension of the difficulty.
     */
    @Composable
    override fun getDifficultyText(): String =
        difficulty.schneeschuhtourenDisplayString()
}
