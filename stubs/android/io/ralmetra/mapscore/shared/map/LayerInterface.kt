// Stand-in for the map SDK (no real rendering).
package io.ralmetra.mapscore.shared.map

abstract class LayerInterface
