/*
 * Gives a fragment a view binding that is inflated on first read and cached until the fragment's
 * view lifecycle ends. The extension above only builds the delegate. The delegate's init hooks
 * into the fragment lifecycle so that each new view lifecycle clears the cache when it is
 * destroyed, and the next read inflates a fresh binding.
 */
package app.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Binding of a fragment's view: inflated with the fragment's inflater at the first read (so
 * onCreateView can return its root) and dropped when the view is destroyed.
 */
fun <VB : ViewBinding> Fragment.viewBinding(
    inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB,
): ReadOnlyProperty<Fragment, VB> = FragmentViewBindingDelegate(this, inflate)

private class FragmentViewBindingDelegate<VB : ViewBinding>(
    fragment: Fragment,
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB,
) : ReadOnlyProperty<Fragment, VB> {
    private var binding: VB? = null

    init {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // Observed with the fragment as owner, so every view lifecycle created later also
                // gets its own destroy observer.
                fragment.viewLifecycleOwnerLiveData.observe(fragment) { viewOwner ->
                    viewOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) {
                            binding = null
                        }
                    })
                }
            }
        })
    }

    // Inflates with no parent and without attaching, so the fragment manager can attach the
    // returned root.
    override fun getValue(thisRef: Fragment, property: KProperty<*>): VB =
        binding ?: inflate(thisRef.layoutInflater, null, false).also { binding = it }
}
