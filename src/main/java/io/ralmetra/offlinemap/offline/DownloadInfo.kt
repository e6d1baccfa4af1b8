package io.ralmetra.offlinemap.offline

import io.ralmetra.mapscore.shared.map.coordinates.Coord

/**
 * Each inner list in offlineRegions is one polygon of Coord points; the outer list may be null.
 */
data class DownloadInfo (

    /**
     * The download size
     */
    var diskSpace: Long,

    /**
     * The area of the download region
     */
    var mapArea: Float,

    /**
     * False if not enough space on device
     */
    var isEnoughSpaceLeft: Boolean,

    /**
     * polygons defining the download region
     */
    var offlineRegions: ArrayList<ArrayList<Coord>>?
)
