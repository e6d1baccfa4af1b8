package app.discipline

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ch.sac.shared.database.Discipline

/**
 * Display name of a discipline, in the current language.
 */
object DisciplineFormatter {
    @Composable
    fun format(discipline: Discipline): String = stringResource(discipline.disciplineLabelResId())
}
