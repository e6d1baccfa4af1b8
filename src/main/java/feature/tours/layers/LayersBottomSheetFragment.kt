/*
 * Hosts the map layers panel inside the shared bottom sheet. A Compose screen renders the
 * activity-scoped layers view model's state. An anonymous listener sends user actions back into
 * that view model, or into the sheet host's peek height, half-expanded ratio and detail
 * navigation. While the view is started, the same state flow also sets the sheet's background
 * colour. After the first real layout, the expanded offset and the scroll view's bottom padding
 * are set to a quarter of the measured height.
 */
package feature.tours.layers

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.activityViewModels
import app.databinding.FragmentScrollableComposeViewBinding
import app.discipline.collectWhenStarted
import app.discipline.disciplineLightColorResId
import app.discipline.replaceFragmentWithBottomSheet
import app.layers.compose.LayersScreen
import app.navigation.AnalyticsEvent
import app.navigation.Destination2
import app.theme.AppTheme
import app.ui.BaseBottomSheetFragment
import app.ui.ToolbarAction as SheetAction
import ch.admin.geo.openswissmaps.shared.layers.config.SwisstopoLayerType
import ch.sac.feature.tours.layers.LayersViewModel
import ch.sac.feature.tours.map.MapViewModel
import ch.sac.shared.database.Discipline
import ch.sac.shared.map.SacLayerType
import ch.sac_cas.R
import details.LayerDetailsFragment
import kotlinx.coroutines.flow.update
import kotlin.math.roundToInt

class LayersBottomSheetFragment :
    BaseBottomSheetFragment<FragmentScrollableComposeViewBinding>(FragmentScrollableComposeViewBinding::inflate) {
    override val screenTracker: Destination2.LayersDestination get() = Destination2.LayersDestination

    private val layersViewModel by activityViewModels<LayersViewModel>()
    private val mapViewModel by activityViewModels<MapViewModel>()

    /**
     * Receives both sheet-state callbacks and screen actions; a discipline change is tracked for
     * analytics before the filter is applied.
     */
    private val layersListener = object : LayersListener {

        override fun onStateChanged(state: Int) {
            bottomSheetHostViewModel.peekHeight.update { state }
        }

        override fun onBaseLayerSelected(baseLayer: SwisstopoLayerType) {
            layersViewModel.setBaseLayer(baseLayer)
        }

        override fun onMapLayerToggled(mapLayer: SacLayerType, enabled: Boolean) {
            // Every layer toggle first sets the skitourenguru flag to true, whether the layer is
            // switched on or off, while a discipline change sets it to false.
            layersViewModel.setSkitourenguruEnabled(true)
            layersViewModel.setLayerEnabled(mapLayer, enabled)
        }

        override fun onDisciplinesChanged(disciplines: Set<Discipline>) {
            publishDisciplineSummary(disciplines)
            layersViewModel.setSkitourenguruEnabled(false)
            layersViewModel.setDisciplineFilter(disciplines)
        }

        override fun onSlide(offset: Int) {
            // The slide offset is converted by convertHalfExpandedHeightToRatio before being
            // stored as the half-expanded ratio.
            bottomSheetHostViewModel.halfExpandedRatio.update { convertHalfExpandedHeightToRatio(offset) }
        }

        override fun onMapLayerDetailsRequested(mapLayer: SacLayerType) {
            // Replaces this sheet with the chosen layer's detail sheet in the shared container,
            // under LayerDetailsFragment.tag.
            parentFragmentManager.replaceFragmentWithBottomSheet(
                containerId = R.id.bottomSheetFragmentContainer,
                newFragment = LayerDetailsFragment.newInstance(mapLayer),
                tag = LayerDetailsFragment.tag
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bottomSheetHostViewModel.actionButton.value = SheetAction.CloseAction
    }

    override fun onStart() {
        super.onStart()
        // onStart runs after onViewCreated, so the buttons hidden there are shown again on every
        // start.
        mapViewModel.updateControlsState(showLayersButton = true, showSmartDrawingButton = true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bottomSheetHostViewModel.title.value = getString(R.string.layers_title)

        val rootView = binding.root

        rootView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val width = rootView.measuredWidth
                val height = rootView.measuredHeight
                // Layout can report a zero size before the sheet is measured, so this waits for
                // real dimensions and then removes itself, running the setup once per view.
                if (width > 0 && height > 0) {
                    rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    val bottomSheetHeight = rootView.measuredHeight
                    val expansionRatio = 0.25

                    // A measured height of 800 px gives an expanded offset of 200 px, and the same
                    // value becomes the scroll view's bottom padding.
                    val newValue = (bottomSheetHeight * expansionRatio).roundToInt()
                    bottomSheetHostViewModel.expandedOffset.update { newValue }

                    binding.scrollView.apply {
                        setPaddingRelative(
                            paddingStart, paddingTop, paddingEnd, newValue
                        )
                    }
                }
            }
        })

        mapViewModel.updateControlsState(showLayersButton = false, showSmartDrawingButton = false)

        // Stretches the Compose content to the scroll view's height when the content is shorter.
        binding.scrollView.isFillViewport = true
        binding.composeContent.setContent {
            AppTheme {
                LayersScreen(
                    availableMapLayers = layersViewModel.getAvailableLayers(),
                    viewState = layersViewModel.viewStateFlow.collectAsState(),
                    layersCallback = layersListener
                )
            }
        }

        viewLifecycleOwner.collectWhenStarted(layersViewModel.viewStateFlow) {
            // The sheet background follows the colour of the first selected discipline
            bottomSheetHostViewModel.backgroundColor.update { _ ->
                val disciplineForColor = it.selectedDisciplines?.firstOrNull()
                // A null or empty selection yields no discipline, so the background falls back to
                // white.
                disciplineForColor?.let(Discipline::disciplineLightColorResId)
                    ?: android.R.color.white
            }
        }
    }

    companion object {
        fun newInstance(): LayersBottomSheetFragment = LayersBottomSheetFragment()
        /**
         * The canonical class name, which is non-null for this named top-level class, serves as
         * the fragment tag.
         */
        val tag: String = LayersBottomSheetFragment::class.java.canonicalName!!
    }

    private fun publishDisciplineSummary(disciplines: Set<Discipline>) {
        // A set equal to the current value of disciplinesFlow is reported as "ALLE"; otherwise the
        // names are joined with ", ", so disciplines A and B give "A, B".
        val summary =
            if (disciplines == layersViewModel.disciplinesFlow.value) "ALLE" else disciplines.joinToString { it.name }
        trackEvent(AnalyticsEvent.ChangeMapDiscipline(summary))
    }
}
