/*
 * Wraps Snapper's lazy-list layout info so that each item's snap point is the caller's offset plus
 * an extra pixel offset set at runtime. Every override forwards to the wrapped layout info, so
 * only the snap offset lambda differs from a plain LazyListSnapperLayoutInfo. Since that offset is
 * Compose state, setSnapOffset can be called while scrolling.
 */
@file:OptIn(dev.chrisbanes.snapper.ExperimentalSnapperApi::class)

package app.layout

import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import dev.chrisbanes.snapper.LazyListSnapperLayoutInfo
import dev.chrisbanes.snapper.SnapperLayoutInfo
import dev.chrisbanes.snapper.SnapperLayoutItemInfo
import kotlin.math.roundToInt

/**
 * Snapper layout of a lazy list whose snap position is moved by a snap offset in pixels.
 */
class LazyListSnapperState(
    lazyListState: LazyListState,
    snapOffsetForItem: (SnapperLayoutInfo, SnapperLayoutItemInfo) -> Int,
) : SnapperLayoutInfo() {

    // Read inside the snap position, so a change moves the current item at once.
    private var snapOffset by mutableIntStateOf(0)

    /**
     * The lambda reads snapOffset on each call instead of capturing its value, so the wrapped info
     * sees later changes.
     */
    private val layoutInfo = LazyListSnapperLayoutInfo(
        lazyListState = lazyListState,
        snapOffsetForItem = { layout, item -> snapOffsetForItem(layout, item) + snapOffset },
    )

    fun setSnapOffset(offset: Float) {
        // Rounded to the nearest pixel: 12.5f becomes 13 and -0.4f becomes 0.
        snapOffset = offset.roundToInt()
    }

    override val startScrollOffset: Int get() = layoutInfo.startScrollOffset
    override val endScrollOffset: Int get() = layoutInfo.endScrollOffset
    override val visibleItems: Sequence<SnapperLayoutItemInfo> get() = layoutInfo.visibleItems
    override val currentItem: SnapperLayoutItemInfo? get() = layoutInfo.currentItem
    override val totalItemsCount: Int get() = layoutInfo.totalItemsCount

    override fun determineTargetIndex(
        velocity: Float,
        decayAnimationSpec: DecayAnimationSpec<Float>,
        maximumFlingDistance: Float,
    ): Int = layoutInfo.determineTargetIndex(velocity, decayAnimationSpec, maximumFlingDistance)

    override fun distanceToIndexSnap(index: Int): Int = layoutInfo.distanceToIndexSnap(index)
    override fun canScrollTowardsStart(): Boolean = layoutInfo.canScrollTowardsStart()
    override fun canScrollTowardsEnd(): Boolean = layoutInfo.canScrollTowardsEnd()
}
