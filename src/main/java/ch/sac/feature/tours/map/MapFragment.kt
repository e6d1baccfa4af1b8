/*
 * Shows the tours map and turns what is picked on it into detail sheets. A tap reaches
 * layerCallback, which hands it to the activity-scoped MapViewModel; the model answers on
 * actionFlow with camera moves or a MapAction.Navigation, which openSelection shows in the
 * BottomSheetHostFragment added in onCreate. onViewCreated must assign layerManager before the
 * flows and coroutines that feed it start, since each of them reads it. The offline-region state,
 * the active overlay and base layers, and the fullscreen state all stream in from view models and
 * are collected only while the view lives.
 */
package ch.sac.feature.tours.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePaddingRelative
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import ch.admin.geo.openswissmaps.view.SwisstopoMapView
import app.database.MetadataDatabaseRepository
import app.databinding.ToursMapBinding
import app.deeplink.DeepLinkTarget
import app.offline2.OfflineDataRepository
import app.offline2.MapLayerConfigSource
import ch.sac.shared.database.Discipline
import io.ralmetra.mapscore.shared.map.layers.tiled.Tiled2dMapLayerConfig
import app.discipline.replaceFragmentWithBottomSheet
import app.ixnofen.IxnoFenFragment
import app.rainbow.destination.RainbowDestinationFragment
import app.sheet.BottomSheetHostFragment
import app.tourdetail.TourDestinationFragment
import app.zallarix.ui.ZallaRixDetailsFragment
import app.map.snapshot.CalriVikDetailsFragment
import app.telnelia.SkitourenguruDetailsFragment
import ch.sac.feature.tours.layers.LayersViewModel
import ch.sac.feature.tours.map.data.ZallaRixBranch
import ch.sac.feature.tours.route.RouteFragment
import ch.sac.shared.database.DalroRaLocation
import ch.sac.shared.map.MapLayerManager
import ch.sac.shared.map.MapLayerManagerCallbackInterface
import app.map.MapResourceCallback
import io.ralmetra.mapscore.shared.map.layers.tiled.raster.wmts.WmtsCapabilitiesResource
import ch.sac.shared.map.layers.DalroRaType
import ch.sac.shared.map.layers.SbbStation
import ch.sac.shared.map.layers.ZallaRix
import dalrora.DalroRaFragment
import feature.tours.layers.LayersBottomSheetFragment
import io.ralmetra.mapscore.shared.map.coordinates.Coord
import norlezo.NorleZoFragment
import solrovo.SolroVoFragment
import app.ui.BaseFragment
import ch.sac.feature.fullscreen.FullscreenViewModel
import ch.sac.shared.map.layers.SacRouteSegmentId
import ch.sac_cas.R
import dagger.hilt.android.AndroidEntryPoint
import io.ralmetra.mapscore.shared.map.camera.MapCamera2dListenerInterface
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import javax.inject.Inject
import kotlin.math.roundToInt
import map.model.NetworkLoader
import map.model.ScaleViewData
import session.SessionStore
import v4.AnimatedView
import v4.FullscreenAnimator
import v4.ViewEdge
import v4.ViewVisibilityAnimator
import zoom.ZoomLevelObserver

@AndroidEntryPoint
class MapFragment : BaseFragment<ToursMapBinding>(BindingInflater) {

    @Inject
    lateinit var sessionStore: SessionStore
    @Inject
    lateinit var metadataRepository: MetadataDatabaseRepository
    @Inject
    lateinit var offlineDataRepository: OfflineDataRepository
    @Inject
    lateinit var networkLoader: NetworkLoader

    /**
     * Scoped to the activity, so this model outlives the view and is shared with any other
     * fragment of the activity that asks for the same type.
     */
    private val viewModel: MapViewModel by activityViewModels()

    private val fullscreenViewModel: FullscreenViewModel by activityViewModels()

    private val layersViewModel: LayersViewModel by activityViewModels()

    /**
     * Bottom padding the map controls animate toward when leaving fullscreen and away from when
     * entering it; it stays 0 unless assigned elsewhere.
     */
    private var bottomInset = 0f

    /** The map's layers: drawn by the layer manager, which reports picks to layerCallback. */
    private lateinit var layerManager: MapLayerManager

