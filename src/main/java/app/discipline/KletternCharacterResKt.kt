/*
 * Maps each climbing character to the drawable and the string resource used to show it. Both when
 * expressions list every constant with no else branch, so a new constant fails to compile here
 * until it is given an icon and a label.
 */
package app.discipline

import ch.sac.shared.database.KletternCharacter
import ch.sac_cas.R

fun KletternCharacter.getIconRes(): Int {
    return when (this) {
        KletternCharacter.SLAB -> R.drawable.ic_climbing_character_slab
        KletternCharacter.STEEP_WALL -> R.drawable.ic_climbing_character_steep_wall
        KletternCharacter.OVERHANG -> R.drawable.ic_climbing_character_overhang
        KletternCharacter.CRACK -> R.drawable.ic_climbing_character_crack
        KletternCharacter.RIDGE -> R.drawable.ic_climbing_character_ridge
    }
}

fun KletternCharacter.getLabelRes(): Int {
    return when (this) {
        KletternCharacter.SLAB -> R.string.route_klettern_character_slab
        KletternCharacter.STEEP_WALL -> R.string.route_klettern_character_steep_wall
        KletternCharacter.OVERHANG -> R.string.route_klettern_character_overhang
        KletternCharacter.CRACK -> R.string.route_klettern_character_crack
        KletternCharacter.RIDGE -> R.string.route_klettern_character_ridge
    }
}
