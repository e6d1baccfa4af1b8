/*
 * Turns the offline repository's download-state streams into lists for an overview screen.
 * Downloaded routes are joined with their database rows and destinations. Downloaded areas get
 * names and thumbnails from stored meta info. Each list and the total size are exposed as
 * StateFlows in the view model scope, and deletion is passed straight to the repository.
 */
package ch.sac.feature.tours.offline.overview

import android.graphics.BitmapFactory
import android.util.Base64
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.sac.feature.tours.offline.data.CalriVikMetaInfo
import app.database.MetadataDatabaseRepository
import app.database.toDestinationEntities
import app.database.toRouteEntities
import io.ralmetra.offlinemap.offline.OfflineData
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import app.navigation.DispatcherSet
import app.offline2.OfflineDataRepository
import app.offline.overview.OfflineDataOverviewArea
import app.offline.overview.OfflineDataOverviewRoute
import com.squareup.moshi.Moshi
import app.route.RouteWithDestination

class OfflineDataOverviewViewModel(
    private val offlineDataRepository: OfflineDataRepository,
    private val metadataDatabaseRepository: MetadataDatabaseRepository,
    dispatchers: DispatcherSet,
) : ViewModel() {

    /**
     * Keeps the upstream running for 5 s after the last collector leaves and shows 0 until the
     * first value arrives.
     */
    val totalSize = offlineDataRepository.totalDownloadedSpace
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0L)

    val offlineDataList = offlineDataRepository.offlineDataFlow

    /**
     * Each emission runs two database lookups: route rows for the emitted keys, then destination
     * rows for those routes' destination ids.
     */
    val routeItems = offlineDataRepository.routeDownloadStates.map { routes ->
            val routesDb = metadataDatabaseRepository.withDatabase {
                getRoutes(ArrayList(routes.map { it.key })).toRouteEntities()
            }
            val destinationDb = metadataDatabaseRepository.withDatabase {
                getDestinations(ArrayList(routesDb.map { it.destinationId }))
                    .toDestinationEntities()
            }
            // A route is kept only when exactly one row and exactly one destination match, since
            // singleOrNull gives null on zero or several matches. For example, keys r1 and r2 with
            // r2 missing from the database yield only r1.
            routes.mapNotNull { routeEntry ->
                val routeDb = routesDb.singleOrNull { it.identifier == routeEntry.key }
                val destination = destinationDb.singleOrNull { it.destinationId == routeDb?.destinationId }
                if (routeDb != null && destination != null) {
                    val routeWithDestination = RouteWithDestination(
                        routeDb,
                        destination.name,
                        destination.altitude,
                        destination.destinationType
                    )
                    OfflineDataOverviewRoute(routeWithDestination, routeEntry.value)
                } else null
            }
        }
        .flowOn(dispatchers.ioDispatcher)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Recomputes only when download states change; offlineDataList is read by its current value,
     * so a change to that list alone emits nothing.
     */
    val areaItems = offlineDataRepository.downloadStatesByIdentifier.map { areas ->
        areas.mapNotNull { areaEntry ->
            val offlineData = offlineDataList.value.singleOrNull { it.externalIdentifier == areaEntry.key }
            // The thumbnail bytes of an area hold its meta info as JSON text.
            val metaInfoJson = offlineData?.thumbnailImage?.decodeToString()
            // Malformed JSON makes fromJson throw inside this flow.
            val info = if (metaInfoJson != null) {
                Moshi.Builder().build().adapter(CalriVikMetaInfo::class.java).fromJson(metaInfoJson)
            } else null
            if (info != null) {
                val thumbnailBitmap = info.thumbnailBase64?.let { thumbnail ->
                    Base64.decode(thumbnail, Base64.DEFAULT)
                }
                // Stays null when there is no Base64 thumbnail or when the decoded bytes are not
                // an image BitmapFactory can read.
                val thumbnail = info.thumbnailBase64?.let { _ ->
                    BitmapFactory.decodeByteArray(
                        thumbnailBitmap,
                        0,
                        thumbnailBitmap?.size ?: 0
                    )
                }
                OfflineDataOverviewArea(areaEntry.key, thumbnail, info.name, areaEntry.value)
            } else null
        }
    }
        .flowOn(dispatchers.ioDispatcher)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    fun deleteOfflineData(externalIdentifier: String) {
        offlineDataRepository.deleteDataFromOfflineManager(externalIdentifier)
    }

}
