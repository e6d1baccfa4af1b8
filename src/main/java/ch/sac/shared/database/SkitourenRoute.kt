/*
 * Holds one route's data as mutable properties; as a data class it gets equality, hashCode, copy
 * and toString over all twenty constructor fields.
 */
package ch.sac.shared.database

import io.ralmetra.mapscore.shared.map.coordinates.RectCoord

/**
 * Nullable fields such as thumbnailBlurHash and the ascent figures may be absent; copy() shares
 * the two ArrayLists by reference.
 */
data class SkitourenRoute (
    var identifier : Long,
    var destinationId : Long,
    var title : LocalizedString,
    var isNormalRoute : Boolean,
    var difficulty : SkitourenDifficulty,
    var region : Region,
    var thumbnailUrl : String,
    var thumbnailBlurHash : String?,
    var destinationAltitude : Int,
    var ascentMinutesMin : Int?,
    var ascentMinutesMax : Int?,
    var ascentMeters : Int?,
    var descentMeters : Int?,
    var boundingBox : RectCoord,
    var isPaid : Boolean,
    var expositions : ArrayList<Exposition>,
    var isAccessExit : Boolean,
    var sacVersion : Long,
    var lastModified : Long,
    var availableLanguages : ArrayList<Language>
)
