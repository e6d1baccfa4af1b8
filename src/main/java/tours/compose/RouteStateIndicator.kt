/*
 * Turns a download state into a small status icon: nothing, a lock, a spinning refresh icon in an
 * overlay, or a tinted downloaded or error icon. Only the spinning icon is built here; the others
 * come from stateIcon, which takes a drawable and an optional tint.
 */
package tours.compose

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.compose.modifier.infiniteRotation
import app.theme.DisciplineColorPalette
import app.route.DownloadState2
import ch.sac_cas.R

/**
 * A refresh icon that infiniteRotation spins continuously, with no content description and the
 * palette's icon tint.
 */
@Composable
private fun RotatingDownloadIcon(modifier: Modifier) {
    Icon(painter = painterResource(R.drawable.ic_refresh_small), contentDescription = null, modifier = modifier.infiniteRotation() , tint = DisciplineColorPalette.iconTint())
}
@Composable
fun RouteStateIndicator(indicator: DownloadState2, modifier: Modifier = Modifier) {
    val iconSize = 16.dp

    // Shadows the parameter with a 16 dp sized copy; only RotatingDownloadIcon receives it.
    val modifier = modifier
        .size(iconSize)

    when (indicator) {
        // NONE draws nothing. Because when is used as a statement, the null value is simply
        // discarded.
        DownloadState2.NONE -> null

        DownloadState2.LOCKED -> {
            stateIcon(R.drawable.ic_lock)
        }

        DownloadState2.DOWNLOADING -> {
            Overlay {
                RotatingDownloadIcon(modifier)
            }
        }

        DownloadState2.DOWNLOADED -> {
            stateIcon(
                R.drawable.ic_offline_downloaded,
                colorFilter = DisciplineColorPalette.downloadedTint()
            )
        }

        DownloadState2.ERROR -> {
            stateIcon(R.drawable.ic_offline_error, colorFilter = DisciplineColorPalette.errorTint())
        }
    }
}
