// Stand-in for the Rive animation library (no animation is played).
package app.rive.runtime.kotlin

import android.content.Context
import android.view.View
import androidx.annotation.RawRes

/** A plain, empty view; the Rive file's resource id is only kept. */
class RiveAnimationView(context: Context) : View(context) {
    @RawRes
    var riveResource: Int = 0
        private set

    fun setRiveResource(@RawRes resId: Int) {
        riveResource = resId
    }
}
