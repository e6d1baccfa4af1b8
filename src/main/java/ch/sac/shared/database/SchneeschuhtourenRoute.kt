/*
 * Mutable record of one route's identity, title, grading, region, thumbnail, timings, extent and
 * version stamps; as a data class, its equals, hashCode and copy use every constructor field.
 */
package ch.sac.shared.database

import io.ralmetra.mapscore.shared.map.coordinates.RectCoord

import java.util.ArrayList

data class SchneeschuhtourenRoute(
    var identifier: Long,
    var destinationId: Long,
    var title: LocalizedString,
    var isNormalRoute: Boolean,
    var difficulty: SchneeschuhtourenDifficulty,
    var region: Region,
    var thumbnailUrl: String,
    var thumbnailBlurHash: String?,
    var destinationAltitude: Int,
    var ascentDurationMinutesMin: Int?,
    var ascentDurationMinutesMax: Int?,
    var descentDurationMinutesMin: Int?,
    var descentDurationMinutesMax: Int?,
    var ascentMeters: Int?,
    var descentMeters: Int?,
    var boundingBox: RectCoord,
    var isPaid: Boolean,
    var expositions: ArrayList<Exposition>,
    var isAccessExit: Boolean,
    var sacVersion: Long,
    var lastModified: Long,
    var availableLanguages: ArrayList<Language>
)
