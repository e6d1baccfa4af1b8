package app.destinations

import androidx.compose.runtime.Composable

import app.discipline.viaFerrataDisplayString

import ch.sac.shared.database.Discipline
import ch.sac.shared.database.Language
import ch.sac.shared.database.LocalizedString
import ch.sac.shared.database.Region
import ch.sac.shared.database.ViaFerrataDifficulty

import io.ralmetra.mapscore.shared.map.coordinates.RectCoord

/**
 * One via ferrata route. Unlike TourDestination, both difficulty bounds and the thumbnail URL are
 * non-null here. Duration and altitude gain may be absent.
 */
class ViaFerrataRoute2(override val identifier: Long,
                       override val destinationId: Long,
                       override val title: LocalizedString,
                       override val isNormalRoute: Boolean,
                       override val region: Region,
                       override val thumbnailUrl: String,
                       override val thumbnailBlurHash: String?,
                       override val isPaid: Boolean,
                       override val boundingBox: RectCoord,
                       override val isAccessOrExit: Boolean,
                       override val lastModified: Long,
                       override val availableLanguages: List<Language>,
                       val difficultyMin: ViaFerrataDifficulty,
                       val difficultyMax: ViaFerrataDifficulty,
                       val destinationAltitude: Int,
                       val durationMinutesMin: Int?,
                       val durationMinutesMax: Int?,
                       val altitudeGain: Int?) : Route2() {

    /**
     * Fixed per subclass, so callers can branch on discipline without a type check.
     */
    override val discipline = Discipline.VIA_FERRATA

    /**
     * Overrides a composable member, so it can only be called from a composable context.
     */
    @Composable
    override fun getDifficultyText(): String {
        // Equal bounds print one grade rather than a range like "<grade> - <grade>". The bounds
        // are shown as given and are never reordered.
        return if (difficultyMin == difficultyMax) {
            difficultyMin.viaFerrataDisplayString()
        } else {
            // With distinct bounds the result is "<min text> - <max text>", with a space on each
            // side of the dash.
            difficultyMin.viaFerrataDisplayString() + (" - " + difficultyMax.viaFerrataDisplayString())
        }
    }

    /**
     * Compares every field, including lastModified. The same route loaded again with a newer
     * timestamp is therefore unequal, which is enough to trigger recomposition or diffing.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ViaFerrataRoute2) return false

        if (identifier != other.identifier) return false
        if (destinationId != other.destinationId) return false
        if (title != other.title) return false
        if (isNormalRoute != other.isNormalRoute) return false
        if (region != other.region) return false
        if (thumbnailUrl != other.thumbnailUrl) return false
        if (thumbnailBlurHash != other.thumbnailBlurHash) return false
        if (isPaid != other.isPaid) return false
        if (boundingBox != other.boundingBox) return false
        if (isAccessOrExit != other.isAccessOrExit) return false
        if (lastModified != other.lastModified) return false
        // List equality is order-sensitive, so the same languages in a different order make two
        // routes unequal.
        if (availableLanguages != other.availableLanguages) return false
        if (difficultyMin != other.difficultyMin) return false
        if (difficultyMax != other.difficultyMax) return false
        if (destinationAltitude != other.destinationAltitude) return false
        if (durationMinutesMin != other.durationMinutesMin) return false
        if (durationMinutesMax != other.durationMinutesMax) return false
        if (altitudeGain != other.altitudeGain) return false

        return true
    }

    override fun hashCode(): Int {
        var result = identifier.hashCode()
        result = 31 * result + destinationId.hashCode()
        result = 31 * result + title.hashCode()
        // A Boolean contributes 1 for true and 0 for false, matching how it is compared in equals.
        result = 31 * result + (if (isNormalRoute) 1 else 0)
        result = 31 * result + region.hashCode()
        result = 31 * result + thumbnailUrl.hashCode()
        // A null blur hash contributes 0 while thumbnailUrl, being non-null, always hashes its
        // value.
        result = 31 * result + (thumbnailBlurHash?.hashCode() ?: 0)
        result = 31 * result + (if (isPaid) 1 else 0)
        result = 31 * result + boundingBox.hashCode()
        result = 31 * result + (if (isAccessOrExit) 1 else 0)
        result = 31 * result + lastModified.hashCode()
        result = 31 * result + availableLanguages.hashCode()
        result = 31 * result + difficultyMin.hashCode()
        result = 31 * result + difficultyMax.hashCode()
        result = 31 * result + destinationAltitude
        result = 31 * result + (durationMinutesMin?.hashCode() ?: 0)
        result = 31 * result + (durationMinutesMax?.hashCode() ?: 0)
        result = 31 * result + (altitudeGain?.hashCode() ?: 0)
        return result
    }

    /**
     * The prefix printed here is what appears in logs for this class, so search logs by it.
     */
    override fun toString(): String {
        return "ViaFerrataRoute(identifier=$identifier, destinationId=$destinationId, title=$title, isNormalRoute=$isNormalRoute, " +
                "region=$region, thumbnailUrl=$thumbnailUrl, thumbnailBlurHash=$thumbnailBlurHash, isPaid=$isPaid, " +
                "boundingBox=$boundingBox, isAccessOrExit=$isAccessOrExit, lastModified=$lastModified, " +
                "availableLanguages=$availableLanguages, difficultyMin=$difficultyMin, difficultyMax=$difficultyMax, " +
                "destinationAltitude=$destinationAltitude, durationMinutesMin=$durationMinutesMin, " +
                "durationMinutesMax=$durationMinutesMax, altitudeGain=$altitudeGain)"
    }
}