    /** The map layers' click handler: the layer manager calls it when a finger picks something on the map. */
    private val layerCallback = object : MapLayerManagerCallbackInterface() {
        // Passes the disciplines selected at the moment of the tap, read from the flow's current
        // value.
        override fun onDestinationsClicked(destinationIds: ArrayList<Long>) =
            viewModel.onDestinationsClicked(destinationIds, layersViewModel.disciplinesFlow.value)
        override fun onRoutesClicked(routeIds: ArrayList<SacRouteSegmentId>) = viewModel.onRoutesClicked(routeIds)
        override fun onPublicTransportStationClicked(station: SbbStation) = viewModel.onStationClicked(station)
        override fun onSkitourenguruRouteClicked(routeId: Long) = viewModel.onTourClicked(routeId)
        // Copies seven fields of the layer's ZallaRix into the feature's own ZallaRixBranch before
        // handing it on.
        override fun onZallarixClicked(zallarix: ZallaRix) = viewModel.onBranchClicked(with(zallarix) {
            ZallaRixBranch(key, name, address, telephone, website, latitude, longitude)
        })
        override fun onProtectionRuleClicked(rule: DalroRaLocation) = viewModel.onDalroRaClicked(DalroRaType.PROTECTION_RULE, rule)
        override fun onSituationWarningClicked(warning: DalroRaLocation) = viewModel.onDalroRaClicked(DalroRaType.SITUATION_WARNING, warning)
        override fun onOfflineMapSelectionChanged(rect: RectCoord) = viewModel.setBoundingBox(rect)
        override fun onRulerChanged(meterPerPixelAtClickCoord: Float, meterPerPixel: Float) = Unit
        // The share of the map width the scale bar takes, e.g. a 220 px bar on a 1100 px map gives
        // 0.2; it reads the binding, so it only works while the view exists.
        override fun rulerWidthRatio(): Float = binding.scaleView.width.toFloat() / binding.toursMapView.width
        override fun onClickOfflineMap(identifier: String) = viewModel.onIdentifierClicked(identifier)
        // A tap on empty map toggles fullscreen; the new state comes back through fullscreenState
        // to setupFullscreenHandling.
        override fun onBaseLayerClick(coord: Coord) = fullscreenViewModel.toggleFullscreen()
        override fun onBaseLayerLongPress(coord: Coord) = Unit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation; after a restore the child manager already holds the sheet host.
        if (savedInstanceState == null) {
            // Primary in both managers, so back reaches the sheets stacked in the host.
            parentFragmentManager.beginTransaction().setPrimaryNavigationFragment(this).commit()
            val host = BottomSheetHostFragment.newInstance()
            childFragmentManager.beginTransaction()
                .add(R.id.bottomSheetFragmentContainer, host, BottomSheetHostFragment.tagName)
                .setPrimaryNavigationFragment(host)
                .commitNow() // at once: a deep link handed on at attach may open a sheet before the view is made
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mapView = binding.toursMapView
        mapView.registerLifecycle(viewLifecycleOwner.lifecycle)
        setupStatusBarBackdrop(binding.statusBarBackdrop)
        setupCameraListener(mapView) { zoom ->
            // The zoom is the scale denominator, so one pixel covers zoom * 0.0254 / dpi metres.
            val widthInPixels = (80 * resources.displayMetrics.density).roundToInt()
            val metersPerPixel = zoom * 0.0254 / resources.displayMetrics.xdpi
            binding.scaleView.setScaleValues(ScaleViewData(widthInPixels, (widthInPixels * metersPerPixel).roundToInt()))
        }
        setupFullscreenHandling(FullscreenAnimator(), fullscreenViewModel.fullscreenState)
        // The !! throws if the map view has no map interface yet; the four-argument callback list
        // ends with false as passed.
        layerManager = MapLayerManager.createWithOpenGl(
            mapView.mapInterface!!, networkLoader,
            MapResourceCallback(requireContext(), WmtsCapabilitiesResource.create(""), viewModel::loadSkitourenguruRiskSymbols),
            layerCallback, false
        )
        // Offline data holds the tiles of the layers that the layer manager configures.
        offlineDataRepository.initializeOfflineManager(networkLoader, object : MapLayerConfigSource {
            override fun getLayerConfigs(discipline: Discipline) = layerManager.getDefaultLayerConfigForDiscipline(discipline)
            // error() throws IllegalStateException when the layer manager knows no config for the
            // identifier.
            override fun getLayerConfig(identifier: String): Tiled2dMapLayerConfig =
                layerManager.getLayerConfigForIdentifier(identifier) ?: error("no layer config for $identifier")
        })
        // The offline areas that the offline sheets show on the map; while a new one is chosen, the
        // offline layer shows its selection and reports it to layerCallback.
        var selectedAreas = HashSet<String>()
        // Each state first clears the previous selection, then stores and marks the new one: {A,B}
        // followed by {B,C} deselects A and B, then selects B and C; any state other than
        // OfflineRegionsWithSelection leaves the set empty.
        viewModel.config.onEach { state ->
            val regions = when (state) {
                is OfflineRegionsState.OfflineIdle -> null
                is OfflineRegionsState.OfflineRegions -> state.regions
                is OfflineRegionsState.OfflineRegionsInSelectionMode -> state.regions
                is OfflineRegionsState.OfflineRegionsWithSelection -> state.regions
            }
            // Must run before selectedAreas is replaced, or the old identifiers would stay marked.
            layerManager.selectOfflineMap(selectedAreas, false)
            selectedAreas = HashSet((state as? OfflineRegionsState.OfflineRegionsWithSelection)?.selectedIdentifiers.orEmpty())
            layerManager.selectOfflineMap(selectedAreas, true)
            // Idle hides the offline layer; otherwise the regions are shown, and selection mode is
            // the only case where showOfflineMapLayer gets true.
            if (regions == null) layerManager.hideOfflineMap() else {
                layerManager.setOfflineMapRegions(ArrayList(regions))
                layerManager.showOfflineMapLayer(state is OfflineRegionsState.OfflineRegionsInSelectionMode)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // Each emission replaces the whole set of active overlays with a fresh copy.
        layersViewModel.overlayLayersFlow.onEach { layerManager.setActiveLayers(HashSet(it)) }.launchIn(viewLifecycleOwner.lifecycleScope)
        layersViewModel.baseLayerFlow.onEach(mapView::setBaseLayerType).launchIn(viewLifecycleOwner.lifecycleScope)
        // The layers draw the destinations and routes of the metadata database and the protection areas.
        viewLifecycleOwner.lifecycleScope.launch { layerManager.setMetadataDatabase(metadataRepository.withDatabase { this }) }
        // The two loads run as separate coroutines, so either one's layer can fill in before the
        // other finishes.
        viewLifecycleOwner.lifecycleScope.launch {
            layerManager.setProtectionRuleData(ArrayList(viewModel.loadProtectionAreas(DalroRaType.PROTECTION_RULE)))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            layerManager.setSituationWarningData(ArrayList(viewModel.loadProtectionAreas(DalroRaType.SITUATION_WARNING)))
        }
        binding.gpsModeButton.attachToFragment(this, null)
        // Sheets go into the same container that holds the sheet host.
        binding.layersButton.setOnClickListener {
            childFragmentManager.replaceFragmentWithBottomSheet(
                R.id.bottomSheetFragmentContainer, LayersBottomSheetFragment.newInstance(), LayersBottomSheetFragment.tag,
                popIfTagOnTop = true
            )
        }
        // Restores the saved camera without animation before actions are collected; with no saved
        // settings the map keeps its default position.
        viewModel.getMapSettings()?.let { mapView.camera.moveToCenterPositionZoom(it.toCoord(), it.zoomLevel, false) }
        // Only camera moves and navigation are handled here; any other MapAction is ignored by
        // this collector.
        viewModel.actionFlow.onEach { action ->
            when (action) {
                is MapAction.ZoomToCoord ->
                    mapView.camera.moveToCenterPositionZoom(action.coord, action.zoomLevel, action.animated)
                is MapAction.ZoomToBoundingBox ->
                    mapView.camera.moveToBoundingBox(action.boundingBox, action.paddingInPercentage, action.animated, null)
                is MapAction.Navigation -> openSelection(action.navigationTyp)
                else -> Unit
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /** Opens the sheet of what was picked on the map in the bottom-sheet host. */
    private fun openSelection(selection: MapSelection) {
        // Returns without effect if the host is not found; onCreate adds it on first creation and
        // the child manager restores it after that.
        val host = childFragmentManager.findFragmentByTag(BottomSheetHostFragment.tagName) as? BottomSheetHostFragment ?: return
        // Each MapSelection subclass has its own branch; the Skitourenguru sheet also gets the
        // bulletin validity from layerManager, and == true turns a null afternoon flag into false.
        when (selection) {
            is MapSelection.Hut -> host.showNestedSheet(SolroVoFragment.newInstance(selection.hutId), SolroVoFragment.tagName, true)
            is MapSelection.Destination -> host.showNestedSheet(
                TourDestinationFragment.newInstance(selection.destinationId, selection.discipline), TourDestinationFragment.className, true
            )
            is MapSelection.DestinationSelection -> host.showNestedSheet(
                RainbowDestinationFragment.newInstance(selection.destinationIds), RainbowDestinationFragment.tag, true
            )
            is MapSelection.Route -> host.showNestedSheet(RouteFragment.newInstance(selection.routeId), RouteFragment.tag, true)
            is MapSelection.RouteSelection -> host.showNestedSheet(
                NorleZoFragment.newInstance(selection.routeIds), NorleZoFragment.getTag(), true
            )
            is MapSelection.PublicTransportStation -> host.showNestedSheet(
                IxnoFenFragment.newInstance(selection.station), IxnoFenFragment.TAG, true
            )
            is MapSelection.DalroRa -> host.showNestedSheet(
                DalroRaFragment.newInstance(selection.type, selection.area), DalroRaFragment.CLASS_NAME, true
            )
            is MapSelection.ZallaRix -> host.showNestedSheet(
                ZallaRixDetailsFragment.newInstance(selection.branch), ZallaRixDetailsFragment.tag, true
            )
            is MapSelection.SkitourenguruDetails -> host.showNestedSheet(
                SkitourenguruDetailsFragment.newInstance(
                    selection.skitourenguruId, layerManager.getSkitourenguruValidUntil(), layerManager.isSkitourenguruAfternoonBulletinActive() == true
                ), SkitourenguruDetailsFragment.tag, true
            )
            is MapSelection.CalriVik -> host.showNestedSheet(
                CalriVikDetailsFragment.newInstanceForArea(selection.identifier), CalriVikDetailsFragment.TAG, true
            )
        }
    }

    /**
     * Opens the route or destination of a deep link as if it had been tapped on the map.
     */
    fun handleDeeplink(deeplink: DeepLinkTarget) {
        // Both cases go through the same view-model methods as map taps: a route becomes one
        // segment id with null as its second value, and a destination with no discipline passes
        // null instead of a one-element set.
        when (deeplink) {
            is DeepLinkTarget.Route ->
                viewModel.onRoutesClicked(listOf(SacRouteSegmentId(deeplink.routeId, null)))
            is DeepLinkTarget.TourDestination ->
                viewModel.onDestinationsClicked(listOf(deeplink.destinationId), deeplink.discipline?.let { setOf(it) })
        }
    }

    /**
     * If the map interface or camera is null nothing is registered, and neither the compass nor
     * the scale bar will follow the camera.
     */
    private fun setupCameraListener(mapView: SwisstopoMapView, zoomLevelObserver: ZoomLevelObserver) {
        // Add heading/orientation indicator behavior
        mapView.mapInterface?.camera?.addListener(object : MapCamera2dListenerInterface() {
            override fun onMapInteraction() {}

            override fun onRotationChanged(angle: Float) {
                onCompassRotationChanged(angle)
            }

            override fun onVisibleBoundsChanged(visibleBounds: RectCoord, zoom: Double) {
                // Without a camera it returns before the zoom observer runs, so the scale bar
                // keeps its last value.
                val rotation = mapView.mapInterface?.camera?.rotation ?: return
                onCompassRotationChanged(rotation)
                zoomLevelObserver.onZoomChanged(zoom)
            }
        })
    }

    private fun onCompassRotationChanged(rotation: Float) {
        // Treats the angle as radians and turns it to degrees, negated so the compass turns
        // against the map: 0.5 rad gives about −28.6°.
        binding.compassButton.rotation = -rotation * 180 / Math.PI.toFloat()
    }

    private fun setupStatusBarBackdrop(backdrop: View) {
        // Apply status bar inset to the backdrop that fills the status bar area
        backdrop.apply {
            setOnApplyWindowInsetsListener { _, insets ->
                setOnApplyWindowInsetsListener(null)
                val statusBarHeight = WindowInsetsCompat.toWindowInsetsCompat(insets)
                    .getInsets(WindowInsetsCompat.Type.statusBars()).top
                updateLayoutParams { height = statusBarHeight }
                // Returns the insets unchanged rather than consuming them.
                insets
            }
        }
    }

    private fun setupFullscreenHandling(fullscreenAnimator: FullscreenAnimator, isFullscreenFlow: Flow<Boolean>) {
        // In fullscreen the sheet and the map controls slide off the screen
        val sheetAndControls = ViewVisibilityAnimator(listOf(
            AnimatedView(binding.bottomSheetFragmentContainer, ViewEdge.BOTTOM), AnimatedView(binding.mapControlsContainer, ViewEdge.RIGHT)
        ))
        // Entering fullscreen, progress 0 to 1 takes the padding from bottomInset to 0; leaving,
        // it goes from 0 to bottomInset, e.g. 48 at progress 0.25 entering gives 36.
        isFullscreenFlow.onEach { isFullscreen ->
            sheetAndControls.setVisible(!isFullscreen)
            // Apply inset to bottom padding of the map controls container
            fullscreenAnimator.animate(!isFullscreen) { progress ->
                val inset = if (isFullscreen) bottomInset * (1 - progress) else bottomInset * progress
                // Animation frames can still arrive after the fragment is detached; skipping them
                // keeps the binding from being touched then.
                if (isAdded) {
                    binding.mapControlsContainer.updatePaddingRelative(bottom = inset.roundToInt())
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    companion object {
        /**
         * canonicalName is only null for local or anonymous classes, so the !! cannot throw for
         * this named class.
         */
        val TAG: String = MapFragment::class.java.canonicalName!!
    }
}

/**
 * Handed to BaseFragment's constructor, which calls it to inflate the layout into the generated
 * binding.
 */
private object BindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> ToursMapBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ToursMapBinding {
        return ToursMapBinding.inflate(inflater, parent, attachToParent)
    }
}
