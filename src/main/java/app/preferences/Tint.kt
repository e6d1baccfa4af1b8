/*
 * Two-value tint whose opposite() swaps BLUE and GREEN.
 */
package app.preferences

enum class Tint {
    BLUE, GREEN;

    fun opposite(): Tint {
        return when (this) {
            BLUE -> GREEN
            GREEN -> BLUE
        }
    }
}
