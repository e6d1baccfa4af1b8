/*
 * Lists eighteen difficulty values whose declaration order fixes ordinal and compareTo, T1_MINUS
 * first.
 */
package ch.sac.shared.database

enum class BergwandernDifficulty {
    T1_MINUS,
    T1,
    T1_PLUS,
    T2_MINUS,
    T2,
    T2_PLUS,
    T3_MINUS,
    T3,
    T3_PLUS,
    T4_MINUS,
    T4,
    T4_PLUS,
    T5_MINUS,
    T5,
    T5_PLUS,
    T6_MINUS,
    T6,
    T6_PLUS
}
