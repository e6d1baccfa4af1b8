/*
 * Lets Compose draw an Android Drawable by turning the drawable's callbacks into Compose state.
 * Remembering the painter attaches the callback, makes the drawable visible and starts it if it is
 * Animatable; forgetting or abandoning it undoes these steps. Each invalidation from the drawable
 * increments a counter that onDraw reads, so Compose draws again, and it also refreshes the
 * intrinsic size state. Frames the drawable schedules are posted to a main-thread Handler.
 */
package app.painter

import androidx.compose.ui.graphics.drawscope.DrawScope
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.roundToInt
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.asAndroidColorFilter

/**
 * Painter drawing an Android [Drawable], forwarding alpha, color filter, layout direction and
 * animation state to it.
 */
public class DrawablePainter(
    public val drawable: Drawable,
) : Painter(), RememberObserver {
    /**
     * Gives the drawable its natural bounds up front; a drawable with a negative intrinsic width
     * or height keeps its bounds until onDraw sets them.
     */
    init {
        if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
    }

    /**
     * Used as a counter, not an alpha: it is incremented on each invalidation and read in onDraw,
     * so a redraw follows.
     */
    private val alphaState: MutableState<Int> = mutableStateOf(0)

    private val drawableIntrinsicSizeState: MutableState<Size> = mutableStateOf(drawable.intrinsicSize)

    /**
     * Built on first use in onRemembered and reused for the painter's lifetime.
     */
    private val callback: Drawable.Callback by
        lazy {
            object : Drawable.Callback {
                override fun invalidateDrawable(d: Drawable) {
                    alphaState.value = alphaState.value + 1
                    // Re-read so intrinsicSize tracks the drawable if its size changed along with
                    // the invalidation.
                    drawableIntrinsicSizeState.value = drawable.intrinsicSize
                }

                override fun scheduleDrawable(
                    d: Drawable,
                    what: Runnable,
                    time: Long,
                ) {
                    // Per the Drawable.Callback contract, time is an uptimeMillis timestamp, which
                    // is what postAtTime expects.
                    mainHandler.postAtTime(what, time)
                }

                override fun unscheduleDrawable(
                    d: Drawable,
                    what: Runnable,
                ) {
                    mainHandler.removeCallbacks(what)
                }
            }
        }

    /**
     * An abandoned painter gets the same teardown as a forgotten one.
     */
    override fun onAbandoned() {
        onForgotten()
    }

    override fun onForgotten() {
        if (drawable is Animatable) drawable.stop()
        drawable.setVisible(false, false)
        // Detaching stops later invalidations and scheduling from reaching this painter after it
        // leaves composition.
        drawable.callback = null
    }

    override fun applyAlpha(alpha: Float): Boolean {
        // Compose alpha 0..1 becomes 0..255, e.g. 0.5 gives 127.5, which rounds to 128.
        drawable.alpha = (alpha * 255).roundToInt().coerceIn(0, 255)
        return true
    }

    override fun onRemembered() {
        drawable.callback = callback
        drawable.setVisible(true, true)
        if (drawable is Animatable) drawable.start()
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        drawable.colorFilter = colorFilter?.asAndroidColorFilter()
        return true
    }

    override fun applyLayoutDirection(layoutDirection: LayoutDirection): Boolean {
        // Returns the drawable's own answer, i.e. whether the direction change altered its
        // appearance.
        return drawable.setLayoutDirection(
            when (layoutDirection) {
                LayoutDirection.Ltr -> android.util.LayoutDirection.LTR
                LayoutDirection.Rtl -> android.util.LayoutDirection.RTL
            },
        )
    }

    /**
     * Backed by state, so a size change from an invalidation makes readers recompose; it is
     * Unspecified when the drawable has no intrinsic size.
     */
    override val intrinsicSize: Size get() = drawableIntrinsicSizeState.value

    override fun DrawScope.onDraw() {
        val left = 0
        val top = 0
        // Bounds follow the draw area and replace those set in init, e.g. 99.6 by 50.4 px gives
        // 100 by 50.
        val right = size.width.roundToInt()
        val bottom = size.height.roundToInt()
        drawContext.canvas.apply {
            // Read the alpha value to make sure we're invalidating for change alpha
            alphaState.value
            drawable.setBounds(left, top, right, bottom)
            // restore() runs after save() even if drawing throws.
            try {
                save()
                val canvas = nativeCanvas

                drawable.draw(canvas)
            } finally {
                restore()
            }
        }
    }
}
