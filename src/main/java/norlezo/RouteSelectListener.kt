package norlezo

import destinations.Route

interface RouteSelectListener {
    /**
     * Called with the route the user picked from the list.
     */
    fun onRouteSelected(route: Route)
}
