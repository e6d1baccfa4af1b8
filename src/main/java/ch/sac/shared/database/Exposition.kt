/*
 * Eight compass points declared clockwise from N, so N's ordinal is 0.
 */
package ch.sac.shared.database

enum class Exposition {
    N,
    NE,
    E,
    SE,
    S,
    SW,
    W,
    NW
}
