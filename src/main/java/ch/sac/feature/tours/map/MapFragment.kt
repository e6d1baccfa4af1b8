package ch.sac.feature.tours.map

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePaddingRelative
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import ch.admin.geo.openswissmaps.view.SwisstopoMapView
import ch.sac.databinding.FragmentToursMapBinding
import dagger.hilt.android.AndroidEntryPoint
import io.ralmetra.mapscore.shared.map.camera.MapCamera2dListenerInterface
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.math.roundToInt
import v4.FullscreenAnimator
import zoom.ZoomLevelObserver

@AndroidEntryPoint
class MapFragment : Fragment() {

    private val viewModel: MapViewModel by activityViewModels()
    private val binding: FragmentToursMapBinding by viewBinding(BindingInflater)

    private var bottomInset = 0f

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
        binding.mapControlLayout.compassButton.rotation = -rotation * 180 / Math.PI.toFloat()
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
}

private object BindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentToursMapBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentToursMapBinding {
        return FragmentToursMapBinding.inflate(inflater, parent, attachToParent)
    }
}
