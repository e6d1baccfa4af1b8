/*
 * Lists the wall or terrain shapes a climb can be tagged with.
 */
package ch.sac.shared.database

enum class KletternCharacter {
    SLAB,
    STEEP_WALL,
    OVERHANG,
    CRACK,
    RIDGE,
}
