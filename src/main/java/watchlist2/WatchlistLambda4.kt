/*
 * Draws ic_plus as a decorative icon: null contentDescription keeps accessibility services from
 * announcing it, and Color.Unspecified leaves the drawable's own colours untinted.
 */
package watchlist2

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.material.Icon
import androidx.compose.ui.res.painterResource
import ch.sac_cas.R

internal object WatchlistLambda4 {
    @Composable
    fun Content() {
        Icon(
                painter = painterResource(id = R.drawable.ic_plus),
                contentDescription = null,
                tint = Color.Unspecified
        )
    }
}
