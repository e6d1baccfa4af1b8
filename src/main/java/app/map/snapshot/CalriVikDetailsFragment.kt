/*
 * Shows the details sheet for an offline map area: an existing area loaded by its id, or a new one
 * named with today's date. A Compose screen draws the sheet from the details view model's state
 * flows and sends user actions back through sheetActions. The activity-scoped map view model
 * supplies the selected bounding box and receives the offline regions to draw, with the edited
 * area highlighted when it is among them. Layer choices arrive as a fragment result from the
 * nested layers fragment. Download events from the view model become foreground service intents,
 * and a granted notification permission asks the view model to generate download info.
 */
package app.map.snapshot

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.collectAsState
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import offline.area.details.CalriVikDetailsScreen
import ch.admin.geo.openswissmaps.shared.layers.config.SwisstopoLayerType
import app.databinding.FragmentScrollableComposeViewBinding
import ch.sac.feature.tours.map.OfflineRegionsState
import ch.sac.feature.tours.map.MapViewModel
import ch.sac.feature.tours.offline.OfflineDownloadService
import ch.sac.feature.tours.offline.area.details.CalriVikDetailsViewModel
import ch.sac.shared.map.SacLayerType
import ch.sac_cas.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dagger.hilt.android.AndroidEntryPoint
import app.discipline.collectNonNullWhenStarted
import app.discipline.collectWhenStarted
import app.discipline.replaceFragmentWithTransition
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import app.calrivik.layers.CalriVikLayersFragment
import app.navigation.Destination2
import app.offline2.CalriVikDownloadInfo
import app.offline2.OfflineDataRepository
import app.notification.permission.NotificationPermissionRequester
import app.sheet.SheetStateListener
import app.theme.ComposeTheme
import app.tourdetail.BaseBindingFragment

