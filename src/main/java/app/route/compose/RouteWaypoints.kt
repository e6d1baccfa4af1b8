/*
 * Renders a titled list of route waypoints, drawing nothing when the list is empty. Each waypoint
 * shows its title, adding the altitude, a navigation button and a selectable linkified description
 * when these exist. A button click passes that waypoint back through the callback.
 */
package app.route.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import y4.SurfaceButton
import androidx.compose.foundation.text.selection.SelectionContainer
import app.text3.LinkifiedText
import app.theme.bodyLarge
import app.theme.bodyMedium
import app.theme.light
import ch.sac.feature.tours.route.data.RouteWaypoint
import ch.sac.shared.database.DestinationType
import ch.sac_cas.R

@Composable
internal fun RouteWaypoints(
    sectionTitle: String,
    waypoints: List<RouteWaypoint>,
    onWaypointClicked: (RouteWaypoint) -> Unit
) {
    if (waypoints.isNotEmpty()) {
        Column {
            Text(text = sectionTitle, style = bodyLarge)
            Spacer(modifier = Modifier.height(5.dp))
            waypoints.forEach { waypoint ->
                val text = if (waypoint.destination == null) waypoint.title else {
                    val heightTemplate = stringResource(id = R.string.label_destination_altitude)
                    val height = heightTemplate.replace("{HEIGHT}", waypoint.destination!!.altitude.toString())
                    "${waypoint.title} ($height)"
                }
                Text(text = text, style = light(bodyMedium))
                if (waypoint.destination != null) {
                    // Huts get their own button label, and every other destination type uses the
                    // generic one.
                    val buttonTitle = when (waypoint.type) {
                        DestinationType.HUT -> stringResource(id = R.string.label_go_to_hut_button)
                        else -> stringResource(id = R.string.label_go_to_destination_button)
                    }
                    SurfaceButton(modifier = Modifier.padding(top = 5.dp), text = buttonTitle, onClick = { onWaypointClicked(waypoint) })
                }
                // Without a description, a smaller spacer keeps waypoints apart; with one, the
                // text's own 15dp bottom padding provides the gap.
                if (waypoint.description != null) {
                    SelectionContainer {
                        LinkifiedText(text = waypoint.description!!, style = bodyMedium, modifier = Modifier.padding(top = 5.dp, bottom = 15.dp))
                    }
                } else {
                    Spacer(modifier = Modifier.height(5.dp))
                }
            }
        }
    }
}
