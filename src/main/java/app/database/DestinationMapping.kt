package app.database

import app.destinations.BergwandernRoute2
import app.destinations.Destination2
import app.destinations.HochtourenRoute2
import app.destinations.Hut2
import app.destinations.KletternRoute2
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
 * Maps a hut from the shared model. The type is always HUT whatever the input says, and the shared
 * isSac flag becomes isSacHut.
 */
fun Hut.toHutEntity(): Hut2 {
    return Hut2(
        hutId = destinationId,
        type = DestinationType.HUT,
        name = name,
        altitude = altitude,
        disciplines = disciplines,
        thumbnailUrl = thumbnailUrl,
        thumbnailBlurHash = thumbnailBlurHash,
        isSacHut = isSac,
        coordinate = coord
    )
}


/**
 * Unlike huts, the type is copied from destinationType. Each discipline has a URL, a blur hash and
 * a min/max difficulty, and the difficulty pairs are stored in fields prefixed "thumbnail".
 */
fun Destination.toDestinationEntity(): TourDestination {
    return TourDestination(
        id = destinationId,
        name = name,
        type = destinationType,
        altitude = altitude,
        thumbnailBergwandernUrl = thumbnailBergwandernUrl,
        thumbnailBergwandernBlurHash = thumbnailBergwandernBlurHash,
        thumbnailDifficultyMinBergwandern = difficultyBergwandernMin,
        thumbnailDifficultyMaxBergwandern = difficultyBergwandernMax,
        thumbnailHochtourenUrl = thumbnailHochtourenUrl,
        thumbnailHochtourenBlurHash = thumbnailHochtourenBlurHash,
        thumbnailDifficultyMinHochtouren = difficultyHochtourenMin,
        thumbnailDifficultyMaxHochtouren = difficultyHochtourenMax,
        thumbnailAlpinkletternUrl = thumbnailAlpinkletternUrl,
        thumbnailAlpinkletternBlurHash = thumbnailAlpinkletternBlurHash,
        thumbnailDifficultyMinAlpinklettern = difficultyAlpinkletternMin,
        thumbnailDifficultyMaxAlpinklettern = difficultyAlpinkletternMax,
        thumbnailSportkletternUrl = thumbnailSportkletternUrl,
        thumbnailSportkletternBlurHash = thumbnailSportkletternBlurHash,
        thumbnailDifficultyMinSportklettern= difficultySportkletternMin,
        thumbnailDifficultyMaxSportklettern = difficultySportkletternMax,
        thumbnailViaFerrataUrl= thumbnailViaFerrataUrl,
        thumbnailViaFerrataBlurHash = thumbnailViaFerrataBlurHash,
        thumbnailDifficultyMinViaFerrata = difficultyViaFerrataMin,
        thumbnailDifficultyMaxViaFerrata = difficultyViaFerrataMax,
        thumbnailSkitourenUrl = thumbnailSkitourenUrl,
        thumbnailSkitourenBlurHash = thumbnailSkitourenBlurHash,
        thumbnailDifficultyMinSkitouren = difficultySkitourenMin,
        thumbnailDifficultyMaxSkitouren = difficultySkitourenMax,
        thumbnailSchneeschuhtourenUrl = thumbnailSchneeschuhtourenUrl,
        thumbnailSchneeschuhtourenBlurHash = thumbnailSchneeschuhtourenBlurHash,
        thumbnailDifficultyMinSchneeschuhtouren = difficultySchneeschuhtourenMin,
        thumbnailDifficultyMaxSchneeschuhtouren = difficultySchneeschuhtourenMax,
        routeCountBergwandern = routeCountBergwandern,
        routeCountHochtouren = routeCountHochtouren,
        routeCountSportklettern = routeCountSportklettern,
        routeCountAlpinklettern = routeCountAlpinklettern,
        routeCountViaFerrata = routeCountViaFerrata,
        routeCountSkitouren = routeCountSkitouren,
        routeCountSchneeschuhtouren = routeCountSchneeschuhtouren,
        disciplines = disciplines,
        coordinate = coord
    )
}


