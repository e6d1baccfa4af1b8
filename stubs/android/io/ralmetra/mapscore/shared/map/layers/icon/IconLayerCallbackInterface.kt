// Stand-in for the map SDK (no real rendering).
package io.ralmetra.mapscore.shared.map.layers.icon

abstract class IconLayerCallbackInterface {
    abstract fun onClickConfirmed(icons: ArrayList<IconInfoInterface>): Boolean
}
