package ch.sac.shared.map.layers

import io.ralmetra.mapscore.shared.map.coordinates.Coord

/**
 * Holds a station's identifier, name, type string and map coordinate as mutable data-class fields.
 */
data class SbbStation (
  var identifier: String,
  var name: String,
  var type: String,
  var location: Coord
)
