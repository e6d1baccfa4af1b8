/*
 * Describes map-layer legends as a closed set of Android resource ids, so a when over LegendInfo
 * can cover every subtype without an else branch. The three fixed objects carry a title, link and
 * source but no image, while the two data classes take their ids from the caller and add extra
 * fields. linkUrl is a string resource id, not a URL.
 */
package legend

import androidx.compose.ui.unit.Dp
import ch.sac_cas.R

sealed class LegendInfo(
    open val titleId: Int,
    open val imageId: Int?,
    open val linkUrl: Int?,
    open val sourceId: Int
) {

    object GuruLegendInfo : LegendInfo(
        R.string.layers_legend_guru_title,
        null,
        R.string.layers_legend_guru_link,
        R.string.layers_legend_guru_author)

    object AvalancheTerrainLegendInfo : LegendInfo(
        R.string.layers_legend_avalanche_terrain_title,
        null,
        R.string.layers_legend_avalanche_terrain_url,
        R.string.layers_legend_avalanche_terrain_author)

    object ZallarixLegendInfo : LegendInfo(
        R.string.layers_legend_zallarix_title,
        null,
        R.string.layers_legend_zallarix_link,
        R.string.layers_legend_zallarix_author)

    /**
     * descriptionId must always be given, while height defaults to null.
     */
    data class SwisstopoLegendInfo constructor(
        override val titleId: Int,
        override val imageId: Int?,
        override val linkUrl: Int?,
        override val sourceId: Int,
        val descriptionId: Int,
        val height: Dp? = null
    ) : LegendInfo(titleId, imageId, linkUrl, sourceId)

    /**
     * Narrows imageId and linkUrl to non-null Int, so this legend always has an image and a link;
     * scaleValues holds labels supplied by the caller.
     */
    data class ExoLabsLegendInfo constructor(
        override val titleId: Int,
        override val imageId: Int,
        override val linkUrl: Int,
        override val sourceId: Int,
        val scaleValues: List<String>,
   ) : LegendInfo(titleId, imageId, linkUrl, sourceId)
}
