/*
 * Enumerates thirteen destination categories; declaration order fixes each value's ordinal.
 */
package ch.sac.shared.database

enum class DestinationType {
    SUMMIT,
    ALP,
    RESTAURANT,
    TRAVERSE,
    CLIMBING_AREA,
    POI,
    WATERFALL,
    LAKE,
    HUT,
    CAVE,
    BRIDGE,
    DEPARTURE_ARRIVAL,
    IGNORED
}
