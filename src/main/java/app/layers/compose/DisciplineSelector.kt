/*
 * Defines six fixed discipline options and lays them out as one row of equally sized icon buttons.
 * Button size comes from the width measured by BoxWithConstraints. An option counts as selected
 * when its discipline set equals selectedDisciplines exactly, or when no selection is given. A
 * click passes the option's whole set to onDisciplineSelected. The climbing option covers both
 * SPORTKLETTERN and ALPINKLETTERN, so a selection holding only one of them matches no option.
 */
package app.layers.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.coerceAtMost
import androidx.compose.ui.unit.dp
import y4.SelectableIconButton
import app.discipline.disciplineColor
import app.discipline.disciplineIconResId
import ch.sac.shared.database.Discipline

/**
 * The list order sets the button order. The grouped climbing option takes its icon and colour from
 * SPORTKLETTERN.
 */
val disciplineOptions = listOf(
    DisciplineSelectorOption(
        iconId = Discipline.BERGWANDERN.disciplineIconResId(),
        color = Discipline.BERGWANDERN.disciplineColor(),
        disciplines = setOf(Discipline.BERGWANDERN),
    ),
    DisciplineSelectorOption(
        iconId = Discipline.HOCHTOUREN.disciplineIconResId(),
        color = Discipline.HOCHTOUREN.disciplineColor(),
        disciplines = setOf(Discipline.HOCHTOUREN),
    ),
    DisciplineSelectorOption(
        iconId = Discipline.SPORTKLETTERN.disciplineIconResId(),
        color = Discipline.SPORTKLETTERN.disciplineColor(),
        disciplines = setOf(
            Discipline.SPORTKLETTERN,
            Discipline.ALPINKLETTERN,
        ),
    ),
    DisciplineSelectorOption(
        iconId = Discipline.VIA_FERRATA.disciplineIconResId(),
        color = Discipline.VIA_FERRATA.disciplineColor(),
        disciplines = setOf(Discipline.VIA_FERRATA),
    ),
    DisciplineSelectorOption(
        iconId = Discipline.SKITOUREN.disciplineIconResId(),
        color = Discipline.SKITOUREN.disciplineColor(),
        disciplines = setOf(Discipline.SKITOUREN),
    ),
    DisciplineSelectorOption(
        iconId = Discipline.SCHNEESCHUHTOUREN.disciplineIconResId(),
        color = Discipline.SCHNEESCHUHTOUREN.disciplineColor(),
        disciplines = setOf(Discipline.SCHNEESCHUHTOUREN),
    ),
)

@Composable
fun Content(
    modifier: Modifier = Modifier,
    selectedDisciplines: Set<Discipline>?,
    onDisciplineSelected: (Set<Discipline>) -> Unit,
) {
    // The caller's modifier is applied after fillMaxWidth, so maxWidth reflects any size limits it
    // adds.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier),
    ) {
        val optionCount = disciplineOptions.size
        // With six options there are 5 gaps, so 25dp. At a maxWidth of 300dp, each item is (300 −
        // 25) / 6 ≈ 45.8dp. At 400dp the share is 62.5dp, capped to 48dp.
        val totalSpacing = 5.dp * (optionCount - 1)
        // Each option gets an equal share of the width left after spacing, at most 48dp
        val itemSize = ((maxWidth - totalSpacing) / optionCount).coerceAtMost(48.dp)

        // SpaceBetween spreads any leftover width into the gaps. At 400dp, six 48dp items leave
        // 112dp, giving 22.4dp gaps instead of 5dp.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            disciplineOptions.forEach { option ->
                // No selection shows every option as selected
                val isSelected = selectedDisciplines == null || option.disciplines == selectedDisciplines
                SelectableIconButton(
                    modifier = Modifier.size(itemSize),
                    iconRes = option.iconId,
                    tint = option.color,
                    selected = isSelected,
                    onClick = { onDisciplineSelected(option.disciplines) },
                )
            }
        }
    }
}
