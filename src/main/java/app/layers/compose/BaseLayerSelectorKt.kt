/*
 * Draws a centred row of two fixed base-layer tiles, PIXELKARTE_FARBE and SWISSIMAGE, each an
 * image with a label below. The composable keeps no state of its own. Highlighting comes only from
 * the caller's selectedBaseLayers set. A click only reports the tapped type through
 * onBaseLayerSelected, so the caller must update the set before the highlight changes. A type
 * found in the set gets a border and a highlighted label. Both tiles or neither can be
 * highlighted, depending on the set.
 */
package app.layers.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.discipline.getBaseLayerImageRes
import app.discipline.getBaseLayerLabelRes
import app.theme.highlighted
import app.theme.labelColor
import app.theme.labelTextStyle
import ch.admin.geo.openswissmaps.shared.layers.config.SwisstopoLayerType

@Composable
fun BaseLayerSelector(
    selectedBaseLayers: Set<SwisstopoLayerType>,
    selectedColor: Color,
    onBaseLayerSelected: (SwisstopoLayerType) -> Unit
) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Only these two types are offered, in this left-to-right order. Any other types in
            // selectedBaseLayers have no effect here.
            listOf(
                SwisstopoLayerType.PIXELKARTE_FARBE,
                SwisstopoLayerType.SWISSIMAGE,
            ).forEach { selectableType ->
                val isSelected = selectedBaseLayers.contains(selectableType)
                Column(
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    val outerShape = RoundedCornerShape(10.dp)
                    val imageShape = RoundedCornerShape(5.dp)
                    // The border uses the same 10dp shape as the clip, so it follows the rounded
                    // corners. An unselected tile gets the bare Modifier, which adds nothing when
                    // chained with then.
                    val border = if (isSelected) {
                        Modifier.border(
                            width = 3.dp,
                            color = selectedColor,
                            shape = outerShape,
                        )
                    } else {
                        Modifier
                    }
                    // The clip comes before the border and clickable, so the press indication is
                    // also cut to the rounded outer shape. align centres the tile inside its
                    // Column.
                    val clickModifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .clip(outerShape)
                        .then(border)
                        .clickable {
                            onBaseLayerSelected(selectableType)
                        }

                    Box(
                        modifier = clickModifier,
                    ) {
                        // The 5dp padding leaves room inside the 3dp border. The smaller 5dp
                        // radius suits the inset image. A null contentDescription marks the image
                        // as decorative, since the Text below names the layer.
                        Image(
                            painter = painterResource(selectableType.getBaseLayerImageRes()),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(5.dp)
                                .clip(imageShape),
                        )
                    }

                    // The label style is only changed for a selected tile. Otherwise it keeps the
                    // shared labelTextStyle.
                    var textStyle = labelTextStyle
                    if (isSelected) {
                        textStyle = textStyle.highlighted()
                    }
                    // The explicit color argument takes precedence over any color in textStyle. So
                    // selected labels match the border colour.
                    Text(
                        stringResource(selectableType.getBaseLayerLabelRes()),
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        color = if (isSelected) selectedColor else labelColor,
                        style = textStyle,
                    )
                }
            }
        }
    }
}
