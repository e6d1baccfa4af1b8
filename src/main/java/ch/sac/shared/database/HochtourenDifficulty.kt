/*
 * Fifteen grades, L to EX; declaration order fixes compareTo.
 */
package ch.sac.shared.database

enum class HochtourenDifficulty {
    L,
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
    AS,
    EX
}
