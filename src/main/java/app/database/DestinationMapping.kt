/*
 * Converts objects from the shared database model into the app's own destination and route
 * entities. Each per-item extension function builds its entity by copying fields one to one, with
 * a few renamings, and the two collection functions map every list they hold and join the results
 * into one flat list. The app types are imported under names ending in 2, or aliased to such
 * names, so they do not clash with the shared types of the same simple name. No state is shared
 * between the functions, so they can be called in any order.
 */
package app.database

import app.destinations.BergwandernRoute2
import app.destinations.Destination2
import app.destinations.HochtourenRoute as HochtourenRoute2
import app.destinations.Hut as Hut2
import app.destinations.KletternRoute as KletternRoute2
import app.destinations.Route2
import app.destinations.SchneeschuhtourenRoute2
import app.destinations.SkitourenRoute2
import app.destinations.TourDestination
import app.destinations.ViaFerrataRoute2
import ch.sac.shared.database.BergwandernRoute
import ch.sac.shared.database.Destination
import ch.sac.shared.database.DestinationCollection
import ch.sac.shared.database.DestinationType
import ch.sac.shared.database.HochtourenRoute
import ch.sac.shared.database.Hut
import ch.sac.shared.database.KletternRoute
import ch.sac.shared.database.RouteCollection
import ch.sac.shared.database.SchneeschuhtourenRoute
import ch.sac.shared.database.SkitourenRoute
import ch.sac.shared.database.ViaFerrataRoute

/**
 * Maps a hut from the shared model. The type is always HUT whatever the input says.
 */
fun Hut.toHutEntity(): Hut2 {
    // Huts carry a single thumbnail URL and blur hash, whereas the tour destinations mapped below
    // keep a separate thumbnail per discipline.
    return Hut2(
        destinationId = destinationId,
        destinationType = DestinationType.HUT,
        name = name,
        altitude = altitude,
        disciplines = disciplines,
        thumbnailUrl = thumbnailUrl,
        thumbnailBlurHash = thumbnailBlurHash,
        isSac = isSac,
        coord = coord
    )
}


/**
 * Unlike huts, the type is copied from destinationType. Each discipline has a URL, a blur hash and
 * a min/max difficulty.
 */
fun Destination.toDestinationEntity(): TourDestination {
    // The per-discipline fields map across unchanged except the Alpinklettern route count, which
    // goes into the parameter spelled routeCoutnAlpinklettern; Alpinklettern and Sportklettern
    // stay separate on destinations even though their routes share one Klettern type.
    return TourDestination(
        destinationId = destinationId,
        name = name,
        destinationType = destinationType,
        altitude = altitude,
        thumbnailBergwandernUrl = thumbnailBergwandernUrl,
        thumbnailBergwandernBlurHash = thumbnailBergwandernBlurHash,
        difficultyBergwandernMin = difficultyBergwandernMin,
        difficultyBergwandernMax = difficultyBergwandernMax,
        thumbnailHochtourenUrl = thumbnailHochtourenUrl,
        thumbnailHochtourenBlurHash = thumbnailHochtourenBlurHash,
        difficultyHochtourenMin = difficultyHochtourenMin,
        difficultyHochtourenMax = difficultyHochtourenMax,
        thumbnailAlpinkletternUrl = thumbnailAlpinkletternUrl,
        thumbnailAlpinkletternBlurHash = thumbnailAlpinkletternBlurHash,
        difficultyAlpinkletternMin = difficultyAlpinkletternMin,
        difficultyAlpinkletternMax = difficultyAlpinkletternMax,
        thumbnailSportkletternUrl = thumbnailSportkletternUrl,
        thumbnailSportkletternBlurHash = thumbnailSportkletternBlurHash,
        difficultySportkletternMin = difficultySportkletternMin,
        difficultySportkletternMax = difficultySportkletternMax,
        thumbnailViaFerrataUrl= thumbnailViaFerrataUrl,
        thumbnailViaFerrataBlurHash = thumbnailViaFerrataBlurHash,
        difficultyViaFerrataMin = difficultyViaFerrataMin,
        difficultyViaFerrataMax = difficultyViaFerrataMax,
        thumbnailSkitourenUrl = thumbnailSkitourenUrl,
        thumbnailSkitourenBlurHash = thumbnailSkitourenBlurHash,
        difficultySkitourenMin = difficultySkitourenMin,
        difficultySkitourenMax = difficultySkitourenMax,
        thumbnailSchneeschuhtourenUrl = thumbnailSchneeschuhtourenUrl,
        thumbnailSchneeschuhtourenBlurHash = thumbnailSchneeschuhtourenBlurHash,
        difficultySchneeschuhtourenMin = difficultySchneeschuhtourenMin,
        difficultySchneeschuhtourenMax = difficultySchneeschuhtourenMax,
        routeCountBergwandern = routeCountBergwandern,
        routeCountHochtouren = routeCountHochtouren,
        routeCountSportklettern = routeCountSportklettern,
        routeCoutnAlpinklettern = routeCountAlpinklettern,
        routeCountViaFerrata = routeCountViaFerrata,
        routeCountSkitouren = routeCountSkitouren,
        routeCountSchneeschuhtouren = routeCountSchneeschuhtouren,
        disciplines = disciplines,
        coord = coord
    )
}


