/*
 * Defines a list item made of an id, a label and a drawable, and the composable row that draws it.
 * The row spans the full width, centres its icon and text vertically, and reports a tap anywhere
 * on the row through the caller's onClick.
 */
package app.items

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.DisciplineColorPalette
import app.theme.sacTypography

/** A labelled row item with its icon. */
data class IconTextItem(
    val id: Long,
    val text: String,
    @DrawableRes val iconRes: Int,
)

/** Shows the item's icon then its text; the whole row is the tap target. */
@Composable
fun IconTextItemRow(
    item: IconTextItem,
    onClick: () -> Unit,
) {
    /**
     * clickable comes before padding, so the vertical padding is inside the tap area too.
     */
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // contentDescription is null, so the icon counts as decorative and only the text beside it
        // describes the row.
        Icon(
            painter = painterResource(item.iconRes),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = DisciplineColorPalette.iconTint(),
        )
        Text(
            text = item.text,
            modifier = Modifier.padding(start = 10.dp),
            style = sacTypography.body,
        )
    }
}
