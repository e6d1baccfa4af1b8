/*
 * Pairs a route with its destination's name, altitude and type and builds display titles from
 * them. Each title is available as a composable property that reads the local context and as a
 * plain function taking a context.
 */
package app.route

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.destinations.Route2
import app.discipline.localize
import ch.sac.shared.database.DestinationType
import ch.sac.shared.database.LocalizedString
import ch.sac_cas.R

data class RouteWithDestination(
    val route: Route2,
    val destinationName: LocalizedString?,
    val destinationAltitude: Int,
    val destinationType: DestinationType?
) {
    val destinationTitle: String
        @Composable
        get() {
            val context = LocalContext.current
            return getDestinationTitle(context)
        }

    // Localized destination name followed by its altitude in parentheses.
    fun getDestinationTitle(context: Context): String {
        // A null name gives an empty string, so the title then starts with the space before the
        // parenthesis; the altitude replaces each {HEIGHT} placeholder in the label resource.
        return destinationName?.localize(context).orEmpty() +
                " (" + context.getString(R.string.label_destination_altitude)
            .replace(
            "{HEIGHT}",
            destinationAltitude.toString(),
        ) + ")"
    }

    val routeTitle: String
        @Composable get() = getRouteTitle(LocalContext.current)

    fun getRouteTitle(context: Context): String = route.title.localize(context)
}
