/*
 * Events from the route screen go to one host object, which through RouteNavigator also takes the
 * screen's navigation requests. The interface holds no state and sets no call order: each method
 * is one notification, sent when the user acts or, for onPeekHeightMeasured, when a height is
 * measured.
 */
package app.route

import app.chips.ChipData
import app.destinations.Route2
import ch.sac.common.data.models.ImageModel
import ch.sac.feature.tours.route.data.RouteSegment
import ch.sac.feature.tours.route.data.RouteWaypoint
import navigation.RouteNavigator

/**
 * Everything the route screen reports back to its host.
 */
interface RouteScreenCallback : RouteNavigator {
    fun onDownloadNowClicked()
    fun onRemoveDownloadClicked()
    fun onRetryRouteDownloadClicked()
    fun onImageGalleryClicked(images: List<ImageModel>, position: Int)
    fun onRetryLoadingConditionsClicked()
    fun onRetryLoadingContentClicked()
    fun onPeekHeightMeasured(height: Int)
    fun onRouteActionClicked(chip: ChipData)
    fun onOpenSegmentClicked(segment: RouteSegment)
    fun onLinkedRouteClicked(route: Route2)
    fun onWaypointClicked(waypoint: RouteWaypoint)
    fun onNeighbouringSummitClicked(waypoint: RouteWaypoint)
}
