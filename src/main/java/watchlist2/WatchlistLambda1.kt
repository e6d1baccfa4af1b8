/*
 * Composable on AnimatedVisibilityScope that draws an indeterminate linear progress bar across the
 * full width, inset 20dp left and right and 5dp top and bottom.
 */
package watchlist2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

internal object WatchlistLambda1 {
    @Composable
    fun AnimatedVisibilityScope.Content() {
        // Padding comes before clip, so the 50-percent rounded shape trims only the bar itself and
        // gives it fully round ends.
        LinearProgressIndicator(
                modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                                horizontal = 20.dp,
                                vertical = 5.dp
                        )
                        .clip(RoundedCornerShape(50))
        )
    }
}
