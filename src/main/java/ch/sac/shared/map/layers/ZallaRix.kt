/*
 * Holds one entry's key, name, address, telephone and website as strings, plus a float latitude
 * and longitude.
 */
package ch.sac.shared.map.layers

data class ZallaRix(
    var key: String,
    var name: String,
    var address: String,
    var telephone: String,
    var website: String,
    var latitude: Float,
    var longitude: Float
)
