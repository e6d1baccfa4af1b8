/*
 * Holds one tour destination's summary as an immutable value: an identifier, name, type, altitude,
 * set of disciplines and map coordinate, which override members of Destination2. It also holds,
 * for each of seven disciplines, a thumbnail link, a blur hash, a nullable minimum and maximum
 * difficulty, and a route count. Value semantics are written out by hand. equals compares every
 * constructor property in declaration order, hashCode folds the same properties in the same order
 * with the factor 31, and toString prints them all. The three methods list the fields separately,
 * so they must be edited together whenever a property is added, removed or renamed.
 */
package app.destinations

import ch.sac.shared.database.BergwandernDifficulty
import ch.sac.shared.database.DestinationType
import ch.sac.shared.database.Discipline
import ch.sac.shared.database.HochtourenDifficulty
import ch.sac.shared.database.KletternDifficulty
import ch.sac.shared.database.LocalizedString
import ch.sac.shared.database.SchneeschuhtourenDifficulty
import ch.sac.shared.database.SkitourenDifficulty
import ch.sac.shared.database.ViaFerrataDifficulty

import io.ralmetra.mapscore.shared.map.coordinates.Coord

import java.util.HashSet

/**
 * In each discipline group the thumbnail link, blur hash and difficulty bounds are nullable, while
 * the route count is a non-null Long, so an absent value appears as null in the first four and as
 * a number in the last. The class is not declared open, so no subclass can exist. disciplines
 * keeps the very HashSet passed to the constructor, not a copy. If the caller changes that set
 * later, the change shows here and alters both equals and hashCode, including while the object
 * sits in a hash-based collection.
 */
