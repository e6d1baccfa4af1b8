/*
 * Fixed preview data: one hut, one summit, three named locations, two via ferrata routes and two
 * reports, built by hand with literal values. The objects refer to each other by id: the summit
 * has destinationId 2, the routes use destinationId 2 and identifiers 10 and 11, and the single
 * report names route 10. Changing one id or summit value therefore means changing its copies
 * elsewhere in the object. The private helpers text and coord keep each constructor call short.
 */
package app.sample

import app.destinations.ViaFerrataRoute2
import app.quarivia.RalneRio
import app.quarivia.RalneRioListItem
import app.route.RouteWithDestination
import app.search.results.SwissNameLocation
import ch.sac.feature.tours.search.data.Label
import ch.sac.feature.tours.search.data.Lv95Coordinate
import ch.sac.shared.database.Destination
import ch.sac.shared.database.DestinationCollection
import ch.sac.shared.database.DestinationType
import ch.sac.shared.database.Discipline
import ch.sac.shared.database.Hut
import ch.sac.shared.database.Language
import ch.sac.shared.database.LocalizedString
import ch.sac.shared.database.Region
import ch.sac.shared.database.ViaFerrataDifficulty
import io.ralmetra.mapscore.shared.map.coordinates.Coord
import io.ralmetra.mapscore.shared.map.coordinates.CoordinateSystemIdentifiers
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord
import java.time.LocalDate

/**
 * Fixed sample values for the composable previews.
 */
object SampleData {

    /**
     * Puts the same string in all four LocalizedString arguments, so a preview shows the same text
     * whichever of them it reads.
     */
    private fun text(value: String) = LocalizedString(value, value, value, value)

    /**
     * Every sample point is in the EPSG2056 system and has 0.0 as its last component.
     */
    private fun coord(x: Double, y: Double) = Coord(CoordinateSystemIdentifiers.EPSG2056(), x, y, 0.0)

    /**
     * Via ferrata is the hut's only discipline, and the via ferrata difficulty range is the only
     * one it sets. Every other discipline's min and max is null.
     */
    val huts: List<Hut> = listOf(
        Hut(
            destinationId = 1L, name = text("Sample Hut"), altitude = 2450,
            disciplines = hashSetOf(Discipline.VIA_FERRATA), thumbnailUrl = "", thumbnailBlurHash = null,
            isSac = true, coord = coord(2600000.0, 1200000.0), sacVersion = 0L, lastModified = 0L,
            firstPublishedAtMax = 0L, availableLanguages = arrayListOf(Language.DE),
            difficultyBergwandernMin = null, difficultyBergwandernMax = null,
            difficultyHochtourenMin = null, difficultyHochtourenMax = null,
            difficultyAlpinkletternMin = null, difficultyAlpinkletternMax = null,
            difficultySportkletternMin = null, difficultySportkletternMax = null,
            difficultyViaFerrataMin = ViaFerrataDifficulty.K2, difficultyViaFerrataMax = ViaFerrataDifficulty.K4,
            difficultySkitourenMin = null, difficultySkitourenMax = null,
            difficultySchneeschuhtourenMin = null, difficultySchneeschuhtourenMax = null,
        )
    )

