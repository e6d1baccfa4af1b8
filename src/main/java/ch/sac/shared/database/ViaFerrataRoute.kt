/*
 * Holds one via ferrata route as a record of identifiers, a localized title, minimum and maximum
 * difficulty and duration ranges, region, thumbnail, bounding box, flags and modification info.
 */
package ch.sac.shared.database

import io.ralmetra.mapscore.shared.map.coordinates.RectCoord

/**
 * Equality and hashCode cover every constructor field, and copy() is shallow, so a copied route
 * shares the same availableLanguages list.
 */
data class ViaFerrataRoute(
    var identifier: Long,
    var destinationId: Long,
    var title: LocalizedString,
    var isNormalRoute: Boolean,
    var difficultyMin: ViaFerrataDifficulty,
    var difficultyMax: ViaFerrataDifficulty,
    var accessDifficulty: BergwandernDifficulty?,
    var region: Region,
    var thumbnailUrl: String,
    var thumbnailBlurHash: String?,
    var destinationAltitude: Int,
    var durationMinutesMin: Int?,
    var durationMinutesMax: Int?,
    var altitudeGain: Int?,
    var boundingBox: RectCoord,
    var isPaid: Boolean,
    var isAccessExit: Boolean,
    var sacVersion: Long,
    var lastModified: Long,
    var availableLanguages: ArrayList<Language>
)
