package app.layers.compose

import feature.tours.layers.LayersListener

/**
 * Forwards each reported height unchanged to onSlide.
 */
internal class SliderChangeListener(private val layersListener: LayersListener) : (Int) -> Unit {
    override fun invoke(height: Int) = layersListener.onSlide(height)
}
