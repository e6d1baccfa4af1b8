/*
 * Hosts a Compose screen that lists downloaded offline areas and routes with their total disk
 * size, and shows the stored offline regions on a map shared with the activity. The fragment's own
 * view model supplies the screen state through collectAsState. Its region list is copied into the
 * activity-scoped MapViewModel by a collector tied to the view lifecycle owner. User actions come
 * back through AreaNavigator, which opens detail fragments in the nested bottom sheet or asks the
 * view model to delete offline data. When the view is destroyed, the map is reset only if it still
 * shows offline regions.
 */
package ui.offline.overview

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.discipline.collectWhenStarted
import app.discipline.replaceFragmentWithTransition
import app.map.snapshot.CalriVikDetailsFragment
import app.navigation.Destination2
import app.sheet.SheetStateListener
import app.theme.AppTheme
import app.tourdetail.BaseBindingFragment
import app.databinding.FragmentScrollableComposeViewBinding
import ch.sac.feature.tours.map.OfflineRegionsState
import ch.sac.feature.tours.map.MapViewModel
import ch.sac.feature.tours.offline.overview.OfflineDataOverviewViewModel
import ch.sac.feature.tours.route.RouteFragment
import ch.sac_cas.R
import tours.offline.overview.offlineDataOverviewScreen

class OfflineDataOverviewFragment :
    BaseBindingFragment<FragmentScrollableComposeViewBinding>(FragmentScrollableComposeViewBinding::inflate) {

    /**
     * Scoped to the activity, so setConfig here changes the map state that other fragments in the
     * same activity also read.
     */
    private val mapViewModel: MapViewModel by activityViewModels()

    private val offlineViewModel: OfflineDataOverviewViewModel by viewModels()

    /**
     * Built when the fragment is constructed, so it keeps whatever sheetStateListener holds at
     * that moment and sends all sheet callbacks to it.
     */
    private val navigatorListener = AreaNavigator(sheetStateListener)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = getString(R.string.offline_title)
        setToolbarTitle(title)
        setBackButtonVisible(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.composeContent.setContent {
            AppTheme {
                offlineDataOverviewScreen(
                    downloadedDiskSpace = offlineViewModel.totalSize.collectAsState(),
                    offlineRoutes = offlineViewModel.routeItems.collectAsState(),
                    offlineAreas = offlineViewModel.areaItems.collectAsState(),
                    callback = navigatorListener
                )
            }
        }

        // show the stored offline regions on the map
        viewLifecycleOwner.collectWhenStarted(offlineViewModel.offlineDataList) {
            // Each emission replaces the whole map config with the latest region list.
            mapViewModel.setConfig(OfflineRegionsState.OfflineRegions(it))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The map is cleared only if it still shows offline regions, so a config that another
        // screen set in the meantime is left alone. The bounding box is cleared together with it.
        val mapState = mapViewModel.config.value
        if (mapState is OfflineRegionsState.OfflineRegions) {
            mapViewModel.setConfig(OfflineRegionsState.OfflineIdle)
            mapViewModel.setBoundingBox(null)
        }
    }

    override val screenTracker get() = Destination2.OfflineUseOverviewDestination

    /**
     * This is an inner class so it can reach offlineViewModel and parentFragmentManager.
     */
    inner class AreaNavigator(private val listener: SheetStateListener) : AreaListener,
        SheetStateListener by listener {

        override fun onAreaOpened(areaId: String) {
            parentFragmentManager.replaceFragmentWithTransition(
                R.id.nestedBottomSheetContent,
                CalriVikDetailsFragment.newInstanceForArea(areaId),
                tag = CalriVikDetailsFragment.TAG
            )
        }

        override fun onAreaChanged(areaId: String) {
            offlineViewModel.deleteOfflineData(areaId)
        }

        /**
         * Ids are passed as strings, so 42 becomes "42" and goes to the same deleteOfflineData
         * call that onAreaChanged uses.
         */
        override fun onIdSelected(id: Long) {
            offlineViewModel.deleteOfflineData(id.toString())
        }

        /**
         * This uses the same container and tag as onAreaOpened but creates the details fragment
         * without an area id.
         */
        override fun onListRequested() {
            parentFragmentManager.replaceFragmentWithTransition(
                R.id.nestedBottomSheetContent,
                CalriVikDetailsFragment.newInstance(),
                tag = CalriVikDetailsFragment.TAG
            )
        }

        override fun onRouteOpened(id: Long) {
            parentFragmentManager.replaceFragmentWithTransition(
                R.id.nestedBottomSheetContent,
                RouteFragment.newInstance(id),
                tag = RouteFragment.tag
            )
        }
    }

    companion object {

        /**
         * canonicalName is null only for local or anonymous classes, so the assertion holds for
         * this top-level class.
         */
        val className: String = OfflineDataOverviewFragment::class.java.canonicalName!!

        fun newInstance() = OfflineDataOverviewFragment()

    }
}
