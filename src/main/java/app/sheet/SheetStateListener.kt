/*
 * Callbacks for sheet state changes and slide offsets, both defaulting to no-ops.
 */
package app.sheet

interface SheetStateListener {
    fun onStateChanged(state: Int) {}

    fun onSlide(offset: Int) {}
}
