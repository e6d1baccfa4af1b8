/*
 * Shows the offline-download status of a route as one row, chosen from an observed
 * DownloadProgress2 value. RouteDownloadStateIndicator reads the state and picks one of the
 * private row composables for that state. It passes the caller's click callbacks down to that row
 * unchanged. The failed row reuses the downloaded row when an earlier download exists, so both
 * show the same layout and remove action. Most rows share a 20 dp horizontal inset, 24 dp icons
 * tinted with the primary colour and 10 dp gaps.
 */
package app.route.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RippleDefaults
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.banner.ErrorBanner
import y4.SurfaceButton
import app.offline2.DownloadProgress2
import app.theme.AppTypography
import app.theme.DisciplineColorPalette
import ch.sac_cas.R
import io.ralmetra.mapscore.shared.map.loader.LoaderStatus

@Composable
fun RouteDownloadStateIndicator(
    state: State<DownloadProgress2>,
    onDownloadNowClicked: () -> Unit,
    onRemoveDownloadClicked: () -> Unit,
    onRetryUpdateClicked: () -> Unit,
) {
    // Reading state.value during composition subscribes this composable to the State, so a new
    // value recomposes it and may switch branch. Binding it to currentState lets the smart cast
    // reach fields of the subtypes, such as progress.
    when (val currentState = state.value) {
        is DownloadProgress2.Idle -> {
            RouteNotDownloaded (onDownloadNowClicked)
        }

        is DownloadProgress2.Downloading -> {
            // The progress is passed unchanged to a determinate LinearProgressIndicator, which
            // expects a fraction from 0 to 1, for example 0.4 for a bar 40 percent full.
            RouteDownloadInProgress (currentState.progress)
        }

        is DownloadProgress2.Downloaded -> {
            RouteDownloaded (onRemoveDownloadClicked)
        }

        is DownloadProgress2.Error -> {
            // Insufficient storage is checked first. It shows a banner whose only action retries,
            // with no remove action, even if loaderError is also set.
            if (currentState.isInsufficientStorage) {
                RouteDownloadOutOfMemory (onRetryUpdateClicked)
            } else {
                // A null loaderError falls back to LoaderStatus.ERROR_OTHER. Any state matched by
                // the else branch below draws nothing.
                RouteDownloadFailed (
                    currentState.loaderError ?: LoaderStatus.ERROR_OTHER,
                    currentState.lastUpdated,
                    onRemoveDownloadClicked,
                    onRetryUpdateClicked
                )
            }
        }

        else -> {}
    }
}

@Composable
private fun RouteDownloadFailed(
    status: LoaderStatus,
    lastUpdated: Long,
    onRemoveDownloadClicked: () -> Unit,
    onRetryClicked: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // A positive lastUpdated puts the downloaded row with its delete action above the retry
        // button. With 0 or a negative value, only the retry button appears.
        if (lastUpdated > 0) {
            RouteDownloaded(onRemoveDownloadClicked)
            Spacer(Modifier.height(5.dp))
        }
        // The top padding is 0 so the button sits directly below the 5 dp spacer, or at the top of
        // the column when no earlier download is shown.
        SurfaceButton(
            modifier = Modifier.padding(
                start = 20.dp,
                top = 0.dp,
                end = 20.dp,
                bottom = 10.dp
            ),
            text = stringResource(R.string.offline_zustandswarnungen_update_error),
            iconRes = R.drawable.ic_refresh_small,
            iconPadding = PaddingValues(
                start = 0.dp,
                top = 0.dp,
                end = 10.dp,
                bottom = 0.dp
            ),
            onClick = onRetryClicked
        )
    }
}

@Composable
private fun RouteDownloadInProgress(progress: Float) {
    Row(
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_offline_download_now),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = DisciplineColorPalette.primary()
        )
        Spacer(modifier = Modifier.width(10.dp))

        // weight(1f) gives the bar all the width left after the icon and spacer.
        // RoundedCornerShape(50) means 50 percent corners, so both ends of the bar are fully
        // rounded.
        LinearProgressIndicator(
            progress = progress,
            modifier = Modifier
                .weight(1f)
                .clip(RoundedCornerShape(50)),
            color = DisciplineColorPalette.primary(),
            backgroundColor = DisciplineColorPalette.surface()
        )
    }
}

@Composable
fun RouteDownloadOutOfMemory(onRetryClicked: () -> Unit) {
    // The retry callback is passed as onDismiss, so whatever the banner invokes under that name
    // starts the retry.
    ErrorBanner(
        text = stringResource(R.string.route_offline_state_error_not_enough_space),
        actionIconRes = R.drawable.ic_refresh,
        actionLabel = stringResource(R.string.label_retry_button),
        onDismiss = onRetryClicked
    )
}

@Composable
private fun RouteDownloaded(onRemoveDownloadClicked: () -> Unit) {
    Row(
        modifier = Modifier
            .padding(
                horizontal = 20.dp,
                vertical = 10.dp
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_offline_download_now),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = DisciplineColorPalette.primary()
        )
        Spacer(modifier = Modifier.width(10.dp))
        Text(
            text = stringResource(R.string.route_offline_state_successful_text),
            style = AppTypography.textStyle(AppTypography.body())
        )
        // The weighted spacer absorbs the free width, which pushes the delete icon to the end of
        // the row.
        Spacer(Modifier.weight(1f))
        // Because padding comes before size and clickable, the 8 dp gap lies outside the 20 dp
        // area that reacts to taps. The unbounded ripple may spread past that small icon. The
        // remembered interaction source survives recomposition.
        Icon(
            painter = painterResource(id = R.drawable.ic_delete),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 8.dp)
                .size(20.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(bounded = false),
                    onClick = onRemoveDownloadClicked
                ),
            tint = DisciplineColorPalette.error()
        )
    }
}

@Composable
private fun RouteNotDownloaded(onDownloadNowClicked: () -> Unit) {
    // The pressed alpha is the default ripple alpha for the current content colour and theme, so
    // the tinted ripple below fades like the default one.
    val pressedAlpha = RippleDefaults.rippleAlpha(LocalContentColor.current, MaterialTheme.colors.isLight).pressedAlpha
    // Modifier order matters here. The outer 10 dp padding is margin, clip rounds the ripple,
    // clickable covers the clipped box, and the inner 10 dp padding is pressable space. Together
    // they give a 20 dp content inset, matching the other rows.
    Box(
        modifier = Modifier
            .padding(horizontal = 10.dp)
            .clip(RoundedCornerShape(4.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(
                    color = DisciplineColorPalette.rippleColor(DisciplineColorPalette.primary(), pressedAlpha)
                ),
                onClick = onDownloadNowClicked
            )
            .padding(
                horizontal = 10.dp,
                vertical = 10.dp
            )
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_offline_download_now),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = DisciplineColorPalette.primary()
            )
            Spacer(modifier = Modifier.width(10.dp))
            // maxLines = 1 keeps the label on a single line in narrow layouts.
            Text(
                text = stringResource(R.string.route_offline_state_download_now),
                maxLines = 1,
                style = AppTypography.textStyle(AppTypography.body())
            )
        }
    }
}
