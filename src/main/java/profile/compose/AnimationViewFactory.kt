/*
 * Builds a RiveAnimationView loaded with a raw Rive resource; as a function object, it can be
 * passed directly as the AndroidView factory.
 */
package profile.compose

import android.content.Context
import app.rive.runtime.kotlin.RiveAnimationView
import ch.sac_cas.R

object AnimationViewFactory : (Context) -> RiveAnimationView {
    override fun invoke(context: Context): RiveAnimationView {
        return RiveAnimationView(context).apply {
            setRiveResource(R.raw.anim_chamois)
        }
    }
}
