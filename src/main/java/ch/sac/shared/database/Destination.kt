/*
 * Holds one destination record as a Kotlin data class: identity, localized name, type, altitude
 * and coordinate, then for each of seven disciplines a thumbnail URL with blur hash, a nullable
 * min/max difficulty pair typed to that discipline's own scale, and a route count. The thumbnail
 * and difficulty fields are nullable one by one, so any of them can be missing on its own. It also
 * carries sacVersion, lastModified and firstPublishedAtMax as Long values, plus separate summer
 * and winter language lists.
 */
package ch.sac.shared.database

import io.ralmetra.mapscore.shared.map.coordinates.Coord

/**
 * Every property is a constructor var, so the generated equals, hashCode and copy cover all of
 * them. The copy is shallow, so disciplines and both language lists stay shared between copies.
 * Changing any field changes hashCode, which breaks lookups for an instance already stored in a
 * hash-based collection.
 */
data class Destination(
    var destinationId: Long,
    var name: LocalizedString,
    var destinationType: DestinationType,
    var altitude: Int,
    var thumbnailBergwandernUrl: String?,
    var thumbnailBergwandernBlurHash: String?,
    var difficultyBergwandernMin: BergwandernDifficulty?,
    var difficultyBergwandernMax: BergwandernDifficulty?,
    var thumbnailHochtourenUrl: String?,
    var thumbnailHochtourenBlurHash: String?,
    var difficultyHochtourenMin: HochtourenDifficulty?,
    var difficultyHochtourenMax: HochtourenDifficulty?,
    var thumbnailAlpinkletternUrl: String?,
    var thumbnailAlpinkletternBlurHash: String?,
    var difficultyAlpinkletternMin: KletternDifficulty?,
    var difficultyAlpinkletternMax: KletternDifficulty?,
    var thumbnailSportkletternUrl: String?,
    var thumbnailSportkletternBlurHash: String?,
    var difficultySportkletternMin: KletternDifficulty?,
    var difficultySportkletternMax: KletternDifficulty?,
    var thumbnailViaFerrataUrl: String?,
    var thumbnailViaFerrataBlurHash: String?,
    var difficultyViaFerrataMin: ViaFerrataDifficulty?,
    var difficultyViaFerrataMax: ViaFerrataDifficulty?,
    var thumbnailSkitourenUrl: String?,
    var thumbnailSkitourenBlurHash: String?,
    /**
     * Lowest possible difficulty for this destination.
     */
    var difficultySkitourenMin: SkitourenDifficulty?,
    /**
     * Highest possible difficulty for this destination.
     */
    var difficultySkitourenMax: SkitourenDifficulty?,
    var thumbnailSchneeschuhtourenUrl: String?,
    var thumbnailSchneeschuhtourenBlurHash: String?,
    var difficultySchneeschuhtourenMin: SchneeschuhtourenDifficulty?,
    var difficultySchneeschuhtourenMax: SchneeschuhtourenDifficulty?,
    /**
     * Disciplines this destination belongs to.
     */
    var disciplines: HashSet<Discipline>,
    /**
     * The coordinates of this destination.
     */
    var coord: Coord,

    var sacVersion: Long,
    var lastModified: Long,
    var firstPublishedAtMax: Long,
    var availableLanguagesSummer: ArrayList<Language>,
    var availableLanguagesWinter: ArrayList<Language>,

    var routeCountBergwandern: Long,
    var routeCountHochtouren: Long,
    var routeCountSportklettern: Long,
    var routeCountAlpinklettern: Long,
    var routeCountViaFerrata: Long,
    var routeCountSkitouren: Long,
    var routeCountSchneeschuhtouren: Long
)
