/*
 * Shows a list of tour reports inside a view-state scaffold. RalneRioListScreen hands the State to
 * ViewStateScaffold, which shows an error banner on failure and otherwise passes the loaded list
 * to RalneRioList. RalneRioList lays the entries out in a LazyColumn and draws each one with
 * RalneRioItem as a clickable card with a delete button. User actions go back only through
 * RalneRioActions: refresh from the banner, item click, and delete request by id. Delete progress
 * comes from each item's isDeleting flag, so the screen keeps no state of its own.
 */
package ralnerio.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalMinimumTouchTargetEnforcement
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ch.sac_cas.R
import app.image.UriImage
import app.viewstate.ViewState
import app.viewstate.ViewStateScaffold
import app.banner.ErrorBanner
import y4.IconOnlyButton
import app.navigation.DateUtil
import app.theme.BodyTextStyle
import app.theme.ButtonBackgroundColor
import app.theme.SmallTextStyle
import app.theme.secondary
import app.quarivia.RalneRioListItem

@Composable
fun RalneRioListScreen(
    tourReports: State<ViewState<List<RalneRioListItem>>>,
    callback: RalneRioActions,
) {
    // The banner's onDismiss is wired to onRefresh, next to a refresh icon and a retry label, so
    // using it reloads the list rather than only hiding the banner.
    ViewStateScaffold(tourReports, error =  {
        ErrorBanner(
            text = stringResource(R.string.profile_ralnerio_loading_error),
            throwable = it,
            actionIconRes = R.drawable.ic_refresh,
            actionLabel = stringResource(R.string.label_retry_button),
            onDismiss = callback::onRefresh,
        )
    }) {
        Column(modifier = Modifier.fillMaxWidth()) {
            RalneRioList(it, onItemClicked = callback::onItemClicked,onDeleteRequested = callback::onDeleteRequested)
        }
    }
}

/**
 * A 5.dp spacer leads the list, and each row is followed by another 5.dp spacer, so every card has
 * a 5.dp gap above it.
 */
@Composable
private fun RalneRioList(
    items: List<RalneRioListItem>,
    onItemClicked: (RalneRioListItem) -> Unit,
    onDeleteRequested: (Long) -> Unit
) {
    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        item { Spacer(modifier = Modifier.height(5.dp)) }
        when {
            items.isNotEmpty() -> {
                // Rows are keyed by item id, so Compose keeps each row's state with its item when
                // entries move or are removed. Ids must be unique within the list, because
                // LazyColumn rejects duplicate keys.
                items(count = items.size, key = { items[it].id }) {
                    Row(modifier = Modifier.fillParentMaxWidth()) {
                        RalneRioItem(
                            item = items[it],
                            onItemClicked = onItemClicked,
                            onDeleteRequested = onDeleteRequested
                        )
                    }
                    Spacer(modifier = Modifier.height(5.dp))
                }
            }

            else -> {
                // With an empty list, only the leading spacer and this single item are emitted.
                item(content = ComposableSingletons.emptyLambda)
            }
        }
    }
}

/**
 * The opt-in is needed for the Surface overload that takes onClick, which makes the whole card
 * clickable.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun RalneRioItem(
    item: RalneRioListItem,
    onItemClicked: (RalneRioListItem) -> Unit,
    onDeleteRequested: (Long) -> Unit
) {
    Surface(
        onClick = { onItemClicked(item) },
        modifier = Modifier.padding(horizontal = 15.dp, vertical = 5.dp),
        shape = RoundedCornerShape(10.dp),
        elevation = 5.dp
    ) {
        Box {
            // Turning off minimum touch-target enforcement keeps Material from enlarging the
            // delete button beyond its given size in the card's corner.
            CompositionLocalProvider(
                LocalMinimumTouchTargetEnforcement provides false
            ) {
                // Modifier order matters here. The 48.dp size minus 10.dp padding on each side
                // leaves a 28.dp area for the circular background and clip. While isDeleting is
                // true, the button is disabled and shows loading, so the same id is not requested
                // twice.
                IconOnlyButton(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .size(48.dp)
                        .padding(10.dp)
                        .background(ButtonBackgroundColor, CircleShape)
                        .clip(CircleShape),
                    iconRes = R.drawable.ic_delete,
                    enabled = !item.isDeleting,
                    loading = item.isDeleting,
                    padding = 5.dp,
                    contentDescription = stringResource(R.string.ralnerio_delete_button),
                    onClick = {
                        onDeleteRequested(item.id)
                    }
                )
            }
            Column(modifier = Modifier.fillMaxWidth().padding(10.dp)) {
                // The 48.dp end padding keeps the title clear of the 48.dp delete button aligned
                // to the top end.
                Text(
                    modifier = Modifier.padding(end = 48.dp),
                    text = item.routeWithDestination.destinationTitle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = BodyTextStyle
                )
                Text(
                    text = item.routeWithDestination.routeTitle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = secondary(SmallTextStyle)
                )
                Spacer(modifier = Modifier.height(5.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // All image fields are read null-safely. When item.image is null, every
                    // argument is null and scale falls back to 1f.
                    UriImage(
                        uri = item.image?.imageUri,
                        url = item.image?.thumbnailUrl,
                        blurHash = item.image?.blurHash,
                        scale = item.image?.aspectRatio ?: 1f,
                        modifier = Modifier
                            .size(48.dp)
                            .clip(RoundedCornerShape(5.dp))
                    )
                    Spacer(modifier = Modifier.width(10.dp))
                    // The formatted date and the description are joined with " - " and ellipsized
                    // after two lines.
                    Text(
                        text = "${DateUtil.formatDayMonthYear(item.date)} - ${item.description}",
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = BodyTextStyle
                    )
                }
            }

        }
    }
}
