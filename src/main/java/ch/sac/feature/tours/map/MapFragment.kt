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
import app.sheet.BottomSheetHostFragment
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
import javax.inject.Inject
import kotlin.math.roundToInt
import map.model.NetworkLoader
import map.model.ScaleViewData
import session.SessionStore
import v4.FullscreenAnimator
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

    private val viewModel: MapViewModel by activityViewModels()

    private val fullscreenViewModel: FullscreenViewModel by activityViewModels()

    private var bottomInset = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation; after a restore the child manager already holds the sheet host.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.bottomSheetFragmentContainer, BottomSheetHostFragment.newInstance(), BottomSheetHostFragment.tagName)
                .commit()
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
        binding.gpsModeButton.attachToFragment(this, null)
        viewModel.getMapSettings()?.let { mapView.camera.moveToCenterPositionZoom(it.toCoord(), it.zoomLevel, false) }
        viewModel.actionFlow.onEach { action ->
            when (action) {
                is MapAction.ZoomToCoord ->
                    mapView.camera.moveToCenterPositionZoom(action.coord, action.zoomLevel, action.animated)
                is MapAction.ZoomToBoundingBox ->
                    mapView.camera.moveToBoundingBox(action.boundingBox, action.paddingInPercentage, action.animated, null)
                else -> Unit
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Opens the route or destination of a deep link as if it had been tapped on the map.
     */
    fun handleDeeplink(deeplink: DeepLinkTarget) {
        when (deeplink) {
            is DeepLinkTarget.Route ->
                viewModel.onRoutesClicked(listOf(SacRouteSegmentId(deeplink.routeId, null)))
            is DeepLinkTarget.TourDestination ->
                viewModel.onDestinationsClicked(listOf(deeplink.destinationId), deeplink.discipline?.let { setOf(it) })
        }
    }

    private fun setupCameraListener(mapView: SwisstopoMapView, zoomLevelObserver: ZoomLevelObserver) {
        // Add heading/orientation indicator behavior
        mapView.mapInterface?.camera?.addListener(object : MapCamera2dListenerInterface() {
            override fun onMapInteraction() {}

            override fun onRotationChanged(angle: Float) {
                onCompassRotationChanged(angle)
            }

            override fun onVisibleBoundsChanged(visibleBounds: RectCoord, zoom: Double) {
                // Returns early when the camera is gone, which also skips the zoom update below.
                val rotation = mapView.mapInterface?.camera?.rotation ?: return
                onCompassRotationChanged(rotation)
                zoomLevelObserver.onZoomChanged(zoom)
            }
        })
    }

    private fun onCompassRotationChanged(rotation: Float) {
        // Treats the angle as radians and converts it to degrees, negated so the compass
        // counter-rotates against the map. For example, π/2 gives -90°.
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
                // Passes the insets on unchanged, so other views still receive them.
                insets
            }
        }
    }

    private fun setupFullscreenHandling(fullscreenAnimator: FullscreenAnimator, isFullscreenFlow: Flow<Boolean>) {
        // Collection is tied to the view lifecycle, so it stops when the view is destroyed.
        isFullscreenFlow.onEach { isFullscreen ->
            // Apply inset to bottom padding of the map controls container
            fullscreenAnimator.animate(!isFullscreen) { progress ->
                val inset = if (isFullscreen) bottomInset * (1 - progress) else bottomInset * progress
                // Progress callbacks may arrive while the fragment isn't added, so binding is
                // touched only while it is.
                if (isAdded) {
                    binding.mapControlsContainer.updatePaddingRelative(bottom = inset.roundToInt())
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    companion object {
        val TAG: String = MapFragment::class.java.canonicalName!!
    }
}

private object BindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> ToursMapBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ToursMapBinding {
        return ToursMapBinding.inflate(inflater, parent, attachToParent)
    }
}
