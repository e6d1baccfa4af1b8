/*
 * Renders five rows, each pairing a fixed grade-range label in bold with its route count aligned
 * to the end. Both columns get weight 1, so each takes half the row's width.
 */
package app.dashboard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.theme.bodyTextStyle
import app.theme.bold
import ch.sac.shared.database.SportkletternDifficultyGroups

/**
 * Number of sport climbing routes per difficulty range, one row per range.
 */
@Composable
fun sportkletternDifficultyGroupTable(
    difficulty: SportkletternDifficultyGroups,
    modifier: Modifier = Modifier,
) {
    // List order is display order, lowest grades first.
    val rows = listOf(
        "3a – 4c" to difficulty.difficulty3a4c,
        "5a – 5c" to difficulty.difficulty5a5c,
        "6a – 6c" to difficulty.difficulty6a6c,
        "7a – 7c" to difficulty.difficulty7a7c,
        "8a – 9c" to difficulty.difficulty8a9c,
    )
    Column(modifier = modifier.fillMaxWidth()) {
        rows.forEach { (range, count) ->
            Row(modifier = Modifier.fillMaxWidth()) {
                Text(text = range, modifier = Modifier.weight(1f), style = bold(bodyTextStyle))
                Text(text = count.toString(), modifier = Modifier.weight(1f), style = bodyTextStyle, textAlign = TextAlign.End)
            }
        }
    }
}
