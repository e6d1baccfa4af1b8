// Stand-in for the map SDK (no real rendering).
package io.ralmetra.mapscore.shared.graphics.shader

abstract class ShaderProgramInterface
