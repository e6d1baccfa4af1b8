/*
 * Pairs a button icon and tint with the disciplines it selects together.
 */
package app.layers.compose

import androidx.compose.ui.graphics.Color
import ch.sac.shared.database.Discipline

data class DisciplineSelectorOption(
    val iconId: Int,
    val color: Color,
    val disciplines: Set<Discipline>,
)
