package app.destinations

/**
 * A route with ascent and descent figures, each of which may be unknown.
 */
abstract class BaseRoute : Route2() {
    abstract val ascentMeters: Int?
    abstract val ascentMinutesMin: Int?
    abstract val ascentMinutesMax: Int?
    abstract val descentMeters: Int?
    abstract val descentMinutesMin: Int?
    abstract val descentMinutesMax: Int?
}

typealias AscentDescentRoute = BaseRoute
