/*
 * Enumerates five rock types, with OTHER as the final constant.
 */
package ch.sac.shared.database

enum class RockType {
    LIMESTONE,   // Kalkstein
    SANDSTONE,   // Sandstein
    GRANITE,
    GNEISS,      // Gneiss
    OTHER,
}
