/*
 * Lists eighteen grades, K1 to K6 each with minus, plain and plus, declared from K1_MINUS to
 * K6_PLUS so ordinal and compareTo follow that order.
 */
package ch.sac.shared.database

enum class ViaFerrataDifficulty {
    K1_MINUS,
    K1,
    K1_PLUS,
    K2_MINUS,
    K2,
    K2_PLUS,
    K3_MINUS,
    K3,
    K3_PLUS,
    K4_MINUS,
    K4,
    K4_PLUS,
    K5_MINUS,
    K5,
    K5_PLUS,
    K6_MINUS,
    K6,
    K6_PLUS;
}