/**
 * Returns both kinds together as the common Destination2 type, with no filtering or deduplication,
 * so an entry listed twice in the input appears twice in the result.
 */
fun DestinationCollection.toDestinationEntities(): List<Destination2> {
    val hutEntities = huts.map { it.toHutEntity() }
    val destinationEntities = destinations.map { it.toDestinationEntity() }
    // Huts come first in their input order, then the tour destinations; for example 2 huts and 3
    // destinations yield 5 entities with the huts at indices 0 and 1. Empty input lists give an
    // empty result.
    return listOf(hutEntities, destinationEntities).flatten()
}

/**
 * The route mappers share one renaming: isAccessExit becomes isAccessOrExit, and the ascent and
 * descent durations drop "Duration" from their names. Here the difficulty is a single grade.
 */
fun BergwandernRoute.toBergwandernEntity(): BergwandernRoute2 {
    // Every entity field takes its matching source field and nothing is computed, checked or
    // defaulted, so a minute minimum larger than its maximum is passed on unchanged.
    return BergwandernRoute2(
        identifier = identifier,
        destinationId = destinationId,
        title = title,
        isNormalRoute = isNormalRoute,
        region = region,
        thumbnailUrl = thumbnailUrl,
        thumbnailBlurHash = thumbnailBlurHash,
        isPaid = isPaid,
        boundingBox = boundingBox,
        isAccessOrExit = isAccessExit,
        lastModified = lastModified,
        availableLanguages = availableLanguages,
        ascentMeters = ascentMeters,
        ascentMinutesMin = ascentDurationMinutesMin,
        ascentMinutesMax = ascentDurationMinutesMax,
        descentMeters = descentMeters,
        descentMinutesMin = descentDurationMinutesMin,
        descentMinutesMax = descentDurationMinutesMax,
        difficulty = difficulty,
        destinationAltitude = destinationAltitude
    )
}

/**
 * Same fields as Bergwandern, with the alpine tour grade.
 */
fun HochtourenRoute.toHochtourenEntity(): HochtourenRoute2 {
    // HochtourenRoute2 is the app's HochtourenRoute under an import alias, so this builds the app
    // type rather than the shared type of the same name.
    return HochtourenRoute2(
        identifier = identifier,
        destinationId = destinationId,
        title = title,
        isNormalRoute = isNormalRoute,
        region = region,
        thumbnailUrl = thumbnailUrl,
        thumbnailBlurHash = thumbnailBlurHash,
        isPaid = isPaid,
        boundingBox = boundingBox,
        isAccessOrExit = isAccessExit,
        lastModified = lastModified,
        availableLanguages = availableLanguages,
        ascentMeters = ascentMeters,
        ascentMinutesMin = ascentDurationMinutesMin,
        ascentMinutesMax = ascentDurationMinutesMax,
        descentMeters = descentMeters,
        descentMinutesMin = descentDurationMinutesMin,
        descentMinutesMax = descentDurationMinutesMax,
        difficulty = difficulty,
        destinationAltitude = destinationAltitude
    )
}

/**
 * One entity type covers both climbing kinds, told apart by isAlpinklettern. Difficulty is a
 * min/max pair. The minute ranges keep their source names.
 */
fun KletternRoute.toKletternEntity(): KletternRoute2 {
    // In place of ascent and descent metres, climbing routes carry pitches, wall height, rock type
    // and expositions; sportkletternDifficultyGroups is copied whatever isAlpinklettern says,
    // since no field here depends on another.
    return KletternRoute2(
        identifier = identifier,
        destinationId = destinationId,
        title = title,
        isNormalRoute = isNormalRoute,
        region = region,
        thumbnailUrl = thumbnailUrl,
        thumbnailBlurHash = thumbnailBlurHash,
        isPaid = isPaid,
        boundingBox = boundingBox,
        isAccessOrExit = isAccessExit,
        lastModified = lastModified,
        availableLanguages = availableLanguages,
        difficultyMin = difficultyMin,
        difficultyMax = difficultyMax,
        destinationAltitude = destinationAltitude,
        ascentMinutesMin = ascentMinutesMin,
        ascentMinutesMax = ascentMinutesMax,
        descentMinutesMin = descentMinutesMin,
        descentMinutesMax = descentMinutesMax,
        pitches = pitches,
        expositions = expositions,
        heightClimbingWall = heightClimbingWall,
        rockType = rockType,
        isAlpinklettern = isAlpinklettern,
        sportkletternDifficultyGroups = sportkletternDifficultyGroups
    )
}

