package app.quiz

import app.destinations.Destination2
import app.discipline.largeTypeIconId

/**
 * The large icon of the destination's type, shown in the details header.
 */
internal val Destination2.icon: Int
    get() = destinationType.largeTypeIconId()
