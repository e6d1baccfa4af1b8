/*
 * Shows a Material Snackbar whose look comes from a custom inflated layout. show reads text,
 * colours and start icon from a SnackbarType and passes them to showSnackbar, which builds the
 * snackbar, styles the custom view, attaches it and shows it. When a click action is given, an
 * arrow end icon appears, and tapping the background runs the action and then dismisses the
 * snackbar.
 */
package snackbar

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.databinding.SnackbarViewBinding
import ch.sac_cas.R
import com.google.android.material.snackbar.Snackbar

object SnackbarHelper {
    fun show(
        view: View,
        snackbarType: SnackbarType,
        duration: Int = Snackbar.LENGTH_LONG,
        onClick: (() -> Unit)? = null
    ) {
        showSnackbar(
            view = view,
            text = snackbarType.text,
            duration = duration,
            backgroundColorId = snackbarType.backgroundColorId,
            startIconId = snackbarType.startIconId,
            endIconId = if (onClick != null) R.drawable.ic_arrow_right else null,
            tintColorId = snackbarType.tintColorId,
            onClick = onClick
        )
    }

    fun showSnackbar(
        view: View,
        text: String,
        duration: Int,
        @ColorRes backgroundColorId: Int,
        @DrawableRes startIconId: Int?,
        @DrawableRes endIconId: Int?,
        @ColorRes tintColorId: Int,
        onClick: (() -> Unit)?
    ) {
        // The built-in message is left empty because all visible text comes from the custom
        // binding.
        val snack: Snackbar = Snackbar.make(view, "", duration)
        with(view.context) {
            val binding = SnackbarViewBinding.inflate(LayoutInflater.from(this))
            binding.snackbarText.text = text
            startIconId?.let { binding.snackbarIconStart.setImageResource(it) }
            // GONE rather than INVISIBLE, so a missing icon takes up no space.
            binding.snackbarIconStart.visibility = if (startIconId != null) View.VISIBLE else View.GONE
            endIconId?.let { binding.snackbarIconEnd.setImageResource(it) }
            binding.snackbarIconEnd.visibility = if (endIconId != null) View.VISIBLE else View.GONE
            val colorTint = ColorStateList.valueOf(ContextCompat.getColor(this, tintColorId))
            binding.snackbarText.setTextColor(colorTint)
            binding.snackbarIconStart.imageTintList = colorTint
            binding.snackbarIconEnd.imageTintList = colorTint
            val colorBg = ColorStateList.valueOf(ContextCompat.getColor(this, backgroundColorId))
            binding.snackbarBackground.backgroundTintList = colorBg
            onClick?.let { action ->
                binding.snackbarBackground.setOnClickListener { dismissOnClick(action, snack) }
            }
            (snack.view as Snackbar.SnackbarLayout).apply {
                setBackgroundColor(Color.TRANSPARENT)
                setPadding(0,0,0,0)
                addView(binding.root, 0)
            }
            snack.show()
        }
    }

    private fun dismissOnClick(it: () -> Unit, snack: Snackbar) {
        it()
        snack.dismiss()
    }
}
