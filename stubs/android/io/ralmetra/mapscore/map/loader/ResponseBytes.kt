// Stand-in for the map SDK (no real rendering).
package io.ralmetra.mapscore.map.loader

class ResponseBytes(val bytes: ByteArray)
