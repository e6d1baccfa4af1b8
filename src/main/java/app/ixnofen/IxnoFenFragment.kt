/*
 * Shows the departures of one public transport station in a Compose screen inside a fragment.
 * newInstance packs the station into the arguments, and onCreate reads them back and starts the
 * first departures load. While the fragment is resumed, the map shared with the activity is zoomed
 * to the station and shows it as selected; onPause resets the map. The Compose UI collects the
 * departures as state and sends state changes, refreshes and detail requests back through the
 * actions listener.
 */
package app.ixnofen

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.databinding.FragmentComposeViewBinding
import app.navigation.Destination2
import app.navigation.IntentFactory
import app.theme.AppTheme
import app.tourdetail.BaseBindingFragment
import ch.sac.feature.publictransport.IxnoFenViewModel
import ch.sac.feature.tours.map.MapSelection2
import ch.sac.feature.tours.map.MapViewModel
import ch.sac.shared.map.layers.SbbStation
import io.ralmetra.mapscore.shared.map.coordinates.Coord
import map.coord.ParcelableCoord
import ixnofen.ui.IxnoFenScreen

class IxnoFenFragment :
    BaseBindingFragment<FragmentComposeViewBinding>(FragmentComposeViewBinding::inflate) {

    /**
     * Scoped to the activity, so the zoom and selection made here change a map that other screens
     * share; this is why onPause resets it.
     */
    private val mapViewModel: MapViewModel by activityViewModels()

    /**
     * Scoped to this fragment, so the loaded departures last only as long as the fragment does.
     */
    private val departuresViewModel: IxnoFenViewModel by viewModels()

    companion object {
        val TAG = IxnoFenFragment::class.java.canonicalName!!

        const val ARG_STATION_ID = "ARG_STATION_ID"
        const val ARG_STATION_NAME = "ARG_STATION_NAME"
        const val ARG_STATION_COORD = "ARG_STATION_COORD"

        // The coordinate is wrapped in ParcelableCoord so it can be stored in the Bundle; onCreate
        // turns it back with toCoord.
        fun newInstance(station: SbbStation) = IxnoFenFragment().apply {
            arguments = bundleOf(
                ARG_STATION_ID to station.identifier,
                ARG_STATION_NAME to station.name,
                ARG_STATION_COORD to ParcelableCoord.fromCoord(
                    station.location,
                )
            )
        }
    }

    /**
     * Set from the arguments in onCreate; it stays empty if that argument is missing.
     */
    private var stationId: String = ""
    private var stationName: String = ""
    /**
     * Null when no coordinate argument was stored; onResume then skips the zoom and the selection.
     */
    private var stationCoord: Coord? = null


    private val actions = object : StationActionListener {
        override fun onStateChanged(state: Int) {
            this@IxnoFenFragment.selectItem(state)
        }

        override fun onRefresh() {
            // Reloads using the stationName that onCreate set.
            departuresViewModel.loadDepartures(stationName = stationName)
        }

        override fun openDetails() {
            startActivity(
                IntentFactory.createTimetableIntent(
                    requireContext(),
                    stationName = stationName,
                )
            )

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableSheetBehavior()

        stationId = requireArguments().getString(ARG_STATION_ID, "")
        stationName = requireArguments().getString(ARG_STATION_NAME, "")

        stationCoord =
            requireArguments().getParcelable<ParcelableCoord>(ARG_STATION_COORD)?.toCoord()

        // Runs once per onCreate; later loads come only from onRefresh.
        departuresViewModel.loadDepartures(stationName)
    }

    override fun onResume() {
        super.onResume()

        stationCoord?.let { coord ->
            val station = SbbStation(stationId, stationName, "", coord)
            mapViewModel.zoomToCoord(coord)
            mapViewModel.emitSelection(
                MapSelection2.PublicTransportStation(station)
            )
        }
    }

    override fun onPause() {
        super.onPause()

        // Pairs with onResume, so the map is reset each time this fragment leaves the foreground.
        mapViewModel.reset()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.composeView.setContent {
            AppTheme {
                Column(
                    modifier = Modifier
                        .nestedScroll(rememberNestedScrollInteropConnection()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    IxnoFenScreen(
                        stationName,
                        departuresViewModel.departures.collectAsState(),
                        actions
                    )
                }
            }
        }
    }

    /**
     * Built on every read from stationName, so it shows the real name only after onCreate has run.
     */
    override val screenTracker: Destination2.IxnoFen get() =
        Destination2.IxnoFen(stationName)

}
