/*
 * Shows a list of routes grouped under destination headers once the view state holds loaded data.
 * NorleZoScreen lets ViewStateScaffold decide what to show for the current view state. It passes
 * the loaded RainbowRouteUiState and the current account to NorleZoContent, which builds one
 * section per destination and forwards route taps to the listener.
 */
package garsator

import auth.UserAccountState

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import ch.sac.shared.database.LocalizedString

import app.route.RouteWithDestination

import norlezo.RouteSelectListener

import routes.RainbowRouteUiState

import tours.compose.RouteItem

import app.theme.bodyStyle
import app.theme.bold
import app.theme.captionStyle

import app.discipline.localized
import app.discipline.typeIconId

import app.viewstate.ViewState
import app.viewstate.ViewStateScaffold

@Composable
public fun NorleZoScreen(
  viewState: State<ViewState<RainbowRouteUiState>>,
  accountState: State<UserAccountState>,
  listener: RouteSelectListener,
): Unit {
  // accountState.value is read inside the content lambda, so a change of account recomposes the
  // content and re-evaluates which routes are locked.
  ViewStateScaffold(viewState = viewState) { it ->
    NorleZoContent(
      state = it,
      accountState = accountState.value,
      listener = listener,
    )
  }
}

@Composable
public fun NorleZoContent(
  state: RainbowRouteUiState,
  accountState: UserAccountState,
  listener: RouteSelectListener,
): Unit {
  Column {
    // groupBy keeps destinations in the order they first appear. All routes with a null
    // destination name fall into one group, which gets a single header with an empty title.
    val groupedRoutesByDestination: Map<LocalizedString?, List<RouteWithDestination>> =
      state.routes.groupBy(RouteWithDestination::destinationName)
    groupedRoutesByDestination.forEach { (_, destinationRoutes) ->
      Column(modifier = Modifier.padding(top = 20.dp)) {
        // The header is taken from the group's first route, and groupBy never creates an empty
        // group, so first() cannot throw.
        Column(modifier = Modifier.padding(horizontal = 20.dp)) {
          // Destination Header
          val mainDestination = destinationRoutes.first()
          Row(verticalAlignment = Alignment.CenterVertically) {
            // Without a destination type neither icon nor spacer is drawn, so the altitude text
            // starts at the left edge.
            mainDestination.destinationType?.let {
              Icon(
                painter = painterResource(it.typeIconId()),
                contentDescription = null,
              )
              Spacer(modifier = Modifier.width(5.dp))
            }
            Text(
              text = stringResource(ch.sac_cas.R.string.label_destination_altitude)
                .replace("{HEIGHT}", mainDestination.destinationAltitude.toString()),
              style = captionStyle,
            )
          }
          Text(
            text = mainDestination.destinationName?.localized() ?: "",
            style = bold(bodyStyle),
          )
        }

        // Routes for the destination
        destinationRoutes.forEach { route ->
          val isLocked = route.route.isPaid && !accountState.hasPaidAccount
          // A route is locked only when it is paid and the account has no paid access: a paid
          // route is locked for a free account, and a free route is never locked.
          RouteItem(
            route = route.route,
            onClick = { clickedRoute -> listener.onRouteSelected(clickedRoute) },
            isLocked = isLocked)
        }
      }
    }
  }
}
