// Stand-in for the map SDK (no real rendering).
package io.ralmetra.smartdrawing.smartdrawing

abstract class ElevationProvider
