/*
 * Provides two header composables that share 20 dp side and 10 dp vertical padding. The first
 * stacks a one-line emphasized subtitle over a title of at most three lines, and reports its
 * measured height through onPeekHeightMeasured. The second puts a 24 dp icon, drawn in its own
 * colours, before a title in one row.
 */
package header

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.compose.modifier.measureHeight
import app.theme.emphasized
import app.theme.subtitleTextStyle
import app.theme.titleTextStyle

/**
 * A sheet header that does not collapse: the subtitle above the title. [onPeekHeightMeasured]
 * receives the measured height, so the sheet can peek with the header visible.
 */
@Composable
fun Header(
    title: String,
    subtitle: String,
    onPeekHeightMeasured: (Int) -> Unit,
) {
    // measureHeight comes before padding in the chain, so the height it sees includes the 10 dp
    // top and bottom padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .measureHeight(onPeekHeightMeasured)
            .padding(horizontal = 20.dp, vertical = 10.dp)
    ) {
        // The subtitle is cut to one line with an ellipsis.
        Text(
            text = subtitle,
            style = subtitleTextStyle.emphasized(),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // The title may wrap to three lines, so the reported height grows with the title's length.
        Text(
            text = title,
            style = titleTextStyle,
            maxLines = 3,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * A header line with an icon in front of the title.
 */
@Composable
fun Header(
    painter: Painter,
    title: String,
) {
    // spacedBy puts 10 dp between the icon and the title.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Color.Unspecified leaves the painter untinted. The null description marks the icon as
        // decorative, since the title beside it carries the meaning.
        Icon(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = Color.Unspecified,
        )
        Text(
            text = title,
            style = subtitleTextStyle,
        )
    }
}
