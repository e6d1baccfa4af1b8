/*
 * Wraps content in Material's card with 10dp corners, 2dp elevation and the palette's card colour;
 * width fills the parent before padding, so the card sits 20dp from each side.
 */
package app.card

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.DisciplineColorPalette

/**
 * Full-width rounded card on the card background, inset from the screen edges.
 */
@Composable
fun Card(content: @Composable () -> Unit) {
    // The qualified name matters: an unqualified Card here resolves to this function and would
    // call itself.
    androidx.compose.material.Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 10.dp),
        shape = RoundedCornerShape(10.dp),
        backgroundColor = DisciplineColorPalette.cardBackground(),
        elevation = 2.dp,
        content = content,
    )
}
