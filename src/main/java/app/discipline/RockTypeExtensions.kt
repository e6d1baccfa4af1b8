/*
 * Maps each rock type to the string resource for its label. OTHER has a label of its own, and a
 * new rock type fails to compile until it is mapped here.
 */
package app.discipline

import ch.sac.shared.database.RockType
import ch.sac_cas.R

fun RockType.labelId(): Int = when (this) {
    RockType.LIMESTONE -> R.string.route_klettern_rock_type_limestone
    RockType.SANDSTONE -> R.string.route_klettern_rock_type_sandstone
    RockType.GRANITE -> R.string.route_klettern_rock_type_granite
    RockType.GNEISS -> R.string.route_klettern_rock_type_gneiss
    RockType.OTHER -> R.string.route_klettern_rock_type_other
}
