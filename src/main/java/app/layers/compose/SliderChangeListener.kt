package app.layers.compose

import feature.tours.layers.LayersListener

/**
 * Forwards each reported height unchanged to onSliderChanged.
 */
internal class SliderChangeListener(private val layersListener: LayersListener) : (Int) -> Unit {
    override fun invoke(height: Int) = layersListener.onSliderChanged(height)
}
