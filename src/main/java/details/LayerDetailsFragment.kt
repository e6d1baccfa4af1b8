/*
 * Shows the legend of one map layer in a bottom sheet. The layer comes from the fragment's
 * arguments, the sheet title is set from the layer's label, and a Compose column shows the
 * legend's title, optional image, source and optional link. The layer type travels as its enum
 * name in the arguments bundle: newInstance writes it, and layerType parses it again on each
 * access. Only three layer types have a legend, so for any other layer the column stays empty and
 * only the title appears.
 */
package details

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.databinding.FragmentScrollableComposeViewBinding
import app.discipline.getLayerLabelRes
import app.navigation.Destination2
import app.theme.AccentColor
import app.theme.AppTheme
import app.theme.BodyTextStyle
import app.theme.detailTextStyle
import app.ui.BaseBottomSheetFragment
import ch.sac.shared.map.SacLayerType
import legend.LegendInfo

/**
 * A sheet with the legend of one map layer: its title, image, source and link, where the layer
 * has a legend.
 */
class LayerDetailsFragment :
    BaseBottomSheetFragment<FragmentScrollableComposeViewBinding>(FragmentScrollableComposeViewBinding::inflate) {

    /**
     * Throws if the arguments or the stored name are missing, or if the name is not a SacLayerType
     * constant, so the fragment must be created through newInstance.
     */
    private val layerType: SacLayerType
        get() = SacLayerType.valueOf(requireArguments().getString(ARG_LAYER_TYPE)!!)

    /**
     * Screen tracking reports which layer's legend is shown.
     */
    override val screenTracker: Destination2.LayerLegend get() = Destination2.LayerLegend(layerType)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the sheet title from the layer's label resource before the content is composed.
        bottomSheetHostViewModel.title.value = getString(layerType.getLayerLabelRes())
        // The legend is looked up once, and the composition uses the captured value.
        val legend = legendInfo(layerType)
        binding.composeContent.setContent {
            AppTheme {
                Column(modifier = Modifier.padding(20.dp)) {
                    // Without a legend, nothing is drawn inside the padded column.
                    if (legend != null) {
                        Text(text = stringResource(legend.titleId), style = BodyTextStyle)
                        // contentDescription is null, so accessibility services treat the image as
                        // decorative.
                        legend.imageId?.let { Image(painterResource(it), contentDescription = null) }
                        Text(text = stringResource(legend.sourceId), style = detailTextStyle)
                        legend.linkUrl?.let {
                            // The same string resource is both the visible link text and the
                            // address that is opened.
                            val url = stringResource(it)
                            // LocalUriHandler is read inside composition, and openUri runs only
                            // when the text is clicked.
                            val uriHandler = LocalUriHandler.current
                            Text(
                                text = url,
                                modifier = Modifier.clickable { uriHandler.openUri(url) },
                                color = AccentColor,
                                style = detailTextStyle
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps exactly three layer types to their legends, and every other type to null.
     */
    private fun legendInfo(layer: SacLayerType): LegendInfo? = when (layer) {
        SacLayerType.SKITOURENGURU -> LegendInfo.GuruLegendInfo
        SacLayerType.SKITOURENGURU_AVALANCHE_TERRAIN -> LegendInfo.AvalancheTerrainLegendInfo
        SacLayerType.ZALLARIX -> LegendInfo.ZallarixLegendInfo
        else -> null
    }

    companion object {
        private const val ARG_LAYER_TYPE = "ARG_LAYER_TYPE"

        /**
         * canonicalName is non-null for a named top-level class, which justifies the !!.
         */
        val tag: String = LayerDetailsFragment::class.java.canonicalName!!

        /**
         * Stores the enum name under ARG_LAYER_TYPE, the key layerType reads back.
         */
        fun newInstance(layerType: SacLayerType) = LayerDetailsFragment().apply {
            arguments = Bundle().apply { putString(ARG_LAYER_TYPE, layerType.name) }
        }
    }
}
