package app.ui.pooling

class PoolingContainerListenerHolder {
    @JvmField
    val listeners = ArrayList<PoolingContainerListener>()

    fun addListener(listener: PoolingContainerListener) {
        listeners += listener
    }

    /**
     * Removes only the first equal entry, so a listener added twice stays registered once.
     */
    fun removeListener(listener: PoolingContainerListener) {
        listeners -= listener
    }
}
