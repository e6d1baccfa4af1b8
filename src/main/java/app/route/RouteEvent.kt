/*
 * Models two route outcomes: an added route with its id, or a failure.
 */
package app.route

sealed class RouteEvent {

    data class RouteAdded(
        val routeId: Long,
    ) : RouteEvent()

    data class Failed(
        val exception: Exception,
    ) : RouteEvent()
}
