/*
 * Eighteen grades, WT1 to WT6 each in minus, plain and plus steps, with ordinals rising in this
 * order.
 */
package ch.sac.shared.database

enum class SchneeschuhtourenDifficulty {
    WT1_MINUS,
    WT1,
    WT1_PLUS,
    WT2_MINUS,
    WT2,
    WT2_PLUS,
    WT3_MINUS,
    WT3,
    WT3_PLUS,
    WT4_MINUS,
    WT4,
    WT4_PLUS,
    WT5_MINUS,
    WT5,
    WT5_PLUS,
    WT6_MINUS,
    WT6,
    WT6_PLUS
}