/**
 * Via ferrata routes have one duration range and an altitude gain in place of separate ascent and
 * descent figures, and a min/max difficulty pair like climbing routes.
 */
fun ViaFerrataRoute.toViaFerrataEntity(): ViaFerrataRoute2 {
    return ViaFerrataRoute2(
        identifier = identifier,
        destinationId = destinationId,
        title = title,
        isNormalRoute = isNormalRoute,
        region = region,
        thumbnailUrl = thumbnailUrl,
        thumbnailBlurHash = thumbnailBlurHash,
        isPaid = isPaid,
        boundingBox = boundingBox,
        isAccessOrExit = isAccessExit,
        lastModified = lastModified,

        availableLanguages = availableLanguages,
        difficultyMin = difficultyMin,
        difficultyMax = difficultyMax,
        destinationAltitude = destinationAltitude,
        durationMinutesMin = durationMinutesMin,
        durationMinutesMax = durationMinutesMax,
        altitudeGain = altitudeGain
    )
}

/**
 * Unlike Bergwandern, expositions are also kept.
 */
fun SchneeschuhtourenRoute.toSchneeschuhtourenEntity(): SchneeschuhtourenRoute2 {
    return SchneeschuhtourenRoute2(
        identifier = identifier,
        destinationId = destinationId,
        title = title,
        isNormalRoute = isNormalRoute,
        region = region,
        thumbnailUrl = thumbnailUrl,
        thumbnailBlurHash = thumbnailBlurHash,
        isPaid = isPaid,
        boundingBox = boundingBox,
        isAccessOrExit = isAccessExit,
        lastModified = lastModified,
        availableLanguages = availableLanguages,
        ascentMeters = ascentMeters,
        ascentMinutesMin = ascentDurationMinutesMin,
        ascentMinutesMax = ascentDurationMinutesMax,
        descentMeters = descentMeters,
        descentMinutesMin = descentDurationMinutesMin,
        descentMinutesMax = descentDurationMinutesMax,
        difficulty = difficulty,
        expositions = expositions,
        destinationAltitude = destinationAltitude
    )
}

/**
 * Keeps ascent minutes but no descent minutes.
 */
fun SkitourenRoute.toSkitourenEntity(): SkitourenRoute2 {
    // Unlike the Bergwandern and Schneeschuhtouren sources, the ascent minute fields here already
    // lack Duration in their names, so they are copied under the same names.
    return SkitourenRoute2(
        identifier = identifier,
        destinationId = destinationId,
        title = title,
        isNormalRoute = isNormalRoute,
        region = region,
        thumbnailUrl = thumbnailUrl,
        thumbnailBlurHash = thumbnailBlurHash,
        isPaid = isPaid,
        boundingBox = boundingBox,
        isAccessOrExit = isAccessExit,
        lastModified = lastModified,
        availableLanguages = availableLanguages,
        difficulty = difficulty,
        destinationAltitude = destinationAltitude,
        ascentMinutesMin = ascentMinutesMin,
        ascentMinutesMax = ascentMinutesMax,
        ascentMeters = ascentMeters,
        descentMeters = descentMeters,
        expositions = expositions
    )
}

/**
 * Produces exactly one entity per input route, typed as the common Route2; each flatMap wraps a
 * single entity in a one-element list, so it behaves like map.
 */
fun RouteCollection.toRouteEntities(): List<Route2> {
    val bergwandern = this.routesBergwandern.flatMap { listOf(it.toBergwandernEntity()) }
    val hochtouren = this.routesHochtouren.flatMap { listOf(it.toHochtourenEntity()) }
    val klettern = this.routesKlettern.flatMap { listOf(it.toKletternEntity()) }
    val viaFerrata = this.routesViaFerrata.flatMap { listOf(it.toViaFerrataEntity()) }
    val skitouren = this.routesSkitouren.flatMap { listOf(it.toSkitourenEntity()) }
    val schneeschuhtouren = this.routesSchneeschuhtouren.flatMap { listOf(it.toSchneeschuhtourenEntity()) }

    // The order is fixed by discipline: Bergwandern, Hochtouren, Klettern, via ferrata, Skitouren,
    // then Schneeschuhtouren, each keeping its input order; for example 3 Bergwandern routes and 1
    // Skitouren route give 4 entities with the Skitouren one last at index 3.
    return listOf(bergwandern, hochtouren, klettern, viaFerrata, skitouren, schneeschuhtouren).flatten()
}
