/*
 * Each constant gives the enter, exit, popEnter and popExit animation for a fragment transaction,
 * in that order.
 */
package v4

import androidx.annotation.AnimRes

/**
 * Fragment transaction animations, from the platform's animation resources.
 */
enum class TransitionType(
    @AnimRes val enterAnim: Int,
    @AnimRes val exitAnim: Int,
    @AnimRes val popEnterAnim: Int,
    @AnimRes val popExitAnim: Int,
) {
    /**
     * On entry the new screen slides in from the left while the old one fades; going back fades
     * the old one in and slides the new one out to the right.
     */
    SLIDE_IN(android.R.anim.slide_in_left, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.slide_out_right),
    BOTTOM_SHEET(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out),
    FADE_TO_FULLSCREEN(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out),
}
