/*
 * Defines an enum with two constants naming background layer choices.
 */
package ch.sac.shared.map

enum class BackgroundLayerType {
    PIXELKARTE_FARBE,
    LUFTBILD
}
