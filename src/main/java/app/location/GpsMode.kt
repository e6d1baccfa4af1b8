package app.location

/**
 * What the map does with the user's position: NO_PERMISSION and OFF show nothing to follow,
 * FOLLOW keeps the position centred and FOLLOW_AND_TURN also turns the map with the heading.
 */
enum class GpsMode {
    NO_PERMISSION,
    OFF,
    FOLLOW,
    FOLLOW_AND_TURN,
}
