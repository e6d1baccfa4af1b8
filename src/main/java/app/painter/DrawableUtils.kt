package app.painter

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import androidx.compose.ui.geometry.Size

/**
 * NONE mode does no synchronization; the handler is created on first use.
 */
internal val mainHandler: Handler by lazy(LazyThreadSafetyMode.NONE) { Handler(Looper.getMainLooper()) }

internal val Drawable.intrinsicSize: Size
    get() {
        // A negative width or height gives Size.Unspecified instead of a measured size.
        return if (this.intrinsicWidth >= 0 && this.intrinsicHeight >= 0) {
            Size(this.intrinsicWidth.toFloat(), this.intrinsicHeight.toFloat())
        } else {
            Size.Unspecified
        }
    }
