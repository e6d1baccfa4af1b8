/*
 * Lays out one selectable icon button per search category in a full-width row and sizes each
 * button from the width the parent offers. BoxWithConstraints supplies maxWidth. The gaps are
 * subtracted from it and the rest is split evenly, with a 48 dp floor. The caller owns the
 * selection: it passes the chosen category in and gets the tapped one back through
 * onCategoryClick.
 */
package app.search.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import y4.SelectableIconButton
import app.discipline.color
import app.discipline.iconId
import app.discipline.labelId

import ch.sac.shared.database.MetadataSearchCategory

@Composable
fun SearchCategorySelector(
    // region PUBLIC API
    modifier: Modifier = Modifier,
    category: MetadataSearchCategory? = null,
    categories: Set<MetadataSearchCategory> = MetadataSearchCategory.values().toSet(),
    onCategoryClick: (MetadataSearchCategory) -> Unit = {}
): Unit =
    // endregion PUBLIC API
    // region IMPLEMENTATION
    BoxWithConstraints(modifier = Modifier.fillMaxWidth().then(modifier)) {
        val itemPadding = 5.dp
        // With n categories there are n - 1 gaps, so 5 categories reserve 4 × 5 dp = 20 dp.
        val totalPadding = itemPadding * (categories.size - 1)
        val availableWidth = maxWidth - totalPadding
        // A 360 dp width with 5 categories gives (360 - 20) / 5 = 68 dp per button.
        val idealItemSize = availableWidth / categories.size
        // On a 200 dp width the ideal is (200 - 20) / 5 = 36 dp, which is raised to 48 dp, so the
        // buttons then need more than maxWidth in total.
        val itemSize = maxOf(idealItemSize, 48.dp)

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            // Tabs
            categories.forEach { type ->
                val label = stringResource(type.labelId())
                // A null category marks every button selected, so all tabs look active until one
                // is picked.
                SelectableIconButton(
                    modifier = Modifier.size(itemSize).semantics { contentDescription = label },
                    iconRes = type.iconId(),
                    tint = type.color(),
                    selected = category == null || type == category,
                    onClick = { onCategoryClick(type) }
                )
            }
        }
    }
// endregion IMPLEMENTATION
