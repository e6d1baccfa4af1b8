package app.layers.compose

import feature.tours.layers.LayersListener

/**
 * Forwards each reported height unchanged to onStateChanged.
 */
internal class OpacityChangeListener(private val layersListener: LayersListener) : (Int) -> Unit {
    override fun invoke(height: Int) = layersListener.onStateChanged(height)
}
