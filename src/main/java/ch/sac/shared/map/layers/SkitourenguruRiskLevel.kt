package ch.sac.shared.map.layers

/**
 * Lists three risk levels in the order low, mid, high, so ordinal and compareTo rank them in that
 * order.
 */
enum class SkitourenguruRiskLevel {
    LOW,

    MID,

    HIGH;
}
