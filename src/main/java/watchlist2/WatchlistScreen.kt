/*
 * Renders the watchlist screen: a lazy list of watchlists and their routes, with a loading bar, an
 * error banner, a last-sync banner and a button for creating a watchlist. WatchlistScreen reads
 * the passed State holders and builds one LazyColumn. That list holds an optional last-update
 * banner, then either an empty placeholder or, for each watchlist, a header followed by its routes
 * or an empty-routes line. Each route's download progress is found by route identifier in
 * downloadStates and mapped to a DownloadState2. All user actions go to the WatchlistListener, and
 * the header menu's open flag is the only remembered state.
 */
package watchlist2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.LocalMinimumTouchTargetEnforcement
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import app.banner.ErrorBanner
import app.route.RouteWithDestination
import app.route.DownloadState2
import ch.sac_cas.R
import app.theme.AccentColor
import app.theme.BodyTextStyle
import app.theme.TitleTextStyle
import app.theme.WarningColor
import y4.IconOnlyButton
import auth.UserAccountState
import app.offline2.DownloadProgress2
import watchlist.data.WatchlistRouteDownloadState
import watchlist.data.WatchlistState
import watchlist.data.Watchlist2
import watchlist.WatchlistListener
import tours.compose.RouteWithDestinationItem

/**
 * Shows the title with its route count, for example "Alps (3)" for three routes, next to an
 * options button whose toggle flag also drives the edit dropdown.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun HeaderItem(
    watchlist: Watchlist2,
    callback: WatchlistListener,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 10.dp, end = 10.dp, top = 20.dp, bottom = 5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the title take the remaining width, so the options box stays pinned at
        // the row's end.
        Text(
            text = "${watchlist.title} (${watchlist.routes.size})",
            modifier = Modifier.weight(1f).padding(horizontal = 10.dp),
            style = TitleTextStyle
        )
        Box(contentAlignment = Alignment.CenterEnd) {
            // Remembered inside this header's composition, so each watchlist's menu opens and
            // closes on its own.
            var expanded by remember { mutableStateOf(false) }
            // Keeps the small options icon from being enlarged to the minimum touch target
            CompositionLocalProvider(LocalMinimumTouchTargetEnforcement provides false) {
                IconOnlyButton(
                    Modifier.padding(end = 10.dp).size(20.dp),
                    R.drawable.ic_more_options,
                    contentDescription = stringResource(R.string.watchlist_options)
                ) { expanded = !expanded }
            }
            // The rename and delete callbacks capture this watchlist's identifier, and rename also
            // captures its current title.
            WatchlistEditDropdown(
                expanded = expanded,
                onRename = { callback.showRenameDialog(watchlist.identifier, watchlist.title) },
                onDelete = { callback.showDeleteDialog(watchlist.identifier) },
                onExpandedChange = { expanded = it }
            )
        }
    }
}

@Composable
internal fun NoRoutesInWatchlistState() {
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
        text = stringResource(R.string.watchlists_no_routes_label),
    )
}

@Composable
internal fun NoWatchlistsState() {
    Box(
        modifier = Modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        Text(
            modifier = Modifier.padding(20.dp),
            text = stringResource(R.string.watchlists_empty_label),
            style = BodyTextStyle
        )
    }
}

/**
 * Clicking outside the menu closes it. The items pass !expanded, and they can only be clicked
 * while the menu is open, so this evaluates to false and also closes it.
 */
@Composable
private fun WatchlistEditDropdown(
    expanded: Boolean,
    onRename: () -> Unit,
    onDelete: () -> Unit,
    onExpandedChange: (Boolean) -> Unit,
) {
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = { onExpandedChange(false) }
    ) {
        DropdownMenuItem(
            onClick = {
                onRename()
                onExpandedChange(!expanded)
            }
        ) {
            Text("Rename")
        }
        DropdownMenuItem(
            onClick = {
                onDelete()
                onExpandedChange(!expanded)
            }
        ) {
            Text("Delete")
        }
    }
}

/**
 * Converts the epoch-millisecond timestamp into the device's default zone and formats it with
 * "dd.MM. | HH:mm". For example, 1 March at 14:05 becomes "01.03. | 14:05", which replaces the
 * {DATE_STRING} placeholder in the time string.
 */
@Composable
private fun WatchlistLastUpdateInfo(lastUpdate: Long, callback: WatchlistListener) {
    val formatter = DateTimeFormatter.ofPattern("dd.MM. | HH:mm")
    val localTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(lastUpdate), ZoneId.systemDefault())
    val formattedDate = localTime.format(formatter)

    // Builds two lines joined by the platform line separator, with only the time fragment in bold.
    val syncMessage = buildAnnotatedString {
        append(stringResource(R.string.watchlist_syncing_error_last_sync_failed))
        append(System.lineSeparator())
        append(stringResource(R.string.watchlist_syncing_error_current_status))
        append(" ")
        // The time of the last sync is emphasized
        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
            append(stringResource(R.string.watchlist_syncing_error_time).replace("{DATE_STRING}", formattedDate))
        }
    }

    // The banner's action is wired through onDismiss, so pressing retry asks the listener to
    // refresh.
    ErrorBanner(
        text = syncMessage,
        color = WarningColor,
        actionIconRes = R.drawable.ic_refresh,
        actionLabel = stringResource(R.string.label_retry_button),
        onDismiss = { callback.refresh() }
    )
}

