/*
 * Marks whether a grade carries no modifier or a plus modifier.
 */
package ch.sac.shared.database

enum class KletternCorrection {
    NONE,
    PLUS,
}
