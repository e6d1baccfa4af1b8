/*
 * Shows a list of route authors under a section heading. Each author gets a row with an optional
 * round thumbnail and a name the user can select. The caller's modifier is chained after the
 * component's own width and top padding. If the list is empty, only an empty, padded column is
 * drawn.
 */
package app.route.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.image.RemoteImage
import app.theme.BodyTextStyle
import app.theme.SectionTitleTextStyle
import ch.sac.feature.tours.route.data.RouteAuthor
import ch.sac_cas.R

@Composable
fun RouteAuthors(authors: List<RouteAuthor>, modifier: Modifier = Modifier) {
    // The caller's modifier comes after fillMaxWidth and the 30dp top padding, so the caller can
    // add to this layout but cannot remove that spacing.
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(top = 30.dp)
        .then(modifier)) {
        // With an empty list, neither the heading nor the inner column is drawn, but the outer
        // column's 30dp top padding still takes space.
        if (authors.isNotEmpty()) {
            Text(
                text = stringResource(R.string.label_route_author),
                style = SectionTitleTextStyle,
                modifier = Modifier.fillMaxWidth()
            )

            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp)) {
                // One row is drawn per author, in list order, and each row sits 5dp below the one
                // before it.
                authors.forEach { author ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 5.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Copying the property into a local val lets the null check below
                        // smart-cast it to a non-null value.
                        val thumbnailUrl = author.thumbnailUrl
                        // Without a thumbnail, both the image and the 20dp spacer are skipped, so
                        // the name starts at the row's left edge.
                        if (thumbnailUrl != null) {
                            // The image is 60dp wide, cropped to fill its bounds and clipped to a
                            // circle.
                            RemoteImage(
                                thumbnailUrl,
                                null,
                                Modifier
                                    .width(60.dp)
                                    .clip(CircleShape),
                                contentScale = ContentScale.Crop
                            )
                            Spacer(modifier = Modifier.width(20.dp))
                        }
                        // Wrapping the name in a SelectionContainer lets the user select and copy
                        // the author's name.
                        SelectionContainer {
                            Text(
                                text = author.name,
                                style = BodyTextStyle
                            )
                        }
                    }
                }
            }
        }
    }
}
