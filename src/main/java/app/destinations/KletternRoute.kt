/*
 * Describes one climbing route as an immutable data class on the shared route contract. It adds a
 * difficulty range, climbing times, pitches, expositions, rock type and sport-climbing grade
 * groups. The difficulty label and the discipline are both derived from fields when they are read.
 */
package app.destinations

import androidx.compose.runtime.Composable
import app.discipline.kletternDisplayString
import ch.sac.shared.database.Discipline
import ch.sac.shared.database.Exposition
import ch.sac.shared.database.KletternDifficulty
import ch.sac.shared.database.Language
import ch.sac.shared.database.LocalizedString
import ch.sac.shared.database.Region
import ch.sac.shared.database.RockType
import ch.sac.shared.database.SportkletternDifficultyGroups
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord

/**
 * The time fields here are plain properties, not overrides, because the base contract declares no
 * time fields.
 */
data class KletternRoute(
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
    val difficultyMin: KletternDifficulty,
    val difficultyMax: KletternDifficulty,
    val destinationAltitude: Int,
    val ascentMinutesMin: Int?,
    val ascentMinutesMax: Int?,
    val descentMinutesMin: Int?,
    val descentMinutesMax: Int?,
    val pitches: Int?,
    val expositions: List<Exposition>,
    val heightClimbingWall: String?,
    val rockType: RockType,
    val isAlpinklettern: Boolean,
    val sportkletternDifficultyGroups: SportkletternDifficultyGroups?
) : Route2() {
    @Composable
    override fun getDifficultyText(): String {
        // When both ends of the range are the same grade, only that grade is shown, so the label
        // never repeats itself.
        return if (difficultyMin == difficultyMax) {
            difficultyMin.kletternDisplayString()
        } else {
            // Otherwise both ends are joined with a spaced hyphen: a minimum of grade A and a
            // maximum of grade B give "A - B", each end rendered by the same display-string
            // extension.
            difficultyMin.kletternDisplayString() + " - " +
                difficultyMax.kletternDisplayString()
        }
    }

    /**
     * Recomputed on every read from the alpine flag: true maps to alpine climbing, false to sport
     * climbing, and no other value is possible.
     */
    override val discipline: Discipline
        get() = if (isAlpinklettern) {
            Discipline.ALPINKLETTERN
        } else {
            Discipline.SPORTKLETTERN
        }
}
