package ch.sac.shared.database

import io.ralmetra.mapscore.shared.map.coordinates.RectCoord

/** Climbing route. */
data class KletternRoute(
    /** Unique identifier. */
    var identifier: Long,

    /** Identifier of a destination. */
    var destinationId: Long,

    /** Route title (localized). */
    var title: LocalizedString,

    /** `true` if normal route; `false` if variant. */
    var isNormalRoute: Boolean,

    /** Lowest difficulty grade of the route. */
    var difficultyMin: KletternDifficulty,

    /** Highest difficulty grade of the route. */
    var difficultyMax: KletternDifficulty,

    var region: Region,

    /** URL of the thumbnail image. */
    var thumbnailUrl: String,

    /** BlurHash placeholder of the `thumbnailUrl` */
    var thumbnailBlurHash: String?,

    /** Altitude of the associated destination. */
    var destinationAltitude: Int,

    /** Minimum ascent time (in minutes). */
    var ascentMinutesMin: Int?,

    /** Maximum ascent time (in minutes). */
    var ascentMinutesMax: Int?,

    /** Minimum descent time (in minutes). */
    var descentMinutesMin: Int?,

    /** Maximum descent time (in minutes). */
    var descentMinutesMax: Int?,

    /** Number of pitches. */
    var pitches: Int?,

    /** Boundary Box. */
    var boundingBox: RectCoord,

    /** `true` if fee required; `false` otherwise. */
    var isPaid: Boolean,

    /** A list of [Exposition]. */
    var expositions: ArrayList<Exposition>,

    /** Height of the climbing wall, as text. */
    var heightClimbingWall: String?,

    var rockType: RockType,

    var isAccessExit: Boolean,

    var isAlpinklettern: Boolean,

    var sportkletternDifficultyGroups: SportkletternDifficultyGroups?,

    /** SAC server version of this route. */
    var sacVersion: Long,

    /** Time of the last modification. */
    var lastModified: Long,

    /** The languages that this route has a translation for */
    var availableLanguages: ArrayList<Language>,
)
