package v4

import android.view.View

/**
 * The screen edge a view slides out over when it is hidden.
 */
enum class ViewEdge {
    TOP,
    RIGHT,
    BOTTOM,
    LEFT,
}

class AnimatedView(val view: View, val edge: ViewEdge)

/**
 * Slides its views off their screen edges to hide them and back to show them, e.g. for a
 * fullscreen map.
 */
class ViewVisibilityAnimator(private val views: List<AnimatedView>) {

    fun setVisible(visible: Boolean) {
        views.forEach { animatedView ->
            val view = animatedView.view
            val animator = view.animate().setDuration(ANIMATION_DURATION)
            if (visible) {
                animator.translationX(0f).translationY(0f)
            } else {
                when (animatedView.edge) {
                    ViewEdge.TOP -> animator.translationY(-(view.bottom).toFloat())
                    ViewEdge.BOTTOM -> animator.translationY(((view.parent as? View)?.height ?: view.bottom) - view.top.toFloat())
                    ViewEdge.RIGHT -> animator.translationX(((view.parent as? View)?.width ?: view.right) - view.left.toFloat())
                    ViewEdge.LEFT -> animator.translationX(-(view.right).toFloat())
                }
            }
            animator.start()
        }
    }

    private companion object {
        const val ANIMATION_DURATION = 250L
    }
}
