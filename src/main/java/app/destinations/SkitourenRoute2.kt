/*
 * Holds one route of the SKITOUREN discipline as an immutable data class that extends Route2
 * directly. Its ascent minutes and ascent and descent meters are its own nullable properties, not
 * overrides, and it carries no descent duration.
 */
package app.destinations

import androidx.compose.runtime.Composable
import app.discipline.skitourenDisplayString
import ch.sac.shared.database.Discipline
import ch.sac.shared.database.Exposition
import ch.sac.shared.database.Language
import ch.sac.shared.database.LocalizedString
import ch.sac.shared.database.Region
import ch.sac.shared.database.SkitourenDifficulty
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord

data class SkitourenRoute2(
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
    val difficulty: SkitourenDifficulty,
    val destinationAltitude: Int,
    val ascentMinutesMin: Int?,
    val ascentMinutesMax: Int?,
    val ascentMeters: Int?,
    val descentMeters: Int?,
    val expositions: List<Exposition>,
) : Route2() {
    /**
     * Body property, so it stays outside equals, hashCode and copy().
     */
    override val discipline: Discipline = Discipline.SKITOUREN

    @Composable
    override fun getDifficultyText(): String {
        // Resolves the label through the SkitourenDifficulty extension, which needs a composition
        // context.
        return difficulty.skitourenDisplayString()
    }
}