@AndroidEntryPoint
class CalriVikDetailsFragment :
  BaseBindingFragment<FragmentScrollableComposeViewBinding>(
    FragmentScrollableComposeViewBinding::inflate,
  ) {
  override val screenTracker
    get() = Destination2.CalriVikDetailDestination

  /**
   * Scoped to the activity, so the map and this sheet share the bounding box and region config,
   * while the details view model lasts only as long as this fragment.
   */
  private val mapViewModel: MapViewModel by activityViewModels()
  private val calriVikViewModel: CalriVikDetailsViewModel by viewModels()

  /**
   * Read from the arguments in onCreate; null means a new area is being created.
   */
  private var calriVikId: String? = null

  /**
   * Built in onCreate, so checkPermission must not run before then.
   */
  private lateinit var notificationPermissionHandler: NotificationPermissionRequester

  @Inject
  lateinit var offlineDataRepository: OfflineDataRepository

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setTitle(getString(R.string.offline_area_selection_title))
    setBackButtonVisible(true)

    calriVikId = arguments?.getString(ARG_OFFLINE_AREA_ID)

    // An existing area is loaded by its id. Without an id, the default name is set only on first
    // creation.
    if (calriVikId != null) {
      calriVikViewModel.loadCalriVik(calriVikId!!)
    } else if (savedInstanceState == null) {
      // New areas get a default name with the {DATE} placeholder replaced by today's date in
      // yyyy-MM-dd form. A recreated fragment keeps the name its view model holds.
      val dateTitle =
        LocalDate.now().format(DateTimeFormatter.ISO_LOCAL_DATE)
      calriVikViewModel.setAreaName(
        getString(R.string.offline_area_selection_name_default).replace(
          "{DATE}",
          dateTitle,
        ),
      )
    }

    // Receives the layers chosen in the nested layers sheet. Each array is turned into a set, so
    // duplicates collapse. A missing key makes the non-null cast throw.
    setFragmentResultListener("KEY_SELECTED_LAYERS") { _, bundle ->
      val selectedBaseLayers =
        @Suppress("DEPRECATION")
        bundle.getSerializable("ARG_SELECTED_BASE_LAYERS") as Array<SwisstopoLayerType>
      val selectedMapLayers =
        @Suppress("DEPRECATION")
        bundle.getSerializable("ARG_SELECTED_MAP_LAYERS") as Array<SacLayerType>

      calriVikViewModel.setSelectedLayers(selectedBaseLayers.toSet(), selectedMapLayers.toSet())
    }

    notificationPermissionHandler =
      NotificationPermissionRequester(
        this,
        object : NotificationPermissionRequester.PermissionListener {
          override fun onPermissionResult(granted: Boolean) {
            // Only a granted permission leads to download info; a denial does nothing here.
            if (granted) {
              calriVikViewModel.generateCalriVikDownloadInfo(requireContext())
            }
          }

          // Always asks for a rationale, and the rationale shown is the permission-denied dialog.
          override fun shouldShowRationale(): Boolean = true

          override fun showRationale() {
            NotificationPermissionRequester.showPermissionDeniedDialog(requireContext())
          }
        },
      )
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?,
  ) {
    super.onViewCreated(view, savedInstanceState)

    // Each flow is collected as Compose state, so the screen recomposes when the view model
    // changes it.
    binding.composeContent.setContent {
      ComposeTheme {
        CalriVikDetailsScreen(
          detailState = calriVikViewModel.calriVikDetails.collectAsState(),
          downloadInfoState = calriVikViewModel.downloadState.collectAsState(),
          downloadState = calriVikViewModel.areaStatus.collectAsState(),
          callback = sheetActions,
        )
      }
    }
    // Each non-null bounding box from the map becomes the area's selected rectangle, and only
    // while the view is started.
    viewLifecycleOwner.collectNonNullWhenStarted(mapViewModel.boundingBox) {
      calriVikViewModel.setSelectedRectangle(it)
    }
    viewLifecycleOwner.collectNonNullWhenStarted(calriVikViewModel.downloadEvents) {
      sendDownloadIntent(it)
    }
    // For example, with areas A and B and areaIdFlow "B", the map shows both areas with B
    // selected. With areaIdFlow null or "C", it shows them in plain selection mode.
    viewLifecycleOwner.collectWhenStarted(calriVikViewModel.offlineAreas) {
      val selectedAreaId = calriVikViewModel.areaIdFlow.value
      val areaBeingEdited = it.any { it.externalIdentifier == selectedAreaId }

      // For the initial addition of areas, the selected area is unknown
      if (selectedAreaId != null && areaBeingEdited) {
        mapViewModel.setConfig(OfflineRegionsState.OfflineRegionsWithSelection(it, setOf(selectedAreaId)))
      } else {
        mapViewModel.setConfig(OfflineRegionsState.OfflineRegionsInSelectionMode(it))
      }
    }
    // Any view that gains focus, such as the name field, expands the sheet.
    view.viewTreeObserver.addOnGlobalFocusChangeListener { oldFocus, newFocus ->
      onFocusChanged(oldFocus, newFocus)
    }
  }

  private fun onFocusChanged(
    oldFocus: View?,
    newFocus: View?,
  ) {
    // Focus leaving every view gives a null newFocus and leaves the sheet state unchanged.
    if (newFocus != null) {
      setBottomSheetState(BottomSheetBehavior.STATE_EXPANDED)
    }
  }

  private fun sendRetryIntent() {
    val intent = Intent(context, OfflineDownloadService::class.java)
    // The retry intent carries only its action and no area info.
    intent.action = "ch.sac_cas.ACTION_RETRY"
    ContextCompat.startForegroundService(requireContext(), intent)
  }

  private fun sendDownloadIntent(areaDownloadInfo: CalriVikDownloadInfo) {
    val intent = Intent(requireContext(), OfflineDownloadService::class.java)
    intent.action = "ch.sac_cas.ACTION_DOWNLOAD_AREA"
    // CalriVikDownloadInfo must be Parcelable or Serializable for this extra.
    intent.putExtra("ARG_AREA_DOWNLOAD_INFO", areaDownloadInfo)
    ContextCompat.startForegroundService(requireContext(), intent)
  }

  /**
   * Receives callbacks from the Compose screen, and its sheet-state methods are delegated to
   * sheetStateListener.
   */
  private val sheetActions =
    object : SheetListener, SheetStateListener by sheetStateListener {
      // Opens the layers fragment seeded with the current selection. Its choice comes back through
      // the KEY_SELECTED_LAYERS listener.
      override fun showNestedSheet() {
        val calriVikDetails = calriVikViewModel.calriVikDetails.value
        parentFragmentManager.replaceFragmentWithTransition(
          R.id.nestedBottomSheetContent,
          CalriVikLayersFragment.newInstance(
            calriVikDetails.selectedBaseLayers,
            calriVikDetails.selectedMapLayers,
          ),
          CalriVikLayersFragment.TAG,
        )
      }

      override fun setAreaName(name: String) {
        calriVikViewModel.setAreaName(name)
      }

      override fun dismissSheet() {
        // Deletes the selected area in the view model before popping this sheet.
        calriVikViewModel.deleteSelectedArea()
        parentFragmentManager.popBackStack()
      }

      override fun retryDownload() {
        sendRetryIntent()
      }

      override fun requestNotificationPermission() =
        run {
          notificationPermissionHandler.checkPermission()
          return@run
        }
    }

  companion object {
    const val ARG_OFFLINE_AREA_ID = "ARG_OFFLINE_AREA_ID"

    val TAG = CalriVikDetailsFragment::class.java.canonicalName!!

    fun newInstance() = CalriVikDetailsFragment()

    /**
     * Only this factory supplies the id read in onCreate; newInstance leaves it absent, so a new
     * area is started.
     */
    fun newInstanceForArea(calriVikId: String) =
      CalriVikDetailsFragment().apply {
        arguments = bundleOf(ARG_OFFLINE_AREA_ID to calriVikId)
      }
  }
}
