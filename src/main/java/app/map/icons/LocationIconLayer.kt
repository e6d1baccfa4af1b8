/*
 * Shows a fixed set of location icons on a map layer while the zoom value is below
 * SHOW_ZOOM_LEVEL, and removes them otherwise. Callers add [layer] to the map and pass every new
 * zoom value to updateIcons. The icons list caches what is on the layer, so icons are built and
 * handed to the layer once each time the zoom enters that range. All icons share one bitmap drawn
 * at its pixel size, and a confirmed tap on any of them calls the click listener without saying
 * which one was hit.
 */
package app.map.icons

import android.content.Context
import ch.sac_cas.R
import io.ralmetra.mapscore.shared.graphics.common.Vec2F
import io.ralmetra.mapscore.shared.map.LayerInterface
import io.ralmetra.mapscore.shared.map.coordinates.Coord
import io.ralmetra.mapscore.shared.map.coordinates.CoordinateSystemIdentifiers
import io.ralmetra.mapscore.shared.map.layers.icon.IconFactory
import io.ralmetra.mapscore.shared.map.layers.icon.IconInfoInterface
import io.ralmetra.mapscore.shared.map.layers.icon.IconLayerCallbackInterface
import io.ralmetra.mapscore.shared.map.layers.icon.IconLayerInterface
import io.ralmetra.mapscore.shared.map.layers.icon.IconType

/**
 * Icon layer showing locations of interest as icons on the map, and showing/hiding them depending of
 * the zoom level.
 */
class LocationIconLayer(context: Context, private val onIconClickedListener: () -> Unit) {
    /**
     * Created once per instance, and the click callback is attached before the layer is exposed
     * through [layer].
     */
    private val iconLayer: IconLayerInterface =
        IconLayerInterface.create().apply {
            setCallbackHandler(
                object : IconLayerCallbackInterface() {
                    // Returning true marks the click as handled, and the listener receives nothing
                    // about which of the tapped icons triggered it.
                    override fun onClickConfirmed(icons: ArrayList<IconInfoInterface>): Boolean {
                        onIconClickedListener.invoke()
                        return true
                    }
                },
            )
        }

    /**
     * The drawable is loaded once per layer, and the !! throws at construction if getDrawable
     * returns null.
     */
    private val icon = io.ralmetra.mapscore.graphics.BitmapTexture(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_golden_chamois)!!)
    /**
     * Mirrors the icons currently set on the layer; empty means nothing is shown, which is the
     * signal updateIcons uses to rebuild.
     */
    private val icons = ArrayList<IconInfoInterface>()

    val layer: LayerInterface
        get() = iconLayer.asLayerInterface()

    /** Add or remove the icons depending of the current [zoom] level. */
    fun updateIcons(zoom: Double) {
        if (zoom < SHOW_ZOOM_LEVEL) {
            // Guard so repeated calls below the threshold don't recreate and re-set the same icons
            // every time.
            if (icons.isEmpty()) {
                LOCATIONS.forEach { (id, coord) ->
                    icons.add(createIcon(id, coord))
                }
                // Passes a copy, so the list held by the layer is a different instance from
                // [icons], which is cleared later.
                iconLayer.setIcons(ArrayList(icons))
            }
        } else {
            // Layer and cache are both cleared so the next call below the threshold rebuilds; e.g.
            // zoom 5000 clears, then zoom 2000 recreates all three icons.
            iconLayer.clear()
            icons.clear()
        }
    }

    /** Create an [id] icon at the given [coord]. */
    private fun createIcon(
        id: String,
        coord: Coord,
    ): IconInfoInterface =
        IconFactory.createIcon(
            id,
            coord,
            icon,
            Vec2F(icon.imageWidth.toFloat(), icon.imageHeight.toFloat()),
            IconType.INVARIANT,
        )

    companion object {
        /** Show the icons only while the zoom level is below this value. */
        private const val SHOW_ZOOM_LEVEL = 3000.0

        // Icon positions keyed by icon id, as EPSG:2056 x/y values with a z of 0.
        private val LOCATIONS =
            mapOf(
                "ubique" to
                    Coord(
                        CoordinateSystemIdentifiers.EPSG2056(),
                        2683455.0,
                        1247782.625,
                        0.0,
                    ),
                "sac" to
                    Coord(
                        CoordinateSystemIdentifiers.EPSG2056(),
                        2599820.0,
                        1198918.0,
                        0.0,
                    ),
                "olten" to
                    Coord(
                        CoordinateSystemIdentifiers.EPSG2056(),
                        2635433.0,
                        1244668.0,
                        0.0,
                    ),
            )
    }
}
