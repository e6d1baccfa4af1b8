/*
 * Carries one route's titles, grading, region, timing ranges and map extent as a plain mutable
 * record with no logic of its own.
 */
package ch.sac.shared.database

import io.ralmetra.mapscore.shared.map.coordinates.RectCoord

/**
 * Equality and hashCode span every property, so mutating one after using the object as a map key
 * loses it.
 */
data class HochtourenRoute(
    var identifier: Long,
    var destinationId: Long,
    var title: LocalizedString,
    var isNormalRoute: Boolean,
    var difficulty: HochtourenDifficulty,
    var region: Region,
    var thumbnailUrl: String,
    var thumbnailBlurHash: String?,
    var destinationAltitude: Int,
    var ascentMeters: Int?,
    var descentMeters: Int?,
    var ascentDurationMinutesMin: Int?,
    var ascentDurationMinutesMax: Int?,
    var descentDurationMinutesMin: Int?,
    var descentDurationMinutesMax: Int?,
    var boundingBox: RectCoord,
    var isPaid: Boolean,
    var isAccessExit: Boolean,
    var sacVersion: Long,
    var lastModified: Long,
    var availableLanguages: ArrayList<Language>,
)
