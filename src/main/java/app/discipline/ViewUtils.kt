/*
 * View helpers for measuring a view with its vertical margins, fading views in and out with an
 * optional slide, hiding the soft keyboard and re-enabling interaction. fadeOut and fadeIn drive
 * the same view animator. fadeIn clears fadeOut's listener, so a fade-in started during a fade-out
 * is not set to GONE when that animation ends.
 */
package app.discipline

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.InputMethodManager

/**
 * INVISIBLE counts like GONE unless ignoreGoneVisibility is set. For example, height 100 with
 * margins 8 and 8 gives 116, and layout params without margins add 0.
 */
fun View.getHeightWithMargins(ignoreGoneVisibility: Boolean = false): Int =
    if (!(ignoreGoneVisibility || visibility == View.VISIBLE)) 0 else height + ((layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) + ((layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)

fun View.fadeOut(
    duration: Long = resources.getInteger(android.R.integer.config_shortAnimTime).toLong(),
    translationX: Float = 0f, translationY: Float = 0f,
    transparent: Boolean = true
) {
    if (visibility == View.GONE) return

    // The duration is scaled by the current alpha, so a view at alpha 0.5 given 200 ms takes 100
    // ms. With transparent false the view ends at alpha 1 and only slides before it is hidden.
    animate()
        .setDuration((duration * alpha).toLong())
        .alpha(if (transparent) 0f else 1f)
        .translationX(translationX)
        .translationY(translationY)
        .setInterpolator(AccelerateInterpolator())
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                visibility = View.GONE
            }
        })
}

fun View.hideKeyboard(clearFocus: Boolean = true) {
    if (clearFocus) findFocus()?.clearFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(windowToken, 0)
}

fun View.fadeIn(
    duration: Long = resources.getInteger(android.R.integer.config_shortAnimTime).toLong(),
    translationX: Float = 0f, translationY: Float = 0f,
    transparent: Boolean = true
) {
    // A view that is still shown, as during a running fadeOut, animates back from where it is.
    if (visibility != View.VISIBLE) {
        visibility = View.VISIBLE
        alpha = if (transparent) 0f else 1f
        this.translationX = translationX
        this.translationY = translationY
    }

    animate()
        .setDuration(duration)
        .alpha(1f)
        .translationX(0f)
        .translationY(0f)
        .setInterpolator(DecelerateInterpolator())
        .setListener(null)
}

/**
 * Lets the view take touches and focus again.
 */
fun View.setInteractive() {
    isEnabled = true
    isClickable = true
    isFocusable = true
}
