/*
 * Lists seven disciplines; declaration order fixes ordinals, BERGWANDERN being zero.
 */
package ch.sac.shared.database

enum class Discipline {
    BERGWANDERN,
    HOCHTOUREN,
    SPORTKLETTERN,
    ALPINKLETTERN,
    VIA_FERRATA,
    SKITOUREN,
    SCHNEESCHUHTOUREN
}
