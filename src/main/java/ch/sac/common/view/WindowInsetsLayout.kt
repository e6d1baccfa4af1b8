/*
 * A FrameLayout that turns system-bar insets into its own padding on the sides chosen by a
 * bitmask, which comes from the ch_sac_insets attribute or from setInsets. On each inset pass it
 * pads the chosen sides, then gives its children the insets with those amounts subtracted, so no
 * side is counted twice. When all four flags are set, it returns consumed insets and dispatches
 * nothing to the children. Both attaching to a window and changing the mask request a new pass.
 */
package ch.sac.common.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.FrameLayout

import androidx.core.graphics.Insets

import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children

import ch.sac_cas.R

class WindowInsetsLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Bits are 1 for left, 2 for top, 4 for right and 8 for bottom, and 0 pads nothing; for
     * example, 10 pads top and bottom.
     */
    private var insetsMask = 0

    init {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.WindowInsetsLayout, 0, 0)
        insetsMask = a.getInteger(R.styleable.WindowInsetsLayout_ch_sac_insets, 0)
        a.recycle()
    }

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets? {
        val rootWindowInsets = WindowInsetsCompat.toWindowInsetsCompat(insets)
        // systemBars() covers the navigation bar as well as the status bar, despite the variable
        // name.
        val statusBarInsets = rootWindowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        val padding = Rect(
            if (insetsMask and SIDE_FLAG_LEFT != 0) statusBarInsets.left else 0,
            if (insetsMask and SIDE_FLAG_TOP != 0) statusBarInsets.top else 0,
            if (insetsMask and SIDE_FLAG_RIGHT != 0) statusBarInsets.right else 0,
            if (insetsMask and SIDE_FLAG_BOTTOM != 0) statusBarInsets.bottom else 0,
        )
        // Each pass replaces any padding that was set earlier, including padding from XML.
        setPadding(padding.left, padding.top, padding.right, padding.bottom)

        // SIDE_FLAG_LIMIT - 1 is 15, meaning all four sides are padded, so nothing is left to pass
        // on to the children.
        if (insetsMask == SIDE_FLAG_LIMIT - 1) {
            return WindowInsetsCompat.CONSUMED.toWindowInsets()
        }

        // Children only receive the part of the system bar insets not consumed as padding
        val builder = WindowInsetsCompat.Builder(rootWindowInsets)
        val systemBarType = WindowInsetsCompat.Type.systemBars()
        builder.setInsets(
            systemBarType,
            Insets.of(
                statusBarInsets.left - padding.left,
                statusBarInsets.top - padding.top,
                statusBarInsets.right - padding.right,
                statusBarInsets.bottom - padding.bottom,
            ),
        )
        val customInsets = builder.build()
        for (child in children) {
            child.dispatchApplyWindowInsets(customInsets.toWindowInsets())
        }
        // The caller gets back the original insets, not the reduced ones that were given to the
        // children.
        return rootWindowInsets.toWindowInsets()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Requests a pass as soon as the view is attached, so the padding matches the window it
        // now belongs to.
        requestApplyInsets()
    }

    fun setInsets(insetsMask: Int) {
        // The padding changes only on the next inset pass, which is why a new pass is requested
        // here.
        this.insetsMask = insetsMask
        requestApplyInsets()
    }

    companion object {
        private const val SIDE_FLAG_LEFT = 1
        private const val SIDE_FLAG_TOP = 1 shl 1
        private const val SIDE_FLAG_RIGHT = 1 shl 2
        private const val SIDE_FLAG_BOTTOM = 1 shl 3
        private const val SIDE_FLAG_LIMIT = 1 shl 4
    }
}
