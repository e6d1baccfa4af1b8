/*
 * Draws a public transport station's departure board with Jetpack Compose. IxnoFenScreen puts a
 * collapsing header with one chip above a ViewStateScaffold that watches the departures state. On
 * success, StationData chooses between an empty message, a retry banner or IxnoFenList.
 * IxnoFenList shows a date heading for each group, then one row per departure made of
 * TransportTypeIcon, DepartureLineNumberAndName and DepartureTimes. Retry, header state changes
 * and chip clicks are all passed on to the StationActionListener, and the only state created here
 * is the remembered header state.
 */
package ixnofen.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ch.sac_cas.R
import ch.ubique.viadi.sdk.core.model.Departure
import app.banner.ErrorBanner
import app.chips.ChipData
import header.HeaderData
import header.CollapsingHeaderWithChips
import app.model.transport.ApiStatusCode
import app.ixnofen.StationActionListener
import app.viewstate.ViewState
import app.viewstate.ViewStateScaffold
import app.theme.BodyTextStyle
import app.theme.NeutralGray
import app.theme.PrimaryTextColor
import app.theme.SecondaryTextStyle
import app.theme.emphasized
import app.navigation.DateUtil
import y6.DepartureGroup
import y6.StationData
import app.discipline.parseColor
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit

/**
 * Takes the caller's RowScope explicitly so the destination can use Modifier.weight, which exists
 * only inside a Row; it must therefore be called from a Row body.
 */
