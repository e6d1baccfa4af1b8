/*
 * Holds the screen mode enum; SUB_SCREEN is its only value.
 */
package app.ui

object ScreenConfig {
    enum class Mode {
        SUB_SCREEN
    }
}
