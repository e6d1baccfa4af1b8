/*
 * Supplies the smart-drawing layer with marker textures and haptic feedback. Each texture method
 * builds a WaypointDrawable from sizes read once from dimension resources and a color parsed from
 * the caller's hex string, then rasterizes it on every call. hapticFeedback vibrates through a
 * vibrator chosen by API level. The remaining callbacks do nothing.
 */
package app.waypoint

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

import androidx.core.content.ContextCompat.getDrawable
import androidx.core.graphics.toColorInt

import io.ralmetra.mapscore.shared.graphics.objects.TextureHolderInterface
import io.ralmetra.smartdrawing.smartdrawing.SmartDrawingLayerCallbackInterface
import io.ralmetra.smartdrawing.smartdrawing.SmartDrawingTour

import app.image.drawable.drawToBitmapDrawable
import app.image.drawable.tintDrawable
import io.ralmetra.mapscore.graphics.BitmapTexture
import ch.sac_cas.R
import kotlin.math.roundToInt

open class WaypointTextureCallback(
    private val context: Context
) : SmartDrawingLayerCallbackInterface() {
    /**
     * getDimension returns pixels already scaled for the display density, so these sizes need no
     * dpToPx.
     */
    private val waypointRadius = context.resources.getDimension(R.dimen.waypoint_radius)
    private val waypointStrokeWidth = context.resources.getDimension(R.dimen.waypoint_stroke_width)
    private val tooltipRadius = context.resources.getDimension(R.dimen.tooltip_radius)
    private val tooltipGlowRadius = context.resources.getDimension(R.dimen.tooltip_glow_radius)
    private val controlPointRadius = context.resources.getDimension(R.dimen.control_point_radius)
    private val controlPointStrokeWidth =
        context.resources.getDimension(R.dimen.control_point_stroke_width)
    private val generatedControlPointRadius =
        context.resources.getDimension(R.dimen.generated_control_point_radius)
    private val generatedControlPointStrokeWidth =
        context.resources.getDimension(R.dimen.generated_control_point_stroke_width)
    /**
     * Converts dp literals to pixels: 40 at density 2.0 gives 80.
     */
    private fun Number.dpToPx(context: Context): Float =
        toFloat() * context.resources.displayMetrics.density
    /**
     * toColorInt throws IllegalArgumentException on an unparseable string, and any such color
     * falls back to one fixed color instead of failing the texture call.
     */
    private fun parseColorOrDefault(color: String) = try {
        color.toColorInt()
    } catch (_: IllegalArgumentException) {
        "#c91c22".toColorInt()
    }

    /**
     * API 31 and later take the default vibrator from VibratorManager; older versions use the
     * deprecated vibrator service.
     */
    private val vibrator: Vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        (context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
    } else {
        @Suppress("DEPRECATION")
        context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    private val hapticDurationMs: Long = 50

    /**
     * Numbered waypoint: the text is drawn in the default white over the parsed color, inside a
     * white ring of the waypoint stroke width.
     */
    override fun waypointTexture(text: String, colorHex: String): TextureHolderInterface = WaypointDrawable(
        context = context,
        radius = waypointRadius,
        backgroundColor = parseColorOrDefault(colorHex),
        text = text,
        strokeWidth = waypointStrokeWidth
    ).toTexture()

    override fun waypointDefaultTitle(): String = "Way Point"
    override fun startpointDefaultTitle(): String = "Start Point"
    override fun endpointDefaultTitle(): String = "End Point"
    /**
     * Start and end markers show a white-tinted icon instead of text.
     */
    override fun waypointTextureStart(colorHex: String): TextureHolderInterface = WaypointDrawable(
        context = context,
        radius = waypointRadius,
        backgroundColor = parseColorOrDefault(colorHex),
        iconId = R.drawable.ic_waypoint_start,
        strokeWidth = waypointStrokeWidth
    ).toTexture()

    override fun waypointTextureEnd(colorHex: String): TextureHolderInterface = WaypointDrawable(
        context = context,
        radius = waypointRadius,
        backgroundColor = parseColorOrDefault(colorHex),
        iconId = R.drawable.ic_waypoint_end,
        strokeWidth = waypointStrokeWidth
    ).toTexture()

    override fun waypointLoadingImage(colorHex: String): TextureHolderInterface {
        val iconColor = parseColorOrDefault(colorHex)
        // requireNotNull throws IllegalArgumentException if the drawable cannot be loaded; the 6
        // dp argument is converted and rounded to whole pixels first.
        val drawable = requireNotNull(getDrawable(context, R.drawable.ic_waypoint_loading))
            .tintDrawable(iconColor)
            .drawToBitmapDrawable(context, 6.dpToPx(context).roundToInt())
        return BitmapTexture(drawable)
    }

    override fun touchHighlightImage(colorHex: String): TextureHolderInterface = WaypointDrawable(
        context = context,
        radius = 40.dpToPx(context),
        backgroundColor = parseColorOrDefault(colorHex)
    ).toTexture()

    /**
     * Ring only: the transparent disc is skipped by draw, and the 6 dp stroke is inset from the 64
     * dp radius so its outer edge meets the edge of the 128 dp bitmap.
     */
    override fun touchHighlightCircle(colorHex: String): TextureHolderInterface = WaypointDrawable(
        context = context,
        radius = 64.dpToPx(context),
        backgroundColor = Color.TRANSPARENT,
        strokeWidth = 6.dpToPx(context),
        strokeColor = parseColorOrDefault(colorHex)
    ).toTexture()

    override fun controlPointImage(colorHex: String): TextureHolderInterface = WaypointDrawable(
        context = context,
        radius = controlPointRadius,
        backgroundColor = Color.WHITE,
        strokeWidth = controlPointStrokeWidth,
        strokeColor = parseColorOrDefault(colorHex)
    ).toTexture()

    /**
     * Same as the control point but at 0.8 alpha, so 204 of 255 on fill and stroke.
     */
    override fun generatedControlPointImage(colorHex: String): TextureHolderInterface = WaypointDrawable(
        context = context,
        radius = generatedControlPointRadius,
        backgroundColor = Color.WHITE,
        strokeWidth = generatedControlPointStrokeWidth,
        strokeColor = parseColorOrDefault(colorHex),
        alpha = 0.8f
    ).toTexture()

    /**
     * The glow and the disc share the color. The bitmap is sized from the glow radius, and the
     * glow always draws at 20 percent opacity.
     */
    override fun tooltipImage(colorHex: String): TextureHolderInterface = WaypointDrawable(
        context = context,
        radius = tooltipRadius,
        backgroundColor = parseColorOrDefault(colorHex),
        glowRadius = tooltipGlowRadius,
        glowColor = parseColorOrDefault(colorHex),
        strokeWidth = waypointStrokeWidth,
    ).toTexture()

    override fun hapticFeedback(intensity: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Intensity is read on a 0 to 10 scale: 5 gives 0.5, then 127.5, rounded to 128.
            // createOneShot accepts only 1 to 255 or its default-amplitude constant, so
            // intensities 1 through 10 map to 26 through 255.
            val normalized = (intensity / 10f)
            val amp = (normalized * 255).roundToInt()
            val effect = VibrationEffect.createOneShot(getVibrationDuration(), amp)
            vibrator.vibrate(effect)
        } else {
            // Before API 26 there is no amplitude control, so intensity is ignored and only the
            // duration applies.
            vibrator.vibrate(getVibrationDuration())
        }
    }

    /**
     * Undo, redo, loading, scrubber, selection and tour-update notifications are accepted and
     * ignored.
     */
    override fun setAllowUndo(allow: Boolean) = Unit

    override fun setAllowRedo(allow: Boolean) = Unit

    override fun setLoading(loading: Boolean) = Unit

    override fun setScrubber(progress: Double?) = Unit

    override fun setSelectedWaypoint(identifier: Long?) = Unit

    override fun didUpdate(
        tour: SmartDrawingTour,
        hasChanges: Boolean
    ) = Unit

    /**
     * Open so a subclass can change the vibration length; both API branches of hapticFeedback read
     * it.
     */
    open fun getVibrationDuration(): Long =
        hapticDurationMs

    companion object
}
