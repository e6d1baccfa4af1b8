/*
 * Holds a view's pooling-container listeners in insertion order; adding one twice stores a
 * duplicate, and removing drops only the first match.
 */
package app.ui.pooling

import androidx.customview.poolingcontainer.PoolingContainerListener

class PoolingContainerListenerHolder {
    @JvmField
    val listeners = ArrayList<PoolingContainerListener>()

    fun addListener(listener: PoolingContainerListener) {
        listeners += listener
    }

    fun removeListener(listener: PoolingContainerListener) {
        listeners -= listener
    }
}
