/*
 * Map helpers: resource and name lookups for layer types, plus geometry on mapscore coordinates
 * and a Compose color conversion. The geometry functions treat y as growing upward, so a
 * rectangle's topLeft holds the smallest x and largest y and bottomRight the opposite.
 * getBoundingRect and getBoundingRectOfRects produce rectangles in that shape, and
 * expandRectByPercentage expects it. Only the first element's coordinate system is read; all
 * inputs are assumed to share it, and no conversion is done.
 */
package app.discipline

import ch.admin.geo.openswissmaps.shared.layers.config.SwisstopoLayerType
import ch.sac.shared.map.SacLayerType
import ch.sac.shared.map.layers.SacLayerNames
import ch.sac_cas.R
import io.ralmetra.mapscore.shared.graphics.common.Color
import io.ralmetra.mapscore.shared.map.coordinates.Coord
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt
import androidx.compose.ui.graphics.Color as ComposeColor

fun SacLayerType.getLayerLabelRes(): Int {
    return when (this) {
        SacLayerType.SAC_DESTINATIONS -> R.string.label_layer_destinations
        SacLayerType.SAC_ROUTEN -> R.string.label_layer_routen
        SacLayerType.WANDERWEGE -> R.string.label_layer_wanderwege
        SacLayerType.GESPERRTE_WANDERWEGE -> R.string.label_layer_gesperrte_wanderwege
        SacLayerType.SCHUTZBESTIMMUNGEN -> R.string.label_layer_schutzbestimmungen
        SacLayerType.ZUSTANDSWARNUNGEN -> R.string.label_layer_zustandswarnungen
        SacLayerType.GESTEINSZONENKARTE -> R.string.label_layer_gesteinszonen
        SacLayerType.OV_HALTESTELLEN -> R.string.label_layer_ov_haltestellen
        SacLayerType.HERDENSCHUTZHUNDE -> R.string.label_layer_herdenschutzhunde
        SacLayerType.SCHIESSANZEIGEN -> R.string.label_layer_schiessanzeigen
        SacLayerType.WILDTIERSCHUTZGEBIETE -> R.string.label_layer_wildtier_schutzgebiete
        SacLayerType.WILDRUHEZONEN -> R.string.label_layer_wildruhezonen
        SacLayerType.HANGNEIGUNG -> R.string.label_layer_hangneigung
        SacLayerType.SCHNEEHOEHE -> R.string.label_layer_schneehoehe
        SacLayerType.SKITOURENGURU -> R.string.label_layer_skitourenguru
        SacLayerType.SKITOURENGURU_AVALANCHE_TERRAIN -> R.string.label_layer_skitourenguru_avalanche_terrain
        SacLayerType.ZALLARIX -> R.string.label_layer_zallarix
        SacLayerType.SWISSTOPO_SKITOUREN -> R.string.label_layer_swisstopo_skitouren
    }
}

fun SwisstopoLayerType.getLayerName(): String {
    return when (this) {
        SwisstopoLayerType.PIXELKARTE_FARBE -> SacLayerNames.LAYER_PIXELKARTE_FARBE
        SwisstopoLayerType.SWISSIMAGE -> SacLayerNames.LAYER_LUFTBILD
        else -> ""
    }
}

fun SwisstopoLayerType.getBaseLayerImageRes(): Int {
    return when (this) {
        SwisstopoLayerType.PIXELKARTE_FARBE -> R.drawable.layers_landeskarte
        SwisstopoLayerType.SWISSIMAGE -> R.drawable.layers_luftbild
        else -> 0
    }
}

fun SwisstopoLayerType.getBaseLayerLabelRes(): Int {
    return when (this) {
        SwisstopoLayerType.PIXELKARTE_FARBE -> R.string.label_base_layer_topographic
        SwisstopoLayerType.SWISSIMAGE -> R.string.label_base_layer_aerial
        else -> 0
    }
}

fun List<Coord>.getCentroid(): Coord? {
    if (this.isEmpty()) return null

    val system = this.first().systemIdentifier

    // This is the plain mean of the points, not an area-weighted centroid. For example, (0,0),
    // (2,0), (2,2) gives (4/3, 2/3). z is always set to 0.
    val centerX = this.map { it.x }.average()
    val centerY = this.map { it.y }.average()

    return Coord(system, centerX, centerY, 0.0)
}

fun Coord.distanceBetween(other: Coord): Float {
    // Planar Euclidean distance in coordinate units, ignoring z and the coordinate system. The
    // differences are narrowed to Float before squaring. Example: (0,0) to (3,4) gives 5.
    return sqrt((other.x - x).toFloat().pow(2) + (other.y - y).toFloat().pow(2))
}

fun List<Coord>.getBoundingRect(): RectCoord? {
    if (isEmpty()) return null

    val system = first().systemIdentifier

    // Points (1,5) and (4,2) give topLeft (1,5) and bottomRight (4,2).
    return RectCoord(
        Coord(
            system,
            minOf { it.x },
            maxOf { it.y },
            0.0,
        ),
        Coord(
            system,
            maxOf { it.x },
            minOf { it.y },
            0.0,
        )
    )
}

fun List<RectCoord>.getBoundingRectOfRects(): RectCoord? {
    if (isEmpty()) return null

    // A single rectangle is returned as the same instance and is not normalised.
    if (size == 1) return single()

    val system = first().topLeft.systemIdentifier

    // Minimum x and maximum y are read only from the topLeft corners, and the other extremes only
    // from the bottomRight corners. This is correct only if each input rectangle already has the
    // orientation described above.
    return RectCoord(
        Coord(
            system,
            minOf { it.topLeft.x },
            maxOf { it.topLeft.y },
            0.0,
        ),
        Coord(
            system,
            maxOf { it.bottomRight.x },
            minOf { it.bottomRight.y },
            0.0,
        )
    )
}

fun RectCoord.expandRectByPercentage(percentage: Float): RectCoord {
    val widthFromTo = abs(topLeft.x - bottomRight.x)
    // percentage is a fraction added on each side. 0.1 on a width of 100 adds 10 left and 10
    // right, giving a width of 120. A negative value shrinks the rectangle.
    val xMargin = widthFromTo * percentage
    val heightFromTo = abs(topLeft.y - bottomRight.y)
    val yMargin = heightFromTo * percentage

    return RectCoord(
        Coord(
            topLeft.systemIdentifier,
            topLeft.x - xMargin,
            topLeft.y + yMargin,
            topLeft.z
        ),
        Coord(
            bottomRight.systemIdentifier,
            bottomRight.x + xMargin,
            bottomRight.y - yMargin,
            bottomRight.z
        ),
    )
}

fun ComposeColor.toColor(): Color {
    // The Compose channel values are passed through unchanged, in the order red, green, blue,
    // alpha.
    return Color(this.red, this.green, this.blue, this.alpha)
}
