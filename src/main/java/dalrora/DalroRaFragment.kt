/*
 * Shows a bottom-sheet detail screen for one area of a DalroRaType, using the arguments that
 * newInstance packs. onCreate reads the type and id, starts loading and sets the title.
 * onViewCreated hosts the Compose screen, which is fed by the view model's detail state, and once
 * started it zooms the activity-shared map to the area's EPSG:2056 point and emits a selection.
 * onDestroy resets that shared map view model. An inner callback object lets the screen open
 * photos or reload, and forwards sheet-state calls to sheetStateListener.
 */
package dalrora

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.collectAsState
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import ch.sac.common.data.models.ImageModel
import ch.sac.feature.tours.map.MapSelection2
import ch.sac.feature.tours.map.MapViewModel
import ch.sac.feature.tours.dalrora.DalroRaViewModel
import ch.sac.shared.database.DalroRaLocation
import ch.sac.shared.map.layers.DalroRaType
import ch.sac_cas.R
import app.databinding.FragmentScrollableComposeViewBinding
import io.ralmetra.mapscore.shared.map.coordinates.Coord
import io.ralmetra.mapscore.shared.map.coordinates.CoordinateSystemIdentifiers
import app.navigation.Destination2
import app.photoviewer.PhotoViewerDialogFragment
import app.sheet.SheetStateListener
import app.theme.AppTheme
import app.tourdetail.BaseBindingFragment
import y8.DalroRaScreen

class DalroRaFragment :
    BaseBindingFragment<FragmentScrollableComposeViewBinding>(FragmentScrollableComposeViewBinding::inflate) {
    private val mapViewModel: MapViewModel by activityViewModels()
    private val dalroRaViewModel: DalroRaViewModel by viewModels()

    /**
     * Set in onCreate; reading it earlier, for example via screenTracker or the callbacks, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var type: DalroRaType
    private var areaId: Int = 0

    private val callbacks = DalroRaCallbackImpl()

    override fun defaultPeekHeight(): Int = 200

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requireArguments throws if no arguments were set; a missing or non-DalroRaType value
        // fails the cast.
        type = requireArguments().getSerializable(ARG_AREA_TYPE) as DalroRaType
        areaId = requireArguments().getInt(ARG_AREA_ID)
        dalroRaViewModel.loadDalroRa(type, areaId)

        // Exhaustive over DalroRaType; a new type needs a branch here and in
        // createPresenter.
        val titleResId = when (type) {
            DalroRaType.SITUATION_WARNING -> R.string.label_situation_warning_title
            DalroRaType.PROTECTION_RULE -> R.string.label_protection_rule_title
        }
        setTitle(getString(titleResId))
        setHandleVisible(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The map view model is scoped to the activity and outlives this fragment, so its state is
        // cleared when the sheet is destroyed.
        mapViewModel.reset()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.composeContent.setContent {
            AppTheme {
                DalroRaScreen(
                    type,
                    dalroRaViewModel.getDetailState().collectAsState(),
                    callbacks
                )
            }
        }

        // If the keys are absent, getDouble falls back to 0.0; the fourth value, the z coordinate,
        // is fixed at 0.0.
        val coord = Coord(
            CoordinateSystemIdentifiers.EPSG2056(),
            requireArguments().getDouble(ARG_AREA_X_2056),
            requireArguments().getDouble(ARG_AREA_Y_2056),
            0.0
        )
        // The block suspends until the view lifecycle reaches STARTED, then zooms first and emits
        // the selection after the zoom.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            mapViewModel.zoomToCoord(coord)
            mapViewModel.emitSelection(MapSelection2.DalroRa(type, areaId))
        }

        observeSessionExpired(dalroRaViewModel.sessionExpiredFlow)
    }

    override val screenTracker: Destination2? get() {
        return when (type) {
            DalroRaType.SITUATION_WARNING -> Destination2.SituationWarning(areaId)
            DalroRaType.PROTECTION_RULE -> Destination2.ProtectionRule(areaId)
        }
    }

    override fun shouldHandleFullscreen(currentState: Int?): Boolean = true

    /**
     * Reloads each time the sheet becomes visible again, on top of the load already started in
     * onCreate.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            dalroRaViewModel.loadDalroRa(type, areaId)
        }
    }

    private inner class DalroRaCallbackImpl :
        DalroRaCallbacks,
        SheetStateListener by sheetStateListener {
        override fun showImages(
            images: List<ImageModel>,
            index: Int,
        ) {
            // parentFragmentManager throws if the fragment is not attached when the screen calls
            // this.
            PhotoViewerDialogFragment.newInstance(parentFragmentManager, images, index)
        }

        override fun reloadArea() {
            dalroRaViewModel.loadDalroRa(type, areaId)
        }
    }

    companion object {
        val CLASS_NAME: String = DalroRaFragment::class.java.canonicalName!!
        private const val ARG_AREA_TYPE = "ARG_AREA_TYPE"
        private const val ARG_AREA_ID = "ARG_AREA_ID"
        private const val ARG_AREA_X_2056 = "ARG_AREA_X_2056"
        private const val ARG_AREA_Y_2056 = "ARG_AREA_Y_2056"

        fun newInstance(
            type: DalroRaType,
            area: DalroRaLocation,
        ): DalroRaFragment {
            return DalroRaFragment().apply {
                // onCreate and onViewCreated read these back with getInt and getDouble, so a value
                // stored under another type comes back as 0 or 0.0.
                arguments = bundleOf(
                    ARG_AREA_TYPE to type,
                    ARG_AREA_ID to area.id,
                    ARG_AREA_X_2056 to area.x,
                    ARG_AREA_Y_2056 to area.y
                )
            }
        }
    }
}
