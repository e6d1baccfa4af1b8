// Stand-in for the map SDK (no real rendering).
package io.ralmetra.smartdrawing.smartdrawing

import io.ralmetra.mapscore.shared.graphics.objects.TextureHolderInterface

/**
 * Abstract callbacks: colour-hex textures, default titles, haptic feedback, and notices of undo,
 * redo, loading, scrubber, selection and tour updates.
 */
abstract class SmartDrawingLayerCallbackInterface {
    abstract fun waypointTexture(text: String, colorHex: String): TextureHolderInterface

    abstract fun waypointDefaultTitle(): String

    abstract fun startpointDefaultTitle(): String

    abstract fun endpointDefaultTitle(): String

    abstract fun waypointTextureStart(colorHex: String): TextureHolderInterface

    abstract fun waypointTextureEnd(colorHex: String): TextureHolderInterface

    abstract fun waypointLoadingImage(colorHex: String): TextureHolderInterface

    abstract fun touchHighlightImage(colorHex: String): TextureHolderInterface

    abstract fun touchHighlightCircle(colorHex: String): TextureHolderInterface

    abstract fun controlPointImage(colorHex: String): TextureHolderInterface

    abstract fun generatedControlPointImage(colorHex: String): TextureHolderInterface

    abstract fun tooltipImage(colorHex: String): TextureHolderInterface

    abstract fun hapticFeedback(intensity: Int)

    abstract fun setAllowUndo(allow: Boolean)

    abstract fun setAllowRedo(allow: Boolean)

    abstract fun setLoading(loading: Boolean)

    abstract fun setScrubber(progress: Double?)

    abstract fun setSelectedWaypoint(identifier: Long?)

    abstract fun didUpdate(tour: SmartDrawingTour, hasChanges: Boolean)
}
