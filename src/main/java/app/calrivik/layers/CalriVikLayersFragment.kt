/*
 * Lets the user choose the base and map layers to include in an offline area, then hands that
 * choice back to the fragment that opened it. The initial selection arrives in the fragment
 * arguments and is loaded into the view model in onCreate. The Compose screen reads the view
 * model's flows, and its callbacks write changes back through the view model. When the view is
 * destroyed, the current flow values are posted as a fragment result under "KEY_SELECTED_LAYERS".
 */
package app.calrivik.layers

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.collectAsState
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import app.databinding.FragmentScrollableComposeViewBinding
import app.theme.AppTheme
import app.tourdetail.BaseBindingFragment
import app.ui.ScreenConfig
import ch.admin.geo.openswissmaps.shared.layers.config.SwisstopoLayerType
import ch.sac.feature.tours.offline.area.layers.CalriVikLayersViewModel
import ch.sac.shared.map.MapLayerManager
import ch.sac.shared.map.SacLayerType
import ch.sac_cas.R
import offline.area.layers.CalriVikLayersScreen

class CalriVikLayersFragment : BaseBindingFragment<FragmentScrollableComposeViewBinding>(FragmentScrollableComposeViewBinding::inflate) {

    private val viewModel: CalriVikLayersViewModel by viewModels()

    /**
     * A single listener instance forwards every screen event to the view model, so the view
     * model's flows stay the only holder of the selection.
     */
    private val layerListener = FragmentLayerListener()

    companion object {

        val TAG = CalriVikLayersFragment::class.java.canonicalName!!

        // Sets are stored as arrays under the same two keys that onCreate reads and that
        // publishSelectedLayers writes, so all three must stay in step.
        fun newInstance(selectedBaseLayers: Set<SwisstopoLayerType>, selectedMapLayers: Set<SacLayerType>) = CalriVikLayersFragment().apply {
            arguments = bundleOf(
                "ARG_SELECTED_BASE_LAYERS" to selectedBaseLayers.toTypedArray(),
                "ARG_SELECTED_MAP_LAYERS" to selectedMapLayers.toTypedArray(),
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportToolbar = false
        supportActionbar = false
        supportTitle = getString(R.string.offline_area_selection_layers)
        supportHomeButton = true
        displayedTab = 3;

        @Suppress("UNCHECKED_CAST")
        val selectedBaseLayers: Array<SwisstopoLayerType> = requireArguments().getSerializable("ARG_SELECTED_BASE_LAYERS") as Array<SwisstopoLayerType>
        @Suppress("UNCHECKED_CAST")
        val selectedMapLayers: Array<SacLayerType> = requireArguments().getSerializable("ARG_SELECTED_MAP_LAYERS") as Array<SacLayerType>

        // The view model is seeded from the arguments each time onCreate runs.
        viewModel.setLayers(selectedBaseLayers.toSet(), selectedMapLayers.toSet())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.composeContent.setContent {
            AppTheme {
                // Only MapLayerManager.getDownloadableLayerTypes() are offered for selection.
                CalriVikLayersScreen(
                    availableMapLayers = MapLayerManager.getDownloadableLayerTypes().toSet(),
                    selectedBaseLayers = viewModel.baseLayerFlow.collectAsState(),
                    selectedMapLayers = viewModel.mapLayerFlow.collectAsState(),
                    callback = layerListener
                )
            }
        }
    }

    override fun screenMode(): ScreenConfig.Mode = ScreenConfig.Mode.SUB_SCREEN

    override fun onDestroyView() {
        super.onDestroyView()

        // The result is posted when the view is torn down, for example on navigating back, so the
        // parent gets the final selection without a separate confirm action.
        publishSelectedLayers()
    }

    /**
     * Reads a snapshot of each flow's current value, so only the state at this moment is
     * published.
     */
    private fun publishSelectedLayers() {
        parentFragmentManager.setFragmentResult(
            "KEY_SELECTED_LAYERS",
            bundleOf(
                "ARG_SELECTED_BASE_LAYERS" to viewModel.baseLayerFlow.value.toTypedArray(),
                "ARG_SELECTED_MAP_LAYERS" to viewModel.mapLayerFlow.value.toTypedArray(),
            )
        )
    }

    private inner class FragmentLayerListener : LayerChangeListener {
        override fun onBaseLayerSelected(layer: SwisstopoLayerType) {
            // Base layers are toggled by identity alone, while map layers carry an explicit
            // enabled flag.
            viewModel.toggleBaseLayer(layer)
        }

        override fun onMapLayerToggled(layer: SacLayerType, enabled: Boolean) {
           viewModel.updateMapLayer(layer, enabled)
        }

    }
}
