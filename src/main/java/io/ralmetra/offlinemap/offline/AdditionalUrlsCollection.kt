/*
 * Holds per-layer lists of additional URLs together with a size in bytes.
 */
package io.ralmetra.offlinemap.offline

data class AdditionalUrlsCollection (

    var urls: ArrayList<AdditionalUrlsLayer>,

    var totalSizeInBytes: Long
)
