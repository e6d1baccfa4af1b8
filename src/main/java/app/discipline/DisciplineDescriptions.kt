package app.discipline

import androidx.compose.runtime.Composable
import ch.sac.shared.database.Region

/**
 * The region hint of a quiz entry.
 */
object DisciplineDescriptions {
    @Composable
    fun description(region: Region): String = region.toDisplayName()
}
