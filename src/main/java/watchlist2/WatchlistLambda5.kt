/*
 * Row content for the rename action, with its label at the left edge and a 20dp edit icon at the
 * right, both vertically centred.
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

internal object WatchlistLambda5 {
    @Composable
    fun RowScope.Content() {
        // fillMaxWidth together with SpaceBetween pushes text and icon to opposite ends; without
        // full width the row would wrap its children and they would sit side by side.
        Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = stringResource(R.string.watchlist_rename_button), style = bodyTextStyle)
            // Padding comes before size, so the icon keeps a 16dp gap from the label and is still
            // drawn at 20dp, taking 36dp of width in all.
            Icon(
                    painter = painterResource(id = R.drawable.ic_edit),
                    contentDescription = null,
                    modifier = Modifier.padding(start = 16.dp).size(20.dp)
            )
        }
    }
}
