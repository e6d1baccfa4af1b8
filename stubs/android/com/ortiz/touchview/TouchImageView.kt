// Stand-in for the TouchImageView library (no pinch zoom).
package com.ortiz.touchview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** A plain image view; the maximum zoom is only kept. */
class TouchImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    private var maxZoom: Float = 1f

    fun setMaxZoom(max: Float) {
        maxZoom = max
    }
}
