/*
 * Delete-confirmation row laid out like the rename row in WatchlistLambda5, with the label and the
 * ic_delete icon pushed to opposite ends and vertically centred.
 */
package watchlist2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ch.sac_cas.R
import app.theme.bodyTextStyle
import app.theme.destructive
import app.theme.destructiveColor

internal object WatchlistLambda6 {
    @Composable
    fun RowScope.Content() {
        Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
        ) {
            // The label's style is bodyTextStyle passed through destructive, so its base style is
            // the same one the rename label uses unchanged.
            Text(
                    text = stringResource(R.string.watchlist_delete_confirmation_button),
                    style = destructive(bodyTextStyle)
            )
            // Unlike the rename icon, this one is tinted with destructiveColor; the 16dp start gap
            // and 20dp size are the same, so both rows share one icon geometry.
            Icon(
                    painter = painterResource(id = R.drawable.ic_delete),
                    contentDescription = null,
                    modifier = Modifier.padding(start = 16.dp).size(20.dp),
                    tint = destructiveColor
            )
        }
    }
}