    /**
     * routeCountViaFerrata is 2, which matches the two routes from getTourTargets that point at
     * destinationId 2. The summit's 3100 altitude is repeated in those routes and their wrappers.
     */
    val destinations: List<Destination> = listOf(
        Destination(
            destinationId = 2L, name = text("Sample Summit"), destinationType = DestinationType.SUMMIT,
            altitude = 3100,
            thumbnailBergwandernUrl = null, thumbnailBergwandernBlurHash = null,
            difficultyBergwandernMin = null, difficultyBergwandernMax = null,
            thumbnailHochtourenUrl = null, thumbnailHochtourenBlurHash = null,
            difficultyHochtourenMin = null, difficultyHochtourenMax = null,
            thumbnailAlpinkletternUrl = null, thumbnailAlpinkletternBlurHash = null,
            difficultyAlpinkletternMin = null, difficultyAlpinkletternMax = null,
            thumbnailSportkletternUrl = null, thumbnailSportkletternBlurHash = null,
            difficultySportkletternMin = null, difficultySportkletternMax = null,
            thumbnailViaFerrataUrl = null, thumbnailViaFerrataBlurHash = null,
            difficultyViaFerrataMin = ViaFerrataDifficulty.K3, difficultyViaFerrataMax = ViaFerrataDifficulty.K5,
            thumbnailSkitourenUrl = null, thumbnailSkitourenBlurHash = null,
            difficultySkitourenMin = null, difficultySkitourenMax = null,
            thumbnailSchneeschuhtourenUrl = null, thumbnailSchneeschuhtourenBlurHash = null,
            difficultySchneeschuhtourenMin = null, difficultySchneeschuhtourenMax = null,
            disciplines = hashSetOf(Discipline.VIA_FERRATA), coord = coord(2610000.0, 1190000.0),
            sacVersion = 0L, lastModified = 0L, firstPublishedAtMax = 0L,
            availableLanguagesSummer = arrayListOf(Language.DE), availableLanguagesWinter = arrayListOf(),
            routeCountBergwandern = 0L, routeCountHochtouren = 0L, routeCountSportklettern = 0L,
            routeCountAlpinklettern = 0L, routeCountViaFerrata = 2L, routeCountSkitouren = 0L,
            routeCountSchneeschuhtouren = 0L,
        )
    )

    /**
     * Ids 1 to 3 are separate from the hut and summit ids. The coordinates step by 10000 on both
     * axes from one location to the next.
     */
    val locations: List<SwissNameLocation> = listOf(
        SwissNameLocation(1L, Label("Sample Pass", "Pass"), Lv95Coordinate(2620000.0, 1180000.0), 12),
        SwissNameLocation(2L, Label("Sample Lake", "Lake"), Lv95Coordinate(2630000.0, 1170000.0), 12),
        SwissNameLocation(3L, Label("Sample Valley", "Valley"), Lv95Coordinate(2640000.0, 1160000.0), 10),
    )

    /**
     * Copies both lists into new ArrayLists on every call, so a preview that changes the
     * collection's lists leaves huts and destinations as they are.
     */
    fun disciplines(): DestinationCollection = DestinationCollection(ArrayList(huts), ArrayList(destinations))

    /**
     * One free route (10) and one paid route (11). Each is wrapped with the summit's name,
     * altitude and type written out again, not read from destinations.
     */
    fun getTourTargets(): List<RouteWithDestination> = listOf(
        sampleRoute(10L, "Sample Via Ferrata", isPaid = false),
        sampleRoute(11L, "Sample Ridge Via Ferrata", isPaid = true),
    ).map { RouteWithDestination(it, text("Sample Summit"), 3100, DestinationType.SUMMIT) }

    /**
     * routeId 10 is the first route from getTourTargets.
     */
    fun getLogbook(): RalneRio = RalneRio(
        reportId = 1L, routeId = 10L, reportDate = LocalDate.of(2023, 7, 15),
        description = "Sunny day, dry rock, short queue at the ladder.",
    )

    /**
     * Each item's id is its index plus one, so 1 and 2. The day of the month goes down by the
     * index, so the second item is one day earlier than the first.
     */
    fun ralneRioList(): List<RalneRioListItem> = getTourTargets().mapIndexed { index, target ->
        RalneRioListItem(
            id = index + 1L, routeWithDestination = target, date = LocalDate.of(2023, 7, 15 - index),
            description = "Sample report ${index + 1}", image = null,
        )
    }

    /**
     * The bounding box spans 1000 either way around the summit's coord (2610000, 1190000): from x
     * 2609000 to 2611000 and from y 1191000 down to 1189000, with the larger y in the first
     * corner.
     */
    private fun sampleRoute(id: Long, title: String, isPaid: Boolean) = ViaFerrataRoute2(
        identifier = id, destinationId = 2L, title = text(title), isNormalRoute = true,
        region = Region.WALLIS, thumbnailUrl = "", thumbnailBlurHash = null, isPaid = isPaid,
        boundingBox = RectCoord(coord(2609000.0, 1191000.0), coord(2611000.0, 1189000.0)),
        isAccessOrExit = false, lastModified = 0L, availableLanguages = listOf(Language.DE),
        difficultyMin = ViaFerrataDifficulty.K3, difficultyMax = ViaFerrataDifficulty.K4,
        destinationAltitude = 3100, durationMinutesMin = 120, durationMinutesMax = 180, altitudeGain = 600,
    )
}
