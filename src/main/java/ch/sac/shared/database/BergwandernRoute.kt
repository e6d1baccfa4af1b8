/*
 * Holds one route's data as a mutable record; as a data class, its equals, hashCode and copy cover
 * every constructor property.
 */
package ch.sac.shared.database

import io.ralmetra.mapscore.shared.map.coordinates.RectCoord

import java.util.ArrayList

/**
 * Since copy() is shallow, copies share one availableLanguages list; the nullable ascent, descent
 * and duration fields may be left unset.
 */
data class BergwandernRoute (
    var identifier: Long,
    var destinationId: Long,
    var title: LocalizedString,
    var isNormalRoute: Boolean,
    var difficulty: BergwandernDifficulty,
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
    var availableLanguages: ArrayList<Language>

)