fun DestinationCollection.toDestinationEntities(): List<Destination2> {
    val hutEntities = huts.map { it.toHutEntity() }
    val destinationEntities = destinations.map { it.toDestinationEntity() }
    // Huts come first, then destinations, each in source order. Ids are not deduplicated, and
    // empty inputs give an empty list.
    return listOf(hutEntities, destinationEntities).flatten()
}

/**
 * The route mappers share one renaming: identifier becomes id, title becomes name, isNormalRoute
 * becomes isNormalOrMainRoute and destinationAltitude becomes altitude. Here the single difficulty
 * goes to difficultyAWJ.
 */
fun BergwandernRoute.toBergwandernEntity(): BergwandernRoute2 {
    return BergwandernRoute2(
        id = identifier,
        destinationId = destinationId,
        name = title,
        isNormalOrMainRoute = isNormalRoute,
        region = region,
        thumbnailUrl = thumbnailUrl,
        thumbnailBlurHash = thumbnailBlurHash,
        isPaid = isPaid,
        boundingBox = boundingBox,
        isAccessExit = isAccessExit,
        lastModified = lastModified,
        availableLanguages = availableLanguages,
        ascentMeters = ascentMeters,
        ascentMinutesMin = ascentDurationMinutesMin,
        ascentMinutesMax = ascentDurationMinutesMax,
        descentMeters = descentMeters,
        descentMinutesMin = descentDurationMinutesMin,
        descentMinutesMax = descentDurationMinutesMax,
        difficultyAWJ = difficulty,
        altitude = destinationAltitude
    )
}

/**
 * Same fields as Bergwandern, but the difficulty is stored as difficultyCAS.
 */
fun HochtourenRoute.toHochtourenEntity(): HochtourenRoute2 {
    return HochtourenRoute2(
        id = identifier,
        destinationId = destinationId,
        name = title,
        isNormalOrMainRoute = isNormalRoute,
        region = region,
        thumbnailUrl = thumbnailUrl,
        thumbnailBlurHash = thumbnailBlurHash,
        isPaid = isPaid,
        boundingBox = boundingBox,
        isAccessExit = isAccessExit,
        lastModified = lastModified,
        availableLanguages = availableLanguages,
        ascentMeters = ascentMeters,
        ascentMinutesMin = ascentDurationMinutesMin,
        ascentMinutesMax = ascentDurationMinutesMax,
        descentMeters = descentMeters,
        descentMinutesMin = descentDurationMinutesMin,
        descentMinutesMax = descentDurationMinutesMax,
        difficultyCAS = difficulty,
        altitude = destinationAltitude
    )
}

/**
 * One entity type covers both climbing kinds, and isAlpinklettern is kept as the alpinklettern
 * flag. Difficulty is a min/max pair stored as difficultyFrenchMin and difficultyFrenchMax. The
 * minute ranges keep their source names.
 */
fun KletternRoute.toKletternEntity(): KletternRoute2 {
    return KletternRoute2(
        id = identifier,
        destinationId = destinationId,
        name = title,
        isNormalOrMainRoute = isNormalRoute,
        region = region,
        thumbnailUrl = thumbnailUrl,
        thumbnailBlurHash = thumbnailBlurHash,
        isPaid = isPaid,
        boundingBox = boundingBox,
        isAccessExit = isAccessExit,
        lastModified = lastModified,
        availableLanguages = availableLanguages,
        difficultyFrenchMin = difficultyMin,
        difficultyFrenchMax = difficultyMax,
        altitude = destinationAltitude,
        ascentMinutesMin = ascentMinutesMin,
        ascentMinutesMax = ascentMinutesMax,
        descentMinutesMin = descentMinutesMin,
        descentMinutesMax = descentMinutesMax,
        pitches = pitches,
        expositions = expositions,
        heightClimbingWall = heightClimbingWall,
        rockType = rockType,
        alpinklettern = isAlpinklettern,
        sportkletternDifficultyGroups = sportkletternDifficultyGroups
    )
}

/**
 * Keeps one duration range and altitudeGain instead of separate ascent and descent figures.
 */
