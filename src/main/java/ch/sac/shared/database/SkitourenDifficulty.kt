/*
 * Fixed grade list; each constant's ordinal follows the declaration order shown here.
 */
package ch.sac.shared.database

enum class SkitourenDifficulty {
    L,
    L_PLUS,
    WS_MINUS,
    WS,
    WS_PLUS,
    ZS_MINUS,
    ZS,
    ZS_PLUS,
    S_MINUS,
    S,
    S_PLUS,
    SS_MINUS,
    SS,
    SS_PLUS,
    AS_MINUS,
    AS,
    AS_PLUS,
    EX,
}
