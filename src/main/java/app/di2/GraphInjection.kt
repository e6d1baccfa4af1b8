package app.di2

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import dagger.hilt.android.internal.managers.FragmentComponentManager

/**
 * The part that Hilt's generated base classes play for this hand-written graph: calls the
 * component's inject overload for the target's class, and injects fragments as they attach.
 */
object GraphInjection {
    fun inject(component: Any, target: Any) {
        component.javaClass.methods
            .firstOrNull { it.name == "inject" && it.parameterTypes.contentEquals(arrayOf(target.javaClass)) }
            ?.invoke(component, target)
    }

    class FragmentInjector(private val activityComponent: Any) : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentPreAttached(fm: FragmentManager, f: Fragment, context: Context) {
            val builder = (activityComponent as FragmentComponentManager.FragmentComponentBuilderEntryPoint)
                .fragmentComponentBuilder()
            inject(builder.fragment(f).build(), f)
        }
    }
}
