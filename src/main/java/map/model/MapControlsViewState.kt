/*
 * Holds two map control button flags, both shown by default.
 */
package map.model

data class MapControlsViewState(val showLayersButton: Boolean = true, val showSmartDrawingButton: Boolean = true)
