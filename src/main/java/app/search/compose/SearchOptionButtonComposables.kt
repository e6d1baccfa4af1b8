/*
 * Holds composable lambdas for search option buttons: the content row of the sort button, and a
 * preview that shows the option button with and without a count.
 */
package app.search.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.baseTextStyle
import app.theme.buttonStyle
import ch.sac_cas.R
import androidx.compose.ui.graphics.Color

object SearchOptionButtonComposables {
    /**
     * Row content for the sort button is a white icon followed by a white label, centred
     * vertically. It is padded 10dp on the start, top and bottom and 25dp on the end, which gives
     * the trailing side extra room.
     */
    val sortButtonContent: @Composable () -> Unit =
        {
            Row(
                modifier = Modifier.padding(start = 10.dp, top = 10.dp, end = 25.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon has no content description, so accessibility services read only the
                // label text next to it.
                Icon(
                    painter = painterResource(id = R.drawable.ic_sort_order),
                    contentDescription = null,
                    tint = Color.White,
                )
                // A fixed 4dp gap separates the icon from the label.
                Spacer(modifier = Modifier.width(4.dp))
                // The label style comes from baseTextStyle passed through buttonStyle, with its
                // colour set to white here.
                Text(
                    text = stringResource(id = R.string.label_search_sort_button),
                    color = Color.White,
                    style = buttonStyle(baseTextStyle()),
                )
            }
        }

    /**
     * Stacks the default button and one with count = 5, 10dp apart, to compare both states.
     */
    val optionButtonPreview: @Composable () -> Unit =
        {
            Column(
                modifier = Modifier.padding(10.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Called with no arguments, this shows whatever state SearchOptionButton's
                // defaults produce.
                SearchOptionButton()
                SearchOptionButton(count = 5)
            }
        }
}
