/*
 * Closed set of snackbar styles. Success keeps the grey_900 background with white tint and an
 * optional icon, while Error always uses an alert icon, a sac_light background and a sac_dark
 * tint.
 */
package snackbar

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import ch.sac_cas.R

sealed class SnackbarType(
    open val text: String,
    @DrawableRes open val startIconId: Int? = null,
    @ColorRes val backgroundColorId: Int = R.color.grey_900,
    @ColorRes open val tintColorId: Int = android.R.color.white,
) {

    data class Success(
        override val text: String,
        @DrawableRes override val startIconId: Int? = null
    ) : SnackbarType(
        text,
        startIconId,
        R.color.grey_900,
        android.R.color.white
    )

    data class Error(
        override val text: String
    ) : SnackbarType(
        text,
        R.drawable.ic_alert_circle,
        R.color.sac_light,
        R.color.sac_dark
    )
}
