/*
 * Shows search results as one lazy list: hut and destination entries come first, or a no-results
 * placeholder when there are none. Swiss-name locations follow, plus an error row with a button
 * when loading them failed. Row clicks go to the ResultClickListener, and the error button calls
 * onRetry with the error's offline flag. The caller can pass in the LazyListState to keep or
 * control the scroll position.
 */
package app.search.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import tours.compose.DestinationOverview
import tours.compose.HutOverview
import app.search.ResultClickListener
import app.search.results.SearchResults
import app.search.results.SwissNameLoadingError
import app.search.results.SwissNameLocation
import app.theme.bodyTextStyle
import app.theme.bold
import app.theme.dividerColor
import app.theme.large
import app.theme.secondaryTextColor
import y4.PrimaryButton

import ch.sac.shared.database.Discipline

/**
 * Used as the single destinations item when that list is empty; the image has no content
 * description, so screen readers announce only the two texts.
 */
@Composable
internal fun NoResultsItem() {
    Column(modifier = Modifier.padding(horizontal = 30.dp, vertical = 20.dp)) {
        Image(
            painter = painterResource(id = ch.sac_cas.R.drawable.illu_no_results),
            contentDescription = null,
            modifier = Modifier
                .size(72.dp)
                .align(Alignment.CenterHorizontally)
        )

        Spacer(modifier = Modifier.size(20.dp))

        Text(
            text = stringResource(id = ch.sac_cas.R.string.label_search_no_results_title),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = bodyTextStyle.bold().large(),
        )

        Text(
            text = stringResource(id = ch.sac_cas.R.string.label_search_no_results_subtitle),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = bodyTextStyle.large(),
        )
    }
}

/**
 * The Swiss-name section is built independently of the destinations section, so the no-results
 * placeholder can appear directly above Swiss-name rows or their error row.
 */
@Composable
internal fun SearchResultList(
    modifier: Modifier = Modifier,
    lazyListState: LazyListState = rememberLazyListState(),
    disciplines: Set<Discipline>,
    results: SearchResults,
    searchResultClickListener: ResultClickListener,
    onRetry: (generalSearch: Boolean) -> Unit,
) {
    LazyColumn(
        modifier = modifier.fillMaxWidth(),
        state = lazyListState
    ) {
        // Only destinations decide the placeholder: it is shown even when Swiss names exist
        // further down.
        if (results.destinations.isEmpty()) {
            item {
                NoResultsItem()
            }
        } else {
            // The key takes the hut's destinationId first, then the destination's, then 0L. The
            // content type separates hut rows from destination rows so Compose reuses compositions
            // only between items of the same kind; a result with neither gets a null type.
            items(
                items = results.destinations,
                key = { result ->
                    result.hut?.destinationId ?: result.destination?.destinationId ?: 0L
                },
                contentType = { result ->
                    when {
                        result.hut != null -> "hut"
                        result.destination != null -> "destination"
                        else -> null
                    }
                }) { result ->
                val hut = result.hut
                // A result holding both a hut and a destination renders both overviews inside the
                // same list item, hut first.
                if (hut != null) {
                    HutOverview(
                        hut = hut,
                        disciplines = disciplines,
                        onClick = { searchResultClickListener.onHutClick(hut) }
                    )
                }
                val destination = result.destination
                if (destination != null) {
                    // The overview reports which discipline was tapped, and that choice is
                    // forwarded together with the destination.
                    DestinationOverview(
                        destination = destination,
                        disciplines = disciplines,
                        onDestinationDisciplineClicked = { selected ->
                            searchResultClickListener.onDestinationClick(
                                destination,
                                selected
                            )
                        }
                    )
                }
            }
        }
        // The section appears when there are names or an error; with no names but an error, only
        // the error row is shown.
        if (results.swissNames.isNotEmpty() || results.swissNamesLoadingError != null) {
            // Rows are keyed by SwissNameLocation id and share one content type, so any Swiss-name
            // row can reuse another's composition.
            items(
                items = results.swissNames,
                key = SwissNameLocation::id,
                contentType = { "swissname" }) { result ->
                SearchResultSwissName(
                    swissNameLocation = result,
                    onSwissNameItemClickListener = {
                        searchResultClickListener.onSwissNameClick(
                            result
                        )
                    }
                )
            }
            // The error row is appended after any loaded names, so partial results and the error
            // can appear together.
            results.swissNamesLoadingError?.let { error ->
                item {
                    SearchResultSwissNameError(
                        error = error,
                        onRetry = onRetry
                    )
                }
            }
        }
    }
}

@Composable
private fun SearchResultSwissName(
    swissNameLocation: SwissNameLocation,
    onSwissNameItemClickListener: () -> Unit,
) {
    Column {
        // The click handler is applied before the padding, so the padded area is also tappable.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .clickable { onSwissNameItemClickListener() }
                .padding(horizontal = 20.dp, vertical = 10.dp)
        ) {
            // Falls back to a generic result title when the label or its title is null.
            Text(
                text = swissNameLocation.label?.title
                    ?: stringResource(id = ch.sac_cas.R.string.swissname_title_search_result),
                modifier = Modifier.padding(bottom = 5.dp),
                color = secondaryTextColor,
                style = bodyTextStyle,
            )

            // Joins type and subtitle with a separator: type "Peak" and subtitle "Bern" give "Peak
            // - Bern"; subtitle alone gives " - Bern"; a null label gives an empty line.
            Text(
                text = buildString {
                    swissNameLocation.label?.type?.let { append(it) }
                    swissNameLocation.label?.subtitle?.let {
                        append(" - ")
                        append(it)
                    }
                },
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = bodyTextStyle.bold(),
            )
        }
        // The divider sits outside the clickable column, so taps on it do not trigger the row.
        Divider(color = dividerColor)
    }
}

/**
 * Both branches pass error.isOffline to onRetry, so the offline branch always sends true and the
 * general branch false; only the message and button label differ, the offline one using the
 * settings-change label.
 */
@Composable
private fun SearchResultSwissNameError(
    error: SwissNameLoadingError,
    onRetry: (generalSearch: Boolean) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (error.isOffline) {
            Text(text = stringResource(id = ch.sac_cas.R.string.error_network_offline_title))
            PrimaryButton(
                text = stringResource(id = ch.sac_cas.R.string.label_settings_change_button),
                onClick = { onRetry(error.isOffline) }
            )
        } else {
            Text(text = stringResource(id = ch.sac_cas.R.string.error_network_general_title))
            PrimaryButton(
                text = stringResource(id = ch.sac_cas.R.string.label_retry_button),
                onClick = { onRetry(error.isOffline) }
            )
        }
    }
}
