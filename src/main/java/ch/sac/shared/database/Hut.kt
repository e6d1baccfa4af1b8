/*
 * Holds one hut's record as a mutable data holder: identifiers, localized name, altitude, a Coord
 * position, thumbnail fields, version and timestamp values, available languages, and difficulty
 * ranges for each discipline as nullable min/max pairs.
 */
package ch.sac.shared.database

import io.ralmetra.mapscore.shared.map.coordinates.Coord

/**
 * As a data class, equals, hashCode and copy use every constructor property; copy is shallow, so a
 * copied Hut shares the original's disciplines set and availableLanguages list.
 */
data class Hut(
    var destinationId: Long,
    var name: LocalizedString,
    var altitude: Int,
    var disciplines: HashSet<Discipline>,
    var thumbnailUrl: String,
    var thumbnailBlurHash: String?,
    var isSac: Boolean,
    var coord: Coord,
    var sacVersion: Long,
    var lastModified: Long,
    var firstPublishedAtMax: Long,
    var availableLanguages: ArrayList<Language>,
    var difficultyBergwandernMin: BergwandernDifficulty?,
    var difficultyBergwandernMax: BergwandernDifficulty?,
    var difficultyHochtourenMin: HochtourenDifficulty?,
    var difficultyHochtourenMax: HochtourenDifficulty?,
    var difficultyAlpinkletternMin: KletternDifficulty?,
    var difficultyAlpinkletternMax: KletternDifficulty?,
    var difficultySportkletternMin: KletternDifficulty?,
    var difficultySportkletternMax: KletternDifficulty?,
    var difficultyViaFerrataMin: ViaFerrataDifficulty?,
    var difficultyViaFerrataMax: ViaFerrataDifficulty?,
    var difficultySkitourenMin: SkitourenDifficulty?,
    var difficultySkitourenMax: SkitourenDifficulty?,
    var difficultySchneeschuhtourenMin: SchneeschuhtourenDifficulty?,
    var difficultySchneeschuhtourenMax: SchneeschuhtourenDifficulty?
)
