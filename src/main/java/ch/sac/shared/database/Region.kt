/*
 * Enumerates nine region constants, the last of them being OTHER.
 */
package ch.sac.shared.database

enum class Region {
    BERNER_ALPEN,
    BUENDNER_ALPEN,
    FREIBURGER_WAADTLAENDER_ALPEN,
    GLARUS_ST_GALLEN_APPENZELL,
    JURA,
    TESSIN,
    WALLIS,
    ZENTRALSCHWEIZ,
    OTHER
}
