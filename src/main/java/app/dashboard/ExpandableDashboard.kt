/*
 * Renders a tappable row listing dashboard entries, each as an icon and its text, and reveals each
 * entry's label above its text when the row is tapped. ExpandableDashboard owns the expanded flag
 * and hands it to Dashboard as read-only State. Dashboard reads that flag inside
 * AnimatedVisibility, while the arrow icon animates its rotation from the same flag. Caller
 * content is drawn first, at the row's start.
 */
package app.dashboard

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.bodyStyle
import app.theme.emphasized
import app.theme.labelStyle
import ch.sac_cas.R

@Composable
fun ExpandableDashboard(
    modifier: Modifier = Modifier,
    entries: List<DashboardEntry>,
    content: @Composable RowScope.() -> Unit = {}
) {
    // Held with remember, so the row starts collapsed and the flag is lost whenever this
    // composable leaves composition.
    val expanded = remember { mutableStateOf(false) }
    // The caller's modifier is chained after clickable, so any padding it adds lies inside the
    // tappable area.
    Row(
        Modifier
            .fillMaxWidth()
            .clickable { expanded.value = !expanded.value }
            .then(modifier)
    ) {
        content()

        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 15.dp),
            verticalArrangement = Arrangement.spacedBy(5.dp)
        ) {
            Dashboard(expanded, entries)
        }

        // Arrow points up while the labels are shown
        val rotation = animateFloatAsState(targetValue = if (expanded.value) 180f else 0f)

        // Aligned to the bottom so the arrow stays beside the last entry as the labels grow the
        // column's height.
        Icon(
            painter = painterResource(R.drawable.ic_arrow_down),
            contentDescription = "",
            modifier = Modifier
                .padding(start = 5.dp)
                .align(Alignment.Bottom)
                .rotate(rotation.value)
        )
    }
}

@Composable
private fun Dashboard(state: State<Boolean>, entries: List<DashboardEntry>) {
    // Dropping null, empty and blank texts here is what keeps requireNotNull below from throwing;
    // an empty list still leaves a row that toggles.
    entries.filter { !it.text.isNullOrBlank() }.forEach { entry ->
        Row (
            modifier = Modifier
                .fillMaxWidth()
        ) {
            Icon(
                painter = painterResource(entry.icon),
                contentDescription = null,
                modifier = Modifier.padding(top = 6.dp).size(16.dp)
            )
            Column(modifier = Modifier.fillMaxWidth().padding(start = 10.dp)) {
                // Only the label is animated, so the collapsed state still shows every icon and
                // text.
                AnimatedVisibility (
                    visible = state.value
                ) {

                    Text(text = stringResource(id = entry.labelRes), modifier = Modifier.padding(top = 3.dp), style = labelStyle)
                }
                Text(
                    text = requireNotNull(entry.text),
                    style = emphasized(bodyStyle),
                )
            }

        }
    }
}