@Composable
fun DepartureLineNumberAndName(
    scope: RowScope,
    departure: Departure
) {
    // Falls back to Color.Unspecified when the route or its color is null, and the text color
    // falls back to PrimaryTextColor in the same way.
    val lineColor = departure.route?.color?.let { it.parseColor() } ?: Color.Unspecified
    val textColor = departure.route?.textColor?.let { it.parseColor() } ?: PrimaryTextColor
    // Only the start corners are rounded here and only the end corners on the destination box, so
    // the badge and destination read as one pill.
    val lineShape = RoundedCornerShape(topStart = 4.dp, bottomStart = 4.dp)
    // Built up front but applied below only when the line color is exactly white.
    val lineBorder = Modifier.border(2.dp, NeutralGray, lineShape)
    // A missing route or name gives an empty label; widthIn(min = 56.dp) still keeps the badge
    // visible.
    val lineAndName = departure.route?.name.orEmpty()
    with (scope) {
        Text(
            text = lineAndName,
            modifier = Modifier
                .widthIn(min = 56.dp)
                .background(lineColor, lineShape)
                // Lines drawn in white get an outline
                .let { if (lineColor == Color.White) it.then(lineBorder) else it }
                .padding(horizontal = 10.dp),
            color = textColor,
            textAlign = TextAlign.Center,
            style = BodyTextStyle.emphasized()
        )
        // The weight makes the destination fill whatever width is left between the badge and the
        // times, and long names are cut to one ellipsized line.
        Box(modifier = Modifier.weight(1f)) {
            Text(
                text = departure.to.location.name,
                modifier = Modifier
                    .background(NeutralGray, RoundedCornerShape(topEnd = 4.dp, bottomEnd = 4.dp))
                    .padding(horizontal = 10.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = BodyTextStyle.emphasized()
            )
        }
    }
}

@Composable
fun DepartureTimes(departure: Departure) {
    Column(
        modifier = Modifier.fillMaxHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.End,
    ) {
        // Converts the epoch-millisecond departure time into the device's time zone for the hour
        // and minute label.
        val time = Instant.ofEpochMilli(departure.from.time).let {
            LocalDateTime.ofInstant(it, ZoneId.systemDefault())
        }
        // Counts only whole minutes between now and departure, so 90 seconds ahead gives 1, and a
        // departure 90 seconds in the past gives -1.
        val minutesLeft =  ChronoUnit.MINUTES.between( Instant.now(), Instant.ofEpochMilli(departure.from.time))
        // The countdown shows only below 30 minutes, so 12 minutes ahead shows "12'" above the
        // clock time, while 45 minutes shows only the clock time; negative values also pass this
        // check.
        if (minutesLeft < 30)
            Text(text = "${minutesLeft.toString()}'", maxLines = 1, style = BodyTextStyle.emphasized())
        Text(
            text = DateUtil.formatHourMinute(time),
            maxLines = 1,
            style = SecondaryTextStyle
        )
    }
}

/**
 * The order of checks matters: a START_POINT_NOT_FOUND error is shown like an empty board, any
 * other error shows a retry banner, and departure groups are read only when there is no error.
 */
@Composable
fun StationData(stationData: StationData, listener: StationActionListener){
    stationData.let { data ->
        if (data.errorResponse != null && data.errorResponse!!.statusCode == ApiStatusCode.START_POINT_NOT_FOUND) {
            StationEmptyDepartures()
        } else if (data.errorResponse != null) {
            // Dismissing this banner asks the listener to refresh rather than just hiding it.
            ErrorBanner(
                text = stringResource(R.string.public_transport_loading_error_text),
                actionIconRes = R.drawable.ic_refresh,
                actionLabel = stringResource(R.string.label_retry_button),
                onDismiss = { listener.onRefresh() }
            )
        } else if (data.departureGroups.isEmpty()) {
            StationEmptyDepartures()
        } else {
            IxnoFenList(departureGroups = data.departureGroups)
        }
    }
}

/**
 * A plain Column rather than a lazy list, so every group and row is composed at once.
 */
@Composable
fun IxnoFenList(departureGroups: List<DepartureGroup>) {
    Column {
        departureGroups.forEach { group ->
            val date = DateUtil.formatDayMonthYear(group.date)
            Text(
                text = date,
                modifier = Modifier
                    .padding(start = 20.dp, top = 10.dp, end = 20.dp),
                style = BodyTextStyle.emphasized()
            )
            // Each departure row has a fixed height of 56 dp, with a divider drawn under it.
            group.departures.forEach { departure ->
                Row(
                    modifier = Modifier
                        .height(56.dp)
                        .padding(horizontal = 20.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    TransportTypeIcon(departure)
                    Spacer(modifier = Modifier.width(10.dp))
                    // Passes this Row's scope so the destination can take the remaining width.
                    DepartureLineNumberAndName(this, departure)
                    Spacer(modifier = Modifier.width(10.dp))
                    DepartureTimes(departure)
                }
                Divider(
                    modifier = Modifier.padding(horizontal = 20.dp),
                    color = NeutralGray,
                    thickness = 1.dp
                )
            }
        }
    }
}

/**
 * stationName fills the header title, and the departures state drives the body through
 * ViewStateScaffold.
 */
@Composable
fun IxnoFenScreen(
    stationName: String,
    departures: State<ViewState<StationData>>,
    listener: StationActionListener,
) {
    Column {
        val subtitle = stringResource(R.string.public_transport_station_label)
        // remember has no keys, so the header state is built on the first composition and kept; a
        // later stationName or subtitle value does not replace it.
        val headerState = remember {
            mutableStateOf<ViewState<HeaderData>>(
                ViewState.Success(HeaderData(stationName, subtitle))
            )
        }

        // The single chip has id 0, and onChipClick ignores which chip was clicked and always
        // calls openDetails. The scaffold's error banner also receives the throwable, unlike the
        // one in StationData.
        CollapsingHeaderWithChips(
            headerViewState = headerState,
            chips = listOf(
                ChipData(
                    id = 0,
                    text = stringResource(R.string.public_transport_sbb_button_text),
                    iconId = R.drawable.ic_external_link
                )
            ),
            content = {
                ViewStateScaffold(
                    viewState = departures,
                    error = { throwable ->
                        ErrorBanner(
                            text = stringResource(R.string.public_transport_loading_error_text),
                            actionIconRes = R.drawable.ic_refresh,
                            actionLabel = stringResource(R.string.label_retry_button),
                            throwable = throwable,
                            onDismiss = { listener.onRefresh() }
                        )
                    }
                ) { data -> StationData(data, listener) }
            },
            onDismiss = { listener.onStateChanged(it) },
            onChipClick = { listener.openDetails() }
        )
    }
}

/**
 * Shared by the no-groups case and the start-point-not-found error.
 */
@Composable
fun StationEmptyDepartures(){
    Text(
        text = stringResource(R.string.public_transport_no_departures),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 20.dp),
        textAlign = TextAlign.Center,
        style = BodyTextStyle,
    )
}

@Composable
fun TransportTypeIcon(departure: Departure) {
    // Codes 0 and 1 share the train icon; any other code, or a missing route, gives null.
    val iconResource = when (departure.route?.transportTypeIcon) {
        0, 1 -> R.drawable.ic_public_transport_train
        2 -> R.drawable.ic_public_transport_bus
        3 -> R.drawable.ic_public_transport_boat
        4 -> R.drawable.ic_public_transport_tram
        5 -> R.drawable.ic_public_transport_gondola
        6 -> R.drawable.ic_public_transport_funicular
        else -> null
    }

    if (iconResource != null) {
        Icon(
            painter = painterResource(iconResource),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = PrimaryTextColor
        )
    } else {
        // A blank box the same 24 dp size as the icon keeps badges aligned across rows that have
        // no icon.
        Spacer(modifier = Modifier.size(24.dp))
    }
}
