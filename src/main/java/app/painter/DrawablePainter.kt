package app.painter

import a1.f_2
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import b1.d_2
import i0.m1_2
import i0.u0_2
import i0.y1_2
import j2.r_2
import kotlin.math.roundToInt
import x0.l_2
import y0.d2_2
import y0.f0_2
import y0.g0_2

/**
 * Painter drawing an Android [Drawable], forwarding alpha, color filter, layout direction and
 * animation state to it.
 */
public class DrawablePainter(
    public val drawable: Drawable,
) : d_2(), m1_2 {
    init {
        // A drawable with no intrinsic size reports a negative value, so its bounds come only from
        // drawing.
        if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
    }

    /**
     * This counter is bumped on every invalidation and read while drawing, so a change triggers a
     * redraw.
     */
    private val alphaState: u0_2<Int> = y1_2.h(0, null, 2, null)

    private val drawableIntrinsicSizeState: u0_2<l_2> = y1_2.h(l_2.c(drawable.intrinsicSize), null, 2, null)

    /**
     * Lazy creation gives one callback instance that is reused across attach and detach.
     */
    private val callback: Drawable.Callback by
        lazy {
            object : Drawable.Callback {
                override fun invalidateDrawable(d: Drawable) {
                    alphaState.value = alphaState.value + 1
                    drawableIntrinsicSizeState.value = l_2.c(drawable.intrinsicSize)
                }

                override fun scheduleDrawable(
                    d: Drawable,
                    what: Runnable,
                    time: Long,
                ) {
                    // Frames requested by the drawable run on the main looper at the given uptime.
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

    override fun a() {
        b()
    }

    /**
     * Animation is stopped and the callback detached, so later invalidations no longer touch this
     * painter's state.
     */
    override fun b() {
        if (drawable is Animatable) drawable.stop()
        drawable.setVisible(false, false)
        drawable.callback = null
    }

    override fun c(alpha: Float): Boolean {
        // Maps 0..1 to 0..255 with clamping; for example, 0.5 becomes 127.5, which rounds to 128.
        drawable.alpha = (alpha * 255).roundToInt().coerceIn(0, 255)
        return true
    }

    override fun d() {
        // The callback is set before visibility and start, so the first invalidation is seen.
        drawable.callback = callback
        drawable.setVisible(true, true)
        if (drawable is Animatable) drawable.start()
    }

    override fun e(colorFilter: d2_2?): Boolean {
        drawable.colorFilter = colorFilter?.let { g0_2.b(it) }
        return true
    }

    override fun f(layoutDirection: r_2): Boolean {
        return drawable.setLayoutDirection(
            when (layoutDirection) {
                r_2.Ltr -> android.util.LayoutDirection.LTR
                r_2.Rtl -> android.util.LayoutDirection.RTL
            },
        )
    }

    override fun k(): Long = drawableIntrinsicSizeState.value.m()

    override fun m(drawScope: f_2) {
        val left = 0
        val top = 0
        // The bounds follow the current draw size and are rounded; for example, 100.6 becomes 101.
        val right = l_2.i(drawScope.b()).roundToInt()
        val bottom = l_2.g(drawScope.b()).roundToInt()
        drawScope.q0().e().apply {
            // Read the alpha value to make sure we're invalidating for change alpha
            alphaState.value
            drawable.setBounds(left, top, right, bottom)
            // s() runs after k() even if drawing throws.
            try {
                k()
                val canvas = f0_2.c(this)

                drawable.draw(canvas)
            } finally {
                s()
            }
        }
    }
}
