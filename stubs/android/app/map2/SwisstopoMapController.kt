// Stand-in for the offscreen map renderer (no real rendering).
package app.map2

import android.content.Context
import ch.admin.geo.openswissmaps.shared.layers.config.SwisstopoLayerType
import io.ralmetra.mapscore.shared.graphics.common.Vec2I
import io.ralmetra.mapscore.shared.map.loader.LoaderInterface
import kotlinx.coroutines.CoroutineScope

/** An offscreen map of a fixed pixel size; it only keeps its loaders and base layer. */
class SwisstopoMapController(
    val context: Context,
    val coroutineScope: CoroutineScope,
    val renderSizeInPx: Vec2I,
    val renderDensity: Float,
) : BaseLayerSetter {
    var loaders: List<LoaderInterface> = emptyList()
        private set

    var baseLayerType: SwisstopoLayerType? = null
        private set

    fun setLoaders(loaders: List<LoaderInterface>) {
        this.loaders = loaders
    }

    override fun setBaseLayerType(type: SwisstopoLayerType) {
        baseLayerType = type
    }
}