fun ViaFerrataRoute.toViaFerrataEntity(): ViaFerrataRoute2 {
    return ViaFerrataRoute2(
        id = identifier,
        destinationId = destinationId,
        name = title,
        isNormalOrMainRoute = isNormalRoute,
        region = region,
        thumbnailUrl = thumbnailUrl,
        thumbnailBlurHash = thumbnailBlurHash,
        isPaid = isPaid,
        boundingBox = boundingBox,
        isAccessExit = isAccessExit,
        lastModified = lastModified,

        availableLanguages = availableLanguages,
        difficultyMin = difficultyMin,
        difficultyMax = difficultyMax,
        altitude = destinationAltitude,
        durationMinutesMin = durationMinutesMin,
        durationMinutesMax = durationMinutesMax,
        altitudeGain = altitudeGain
    )
}

/**
 * Difficulty is stored as difficultySAB. Unlike Bergwandern, expositions are also kept.
 */
fun SchneeschuhtourenRoute.toSchneeschuhtourenEntity(): SchneeschuhtourenRoute2 {
    return SchneeschuhtourenRoute2(
        id = identifier,
        destinationId = destinationId,
        name = title,
        isNormalOrMainRoute = isNormalRoute,
        region = region,
        thumbnailUrl = thumbnailUrl,
        thumbnailBlurHash = thumbnailBlurHash,
        isPaid = isPaid,
        boundingBox = boundingBox,
        isAccessExit = isAccessExit,
        lastModified = lastModified,
        availableLanguages = availableLanguages,
        ascentMeters = ascentMeters,
        ascentMinutesMin = ascentDurationMinutesMin,
        ascentMinutesMax = ascentDurationMinutesMax,
        descentMeters = descentMeters,
        descentMinutesMin = descentDurationMinutesMin,
        descentMinutesMax = descentDurationMinutesMax,
        difficultySAB = difficulty,
        expositions = expositions,
        altitude = destinationAltitude
    )
}

/**
 * Keeps ascent minutes but no descent minutes. Difficulty is stored as difficultyWS.
 */
fun SkitourenRoute.toSkitourenEntity(): SkitourenRoute2 {
    return SkitourenRoute2(
        id = identifier,
        destinationId = destinationId,
        name = title,
        isNormalOrMainRoute = isNormalRoute,
        region = region,
        thumbnailUrl = thumbnailUrl,
        thumbnailBlurHash = thumbnailBlurHash,
        isPaid = isPaid,
        boundingBox = boundingBox,
        isAccessExit = isAccessExit,
        lastModified = lastModified,
        availableLanguages = availableLanguages,
        difficultyWS = difficulty,
        altitude = destinationAltitude,
        ascentMinutesMin = ascentMinutesMin,
        ascentMinutesMax = ascentMinutesMax,
        ascentMeters = ascentMeters,
        descentMeters = descentMeters,
        expositions = expositions
    )
}

fun RouteCollection.toRouteEntities(): List<Route2> {
    // flatMap over a one-element list gives the same result as map, one entity per source route.
    val bergwandern = this.routesBergwandern.flatMap { listOf(it.toBergwandernEntity()) }
    val hochtouren = this.routesHochtouren.flatMap { listOf(it.toHochtourenEntity()) }
    val klettern = this.routesKlettern.flatMap { listOf(it.toKletternEntity()) }
    val viaFerrata = this.routesViaFerrata.flatMap { listOf(it.toViaFerrataEntity()) }
    val skitouren = this.routesSkitouren.flatMap { listOf(it.toSkitourenEntity()) }
    val schneeschuhtouren = this.routesSchneeschuhtouren.flatMap { listOf(it.toSchneeschuhtourenEntity()) }

    // Output is grouped by discipline in a fixed order. For example, 2 Bergwandern routes and 1
    // Klettern route give three items with Bergwandern first. Skitouren come before
    // Schneeschuhtouren here.
    return listOf(bergwandern, hochtouren, klettern, viaFerrata, skitouren, schneeschuhtouren).flatten()
}
