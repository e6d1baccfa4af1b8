/*
 * Holds one hiking route as an immutable value: shared route fields and ascent/descent figures
 * arrive through the constructor, plus normal-route flag, grade and destination altitude.
 */
package app.destinations

import androidx.compose.runtime.Composable
import app.discipline.bergwandernDisplayString
import ch.sac.shared.database.BergwandernDifficulty
import ch.sac.shared.database.Discipline
import ch.sac.shared.database.Language
import ch.sac.shared.database.LocalizedString
import ch.sac.shared.database.Region
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord

/**
 * A hiking route: a single grade, with ascent and descent figures.
 */
data class BergwandernRoute2(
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
    val difficulty: BergwandernDifficulty,
    val destinationAltitude: Int
) : BaseRoute() {
    /**
     * Must be called during composition; the text is the grade's display string.
     */
    @Composable
    override fun getDifficultyText(): String = difficulty.bergwandernDisplayString()

    /**
     * The same for every instance; declared in the body, so equals, hashCode, copy and toString
     * ignore it.
     */
    override val discipline: Discipline = Discipline.BERGWANDERN
}
