package app.ui.pooling

import android.annotation.SuppressLint
import android.view.View
import androidx.core.view.ancestors
import androidx.customview.poolingcontainer.PoolingContainerListener
import androidx.customview.poolingcontainer.R

@JvmField
val listenerHolderTagKey = R.id.pooling_container_listener_holder_tag

@JvmField
val poolingContainerTagKey = R.id.is_pooling_container_tag

/**
 * Adds a listener for [PoolingContainer] events on a [View].
 */
@SuppressLint("ExecutorRegistration")
fun View.addPoolingContainerListener(listener: PoolingContainerListener) {
    getOrCreateListenerHolder()
        .addListener(listener)
}

/**
 * Gets (creates if necessary) a [PoolingContainerListenerHolder] for a [View]
 */
fun View.getOrCreateListenerHolder(): PoolingContainerListenerHolder {
    // The holder is kept as a view tag, so every call on the same view reaches one holder. The
    // first call creates it.
    var listenerHolder = getTag(listenerHolderTagKey) as PoolingContainerListenerHolder?
    if (listenerHolder == null) {
        listenerHolder = PoolingContainerListenerHolder()
        setTag(listenerHolderTagKey, listenerHolder)
    }
    return listenerHolder
}

/**
 * Returns true if [this] is an Android [View] that is a `PoolingContainer`.
 */
fun View.isPoolingContainer(): Boolean = getTag(poolingContainerTagKey) as? Boolean == true

/**
 * Returns true if any ancestor of [this] is a `PoolingContainer`.
 */
fun View.isWithinPoolingContainer(): Boolean {
    // Only View ancestors are checked. The search stops at the first pooling container.
    for (ancestor in ancestors) {
        if (ancestor is View && ancestor.isPoolingContainer()) {
            return true
        }
    }
    return false
}

/**
 * Remove a listener for [PoolingContainer] events on a [View].
 */
@SuppressLint("ExecutorRegistration")
fun View.removePoolingContainerListener(listener: PoolingContainerListener) {
    // If no listener was ever added, this still creates and attaches an empty holder.
    getOrCreateListenerHolder()
        .removeListener(listener)
}
