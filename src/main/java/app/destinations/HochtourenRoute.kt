/*
 * Describes one high-alpine tour route as an immutable data class that fills the inherited route
 * contract and adds a normal-route flag, a single difficulty grade and the destination altitude.
 * Its difficulty label comes from the grade's display-string extension, and its discipline is
 * fixed at construction.
 */
package app.destinations

import androidx.compose.runtime.Composable
import app.discipline.hochtourenDisplayString
import ch.sac.shared.database.Discipline
import ch.sac.shared.database.HochtourenDifficulty
import ch.sac.shared.database.Language
import ch.sac.shared.database.LocalizedString
import ch.sac.shared.database.Region
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord

/**
 * The ascent and descent fields are nullable, so callers must handle routes that have no meters or
 * time range recorded.
 */
data class HochtourenRoute(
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
    val difficulty: HochtourenDifficulty,
    val destinationAltitude: Int
) : BaseRoute() {
    /**
     * Composable, so it can only be called while composing; it shows one grade, never a range.
     */
    @Composable
    override fun getDifficultyText(): String =
        difficulty.hochtourenDisplayString()

    /**
     * Stored once per instance: each such route reports the same discipline, whatever its other
     * fields hold.
     */
    override val discipline: Discipline = Discipline.HOCHTOUREN
}
