package v4

import android.animation.ValueAnimator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

/**
 * Runs the progress from 0 to 1 for a change into or out of fullscreen; a new change cancels the
 * one still running.
 */
class FullscreenAnimator(private val durationMillis: Long = 250L) {
    private var animator: ValueAnimator? = null

    fun animate(show: Boolean, onProgress: (Float) -> Unit) {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = durationMillis
            interpolator = if (show) DecelerateInterpolator() else AccelerateInterpolator()
            addUpdateListener { onProgress(it.animatedValue as Float) }
            start()
        }
    }
}
