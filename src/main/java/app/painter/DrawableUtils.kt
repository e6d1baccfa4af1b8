package app.painter

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import x0.l_2
import x0.m_2

/**
 * NONE mode does no synchronization; the handler is created on first use.
 */
internal val mainHandler: Handler by lazy(LazyThreadSafetyMode.NONE) { Handler(Looper.getMainLooper()) }

internal val Drawable.intrinsicSize: Long
    get() {
        // A negative width or height gives l_2.b.a() instead of a measured size.
        return if (this.intrinsicWidth >= 0 && this.intrinsicHeight >= 0) {
            m_2.a(this.intrinsicWidth.toFloat(), this.intrinsicHeight.toFloat())
        } else {
            l_2.b.a()
        }
    }
