package app.discipline

import androidx.compose.runtime.Composable
import ch.sac.shared.database.LocalizedString

/**
 * Display names of quiz entries, in the app's language.
 */
object DisciplineNames {
    @Composable
    fun name(name: LocalizedString): String = name.localized()
}