class TourDestination(override val destinationId: Long,
                      override val name: LocalizedString,
                      override val destinationType: DestinationType,
                      override val altitude: Int,
                      val thumbnailBergwandernUrl: String?,
                      val thumbnailBergwandernBlurHash: String?,
                      val difficultyBergwandernMin: BergwandernDifficulty?,
                      val difficultyBergwandernMax: BergwandernDifficulty?,
                      val thumbnailHochtourenUrl: String?,
                      val thumbnailHochtourenBlurHash: String?,
                      val difficultyHochtourenMin: HochtourenDifficulty?,
                      val difficultyHochtourenMax: HochtourenDifficulty?,
                      val thumbnailAlpinkletternUrl: String?,
                      val thumbnailAlpinkletternBlurHash: String?,
                      val difficultyAlpinkletternMin: KletternDifficulty?,
                      val difficultyAlpinkletternMax: KletternDifficulty?,
                      val thumbnailSportkletternUrl: String?,
                      val thumbnailSportkletternBlurHash: String?,
                      val difficultySportkletternMin: KletternDifficulty?,
                      val difficultySportkletternMax: KletternDifficulty?,
                      val thumbnailViaFerrataUrl: String?,
                      val thumbnailViaFerrataBlurHash: String?,
                      val difficultyViaFerrataMin: ViaFerrataDifficulty?,
                      val difficultyViaFerrataMax: ViaFerrataDifficulty?,
                      val thumbnailSkitourenUrl: String?,
                      val thumbnailSkitourenBlurHash: String?,
                      val difficultySkitourenMin: SkitourenDifficulty?,
                      val difficultySkitourenMax: SkitourenDifficulty?,
                      val thumbnailSchneeschuhtourenUrl: String?,
                      val thumbnailSchneeschuhtourenBlurHash: String?,
                      val difficultySchneeschuhtourenMin: SchneeschuhtourenDifficulty?,
                      val difficultySchneeschuhtourenMax: SchneeschuhtourenDifficulty?,
                      val routeCountBergwandern: Long,
                      val routeCountHochtouren: Long,
                      val routeCountSportklettern: Long,
                      val routeCoutnAlpinklettern: Long,
                      val routeCountViaFerrata: Long,
                      val routeCountSkitouren: Long,
                      val routeCountSchneeschuhtouren: Long,
                      override val disciplines: HashSet<Discipline>,
                      override val coord: Coord
) : Destination2() {

    // Returns true at once for the same reference. Otherwise it checks each of the 41 constructor
    // properties in turn and returns false at the first one that differs, so only an object
    // matching on all of them is equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Because the class is final, this check admits only TourDestination instances, which
        // keeps equals symmetric without comparing runtime classes.
        if (other !is TourDestination) return false

        if (destinationId != other.destinationId) return false
        if (name != other.name) return false
        if (destinationType != other.destinationType) return false
        if (altitude != other.altitude) return false
        // Kotlin's != on nullable values is null-safe: two null thumbnails compare equal, and null
        // against a non-null link compares unequal, with no exception.
        if (thumbnailBergwandernUrl != other.thumbnailBergwandernUrl) return false
        if (thumbnailBergwandernBlurHash != other.thumbnailBergwandernBlurHash) return false
        if (difficultyBergwandernMin != other.difficultyBergwandernMin) return false
        if (difficultyBergwandernMax != other.difficultyBergwandernMax) return false
        if (thumbnailHochtourenUrl != other.thumbnailHochtourenUrl) return false
        if (thumbnailHochtourenBlurHash != other.thumbnailHochtourenBlurHash) return false
        if (difficultyHochtourenMin != other.difficultyHochtourenMin) return false
        if (difficultyHochtourenMax != other.difficultyHochtourenMax) return false
        if (thumbnailAlpinkletternUrl != other.thumbnailAlpinkletternUrl) return false
        if (thumbnailAlpinkletternBlurHash != other.thumbnailAlpinkletternBlurHash) return false
        if (difficultyAlpinkletternMin != other.difficultyAlpinkletternMin) return false
        if (difficultyAlpinkletternMax != other.difficultyAlpinkletternMax) return false
        if (thumbnailSportkletternUrl != other.thumbnailSportkletternUrl) return false
        if (thumbnailSportkletternBlurHash != other.thumbnailSportkletternBlurHash) return false
        if (difficultySportkletternMin != other.difficultySportkletternMin) return false
        if (difficultySportkletternMax != other.difficultySportkletternMax) return false
        if (thumbnailViaFerrataUrl != other.thumbnailViaFerrataUrl) return false
        if (thumbnailViaFerrataBlurHash != other.thumbnailViaFerrataBlurHash) return false
        if (difficultyViaFerrataMin != other.difficultyViaFerrataMin) return false
        if (difficultyViaFerrataMax != other.difficultyViaFerrataMax) return false
        if (thumbnailSkitourenUrl != other.thumbnailSkitourenUrl) return false
        if (thumbnailSkitourenBlurHash != other.thumbnailSkitourenBlurHash) return false
        if (difficultySkitourenMin != other.difficultySkitourenMin) return false
        if (difficultySkitourenMax != other.difficultySkitourenMax) return false
        if (thumbnailSchneeschuhtourenUrl != other.thumbnailSchneeschuhtourenUrl) return false
        if (thumbnailSchneeschuhtourenBlurHash != other.thumbnailSchneeschuhtourenBlurHash) return false
        if (difficultySchneeschuhtourenMin != other.difficultySchneeschuhtourenMin) return false
        if (difficultySchneeschuhtourenMax != other.difficultySchneeschuhtourenMax) return false
        // The route counts are primitive Longs, so this compares numbers directly; a count of 0
        // differs from a count of 1 just like any other pair.
        if (routeCountBergwandern != other.routeCountBergwandern) return false
        if (routeCountHochtouren != other.routeCountHochtouren) return false
        if (routeCountSportklettern != other.routeCountSportklettern) return false
        if (routeCoutnAlpinklettern != other.routeCoutnAlpinklettern) return false
        if (routeCountViaFerrata != other.routeCountViaFerrata) return false
        if (routeCountSkitouren != other.routeCountSkitouren) return false
        if (routeCountSchneeschuhtouren != other.routeCountSchneeschuhtouren) return false
        // HashSet equality is by contents, so a set holding A and B equals one holding B and A,
        // whatever order they were inserted in.
        if (disciplines != other.disciplines) return false
        // Coord equality is whatever Coord's own equals defines; two destinations at what looks
        // like the same place are equal here only if that method says so.
        if (coord != other.coord) return false

        return true
    }

    // Combines the same 41 properties, in the same order as equals, with the step result = 31 *
    // result + h. Objects that are equal under equals therefore get the same hash code, which
    // HashMap and HashSet rely on. Int overflow wraps silently in Kotlin, which is fine for a
    // hash. A null property adds 0 but still multiplies the earlier result by 31, so its position
    // still affects the outcome.
    override fun hashCode(): Int {
        // Long.hashCode() is (value xor (value ushr 32)).toInt(). For destinationId = 5 this gives
        // 5, and after the next step result becomes 155 + name.hashCode().
        var result = destinationId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + destinationType.hashCode()
        // altitude is already an Int and serves as its own hash. For example, with a previous
        // result r and altitude 2500, result becomes 31 * r + 2500.
        result = 31 * result + altitude
        // The ?: 0 fallback gives a null link a hash of 0. Two objects that both have null here
        // hash alike, which matches equals treating null == null as true.
        result = 31 * result + (thumbnailBergwandernUrl?.hashCode() ?: 0)
        result = 31 * result + (thumbnailBergwandernBlurHash?.hashCode() ?: 0)
        result = 31 * result + (difficultyBergwandernMin?.hashCode() ?: 0)
        result = 31 * result + (difficultyBergwandernMax?.hashCode() ?: 0)
        result = 31 * result + (thumbnailHochtourenUrl?.hashCode() ?: 0)
        result = 31 * result + (thumbnailHochtourenBlurHash?.hashCode() ?: 0)
        result = 31 * result + (difficultyHochtourenMin?.hashCode() ?: 0)
        result = 31 * result + (difficultyHochtourenMax?.hashCode() ?: 0)
        result = 31 * result + (thumbnailAlpinkletternUrl?.hashCode() ?: 0)
        result = 31 * result + (thumbnailAlpinkletternBlurHash?.hashCode() ?: 0)
        result = 31 * result + (difficultyAlpinkletternMin?.hashCode() ?: 0)
        result = 31 * result + (difficultyAlpinkletternMax?.hashCode() ?: 0)
        result = 31 * result + (thumbnailSportkletternUrl?.hashCode() ?: 0)
        result = 31 * result + (thumbnailSportkletternBlurHash?.hashCode() ?: 0)
        result = 31 * result + (difficultySportkletternMin?.hashCode() ?: 0)
        result = 31 * result + (difficultySportkletternMax?.hashCode() ?: 0)
        result = 31 * result + (thumbnailViaFerrataUrl?.hashCode() ?: 0)
        result = 31 * result + (thumbnailViaFerrataBlurHash?.hashCode() ?: 0)
        result = 31 * result + (difficultyViaFerrataMin?.hashCode() ?: 0)
        result = 31 * result + (difficultyViaFerrataMax?.hashCode() ?: 0)
        result = 31 * result + (thumbnailSkitourenUrl?.hashCode() ?: 0)
        result = 31 * result + (thumbnailSkitourenBlurHash?.hashCode() ?: 0)
        result = 31 * result + (difficultySkitourenMin?.hashCode() ?: 0)
        result = 31 * result + (difficultySkitourenMax?.hashCode() ?: 0)
        result = 31 * result + (thumbnailSchneeschuhtourenUrl?.hashCode() ?: 0)
        result = 31 * result + (thumbnailSchneeschuhtourenBlurHash?.hashCode() ?: 0)
        result = 31 * result + (difficultySchneeschuhtourenMin?.hashCode() ?: 0)
        result = 31 * result + (difficultySchneeschuhtourenMax?.hashCode() ?: 0)
        // The route counts are non-null, so no null fallback is needed; each goes through the same
        // Long hash as destinationId.
        result = 31 * result + routeCountBergwandern.hashCode()
        result = 31 * result + routeCountHochtouren.hashCode()
        result = 31 * result + routeCountSportklettern.hashCode()
        result = 31 * result + routeCoutnAlpinklettern.hashCode()
        result = 31 * result + routeCountViaFerrata.hashCode()
        result = 31 * result + routeCountSkitouren.hashCode()
        result = 31 * result + routeCountSchneeschuhtouren.hashCode()
        // A set's hash code is the sum of its elements' hash codes, so it does not depend on
        // iteration order and stays consistent with set equality.
        result = 31 * result + disciplines.hashCode()
        result = 31 * result + coord.hashCode()
        return result
    }

    // Produces one line that lists every property as name=value, in the same order as the
    // constructor; a null field prints as null.
    override fun toString(): String {
        // Values such as name, destinationType and coord are inserted through string templates, so
        // they print in whatever form their own toString gives.
        return "TourDestination(destinationId=$destinationId, name=$name, destinationType=$destinationType, altitude=$altitude, " +
                "thumbnailBergwandernUrl=$thumbnailBergwandernUrl, thumbnailBergwandernBlurHash=$thumbnailBergwandernBlurHash, " +
                "difficultyBergwandernMin=$difficultyBergwandernMin, difficultyBergwandernMax=$difficultyBergwandernMax, " +
                "thumbnailHochtourenUrl=$thumbnailHochtourenUrl, thumbnailHochtourenBlurHash=$thumbnailHochtourenBlurHash, " +
                "difficultyHochtourenMin=$difficultyHochtourenMin, difficultyHochtourenMax=$difficultyHochtourenMax, " +
                "thumbnailAlpinkletternUrl=$thumbnailAlpinkletternUrl, thumbnailAlpinkletternBlurHash=$thumbnailAlpinkletternBlurHash, " +
                "difficultyAlpinkletternMin=$difficultyAlpinkletternMin, difficultyAlpinkletternMax=$difficultyAlpinkletternMax, " +
                "thumbnailSportkletternUrl=$thumbnailSportkletternUrl, thumbnailSportkletternBlurHash=$thumbnailSportkletternBlurHash, " +
                "difficultySportkletternMin=$difficultySportkletternMin, difficultySportkletternMax=$difficultySportkletternMax, " +
                "thumbnailViaFerrataUrl=$thumbnailViaFerrataUrl, thumbnailViaFerrataBlurHash=$thumbnailViaFerrataBlurHash, " +
                "difficultyViaFerrataMin=$difficultyViaFerrataMin, difficultyViaFerrataMax=$difficultyViaFerrataMax, " +
                "thumbnailSkitourenUrl=$thumbnailSkitourenUrl, thumbnailSkitourenBlurHash=$thumbnailSkitourenBlurHash, " +
                "difficultySkitourenMin=$difficultySkitourenMin, difficultySkitourenMax=$difficultySkitourenMax, " +
                "thumbnailSchneeschuhtourenUrl=$thumbnailSchneeschuhtourenUrl, thumbnailSchneeschuhtourenBlurHash=$thumbnailSchneeschuhtourenBlurHash, " +
                "difficultySchneeschuhtourenMin=$difficultySchneeschuhtourenMin, difficultySchneeschuhtourenMax=$difficultySchneeschuhtourenMax, " +
                "routeCountBergwandern=$routeCountBergwandern, routeCountHochtouren=$routeCountHochtouren, " +
                "routeCountSportklettern=$routeCountSportklettern, routeCoutnAlpinklettern=$routeCoutnAlpinklettern, " +
                "routeCountViaFerrata=$routeCountViaFerrata, routeCountSkitouren=$routeCountSkitouren, " +
                "routeCountSchneeschuhtouren=$routeCountSchneeschuhtouren, disciplines=$disciplines, coord=$coord)"
    }
}
