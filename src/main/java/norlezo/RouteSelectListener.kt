/*
 * Callback through which the route list reports the route the user tapped.
 */
package norlezo

import app.destinations.Route2

interface RouteSelectListener {
    fun onRouteSelected(route: Route2)
}
