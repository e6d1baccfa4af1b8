/*
 * Pairs a layer name with that layer's list of timestamped URLs.
 */
package io.ralmetra.offlinemap.offline

data class AdditionalUrlsLayer (

    var layerName: String,

    var urls: ArrayList<TimestampedUrl>
)
