/*
 * Turns a region into its localized display name. The function is composable because
 * stringResource reads resources from the current composition, so it can only be called from
 * composable code. OTHER yields an empty string, which leaves no visible label rather than a
 * placeholder.
 */
package app.discipline

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ch.sac.shared.database.Region
import ch.sac_cas.R

@Composable
fun Region.toDisplayName(): String = when(this) {
    Region.BERNER_ALPEN -> stringResource(id = R.string.label_region_berner_alpen)
    Region.BUENDNER_ALPEN -> stringResource(id = R.string.label_region_buendner_alpen)
    Region.FREIBURGER_WAADTLAENDER_ALPEN -> stringResource(id = R.string.label_region_waadtlaender_alpen)
    Region.GLARUS_ST_GALLEN_APPENZELL -> stringResource(id = R.string.label_region_glarus_stgallen_apppenzell)
    Region.JURA -> stringResource(id = R.string.label_region_jura)
    Region.TESSIN -> stringResource(id = R.string.label_region_tessin)
    Region.WALLIS -> stringResource(id = R.string.label_region_wallis)
    Region.ZENTRALSCHWEIZ -> stringResource(id = R.string.label_region_zentralschweiz)
    Region.OTHER -> ""
}