/**
 * Any explicit download progress takes priority over the lock check, so a paid route that is
 * already downloaded shows DOWNLOADED even when logged out. A null or unmatched progress becomes
 * LOCKED for paid routes without a login, and NONE otherwise.
 */
@Composable
private fun WatchlistRouteItem(
    isLoggedIn: Boolean,
    watchlistId: String,
    route: RouteWithDestination,
    downloadState: DownloadProgress2?,
    callback: WatchlistListener,
) {
    // Map the download progress to the item's download state
    val itemDownloadState = when (downloadState) {
        is DownloadProgress2.Downloaded -> DownloadState2.DOWNLOADED
        is DownloadProgress2.Downloading -> DownloadState2.DOWNLOADING
        is DownloadProgress2.Error -> DownloadState2.ERROR
        else -> {
            if (route.route.isPaid && !isLoggedIn) DownloadState2.LOCKED
            else DownloadState2.NONE
        }
    }
    // The positional callbacks open the route and add it to a watchlist, passing this watchlist's
    // identifier.
    RouteWithDestinationItem(
        route,
        itemDownloadState,
        { callback.openRoute(route.route) },
        { callback.addToWatchlist(route.route, watchlistId) }
    )
}

/**
 * Reads viewState once into currentViewState, so the loading, error and last-update checks all use
 * the same snapshot.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun WatchlistScreen(
    accountState: State<UserAccountState>,
    viewState: State<WatchlistState>,
    watchlists: State<List<Watchlist2>>,
    downloadStates: State<List<WatchlistRouteDownloadState>>,
    callback: WatchlistListener,
) {
    Column {
        val currentViewState = viewState.value
        // The loading bar and the error banner animate independently, so both can be visible at
        // the same time.
        AnimatedVisibility(visible = currentViewState.isLoading) {
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        }

        AnimatedVisibility(visible = currentViewState.error != null) {
            ErrorBanner(
                text = stringResource(R.string.watchlist_loading_error),
                throwable = currentViewState.error,
                actionIconRes = R.drawable.ic_refresh,
                actionLabel = stringResource(R.string.label_retry_button),
                onDismiss = callback::refresh
            )
        }

        Box(modifier = Modifier.fillMaxSize()) {
            // The 86.dp bottom padding leaves room for the floating button, which is 56dp plus
            // 20dp of padding, so the last row can scroll clear of it.
            LazyColumn(contentPadding = PaddingValues(bottom = 86.dp)) {
                // A timestamp of zero or below hides the banner even when loaded.
                if (currentViewState.isLoaded && currentViewState.lastUpdated > 0L) {
                    item(key = "last_update") {
                        WatchlistLastUpdateInfo(
                            lastUpdate = currentViewState.lastUpdated,
                            callback = callback
                        )
                    }
                }

                if (watchlists.value.isEmpty()) {
                    item(key = "no_watchlists") {
                        NoWatchlistsState()
                    }
                } else {
                    // Item keys must be unique across the whole list. Headers use the watchlist
                    // identifier, and routes use "watchlistId_routeId", so one route can appear in
                    // several watchlists but only once per watchlist.
                    watchlists.value.forEach { watchlist ->
                        item(key = watchlist.identifier) {
                            // animateItemPlacement animates rows when their keyed positions change
                            // between compositions.
                            Row(modifier = Modifier.animateItemPlacement()) {
                                HeaderItem(watchlist = watchlist, callback = callback)
                            }
                        }
                        // The empty line gets a "_empty" suffix so its key differs from the
                        // header's key.
                        if (watchlist.routes.isEmpty()) {
                            item(key = "${watchlist.identifier}_empty") {
                                NoRoutesInWatchlistState()
                            }
                        } else {
                            // Looked up outside the item lambda with a linear search, and the
                            // first entry with a matching routeId wins. No match gives null, which
                            // leads to the lock check.
                            watchlist.routes.forEach { route ->
                                val downloadState =
                                    downloadStates.value.find { it.routeId == route.route.identifier }?.downloadState
                                item(key = "${watchlist.identifier}_${route.route.identifier}") {
                                    Row(modifier = Modifier.animateItemPlacement()) {
                                        WatchlistRouteItem(
                                            isLoggedIn = accountState.value.isLoggedIn,
                                            watchlistId = watchlist.identifier,
                                            route = route,
                                            downloadState = downloadState,
                                            callback = callback
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Overlaid at the bottom end of the Box above the list, and opens the listener's
            // create dialog.
            FloatingActionButton(
                onClick = callback::showCreateDialog,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(20.dp),
                backgroundColor = AccentColor
            ) {
                Icon(Icons.Filled.Add, contentDescription = stringResource(R.string.watchlist_create_title))
            }
        }
    }
}
