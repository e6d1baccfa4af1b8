package ch.sac.shared.map.layers

/**
 * Lists three icon categories in the order low, mid, high, and ordinal follows that order.
 */
enum class SkitourenguruIconType
{
    RISK_LOW,

    RISK_MID,

    RISK_HIGH;
}
