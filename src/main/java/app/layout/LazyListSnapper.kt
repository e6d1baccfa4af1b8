/*
 * Builds a snapper fling behavior for a lazy list. rememberSnapFlingBehavior first gets a
 * remembered LazyListSnapperState, then passes it to the library's rememberSnapperFlingBehavior
 * with the decay and spring specs and the snapIndex callback. The state object survives
 * recompositions and is recreated only when the list state or the snap-offset function changes.
 * The pixel snap offset is pushed into it on every composition.
 */
@file:OptIn(dev.chrisbanes.snapper.ExperimentalSnapperApi::class)

package app.layout

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import dev.chrisbanes.snapper.SnapperFlingBehavior
import dev.chrisbanes.snapper.SnapperFlingBehaviorDefaults as SnapperDefaults
import dev.chrisbanes.snapper.SnapperLayoutInfo
import dev.chrisbanes.snapper.SnapperLayoutItemInfo
import dev.chrisbanes.snapper.rememberSnapperFlingBehavior

@Composable
public fun rememberLazyListSnapperState(
    lazyListState: LazyListState,
    snapOffsetForItem: (SnapperLayoutInfo, SnapperLayoutItemInfo) -> Int = LazyListSnapperDefaults.centerPosition,
    snapOffset: Dp = 0.dp,
): LazyListSnapperState {
    // snapOffset is not a key, so changing it keeps the same state object and is applied by the
    // setter below instead.
    val internalState = remember(lazyListState, snapOffsetForItem) {
        LazyListSnapperState(
            lazyListState = lazyListState,
            snapOffsetForItem = snapOffsetForItem,
        )
    }

    val density = LocalDensity.current
    // Uses the current density, so 8.dp at density 2.0 gives 16f pixels; re-run on each
    // recomposition.
    val snapOffsetPx = with(density) { snapOffset.toPx() }
    internalState.setSnapOffset(snapOffsetPx)
    return internalState
}


@Composable
fun rememberSnapFlingBehavior(
    lazyListState: LazyListState,
    snapOffsetForItem: (SnapperLayoutInfo, SnapperLayoutItemInfo) -> Int = LazyListSnapperDefaults.centerPosition,
    snapOffset: Dp = 0.dp,
    decayAnimationSpec: DecayAnimationSpec<Float> = rememberSplineBasedDecay(),
    springAnimationSpec: AnimationSpec<Float> = SnapperDefaults.SpringAnimationSpec,
    snapIndex: (SnapperLayoutInfo, Int, Int) -> Int,
): SnapperFlingBehavior {
    val snapperState = rememberLazyListSnapperState(lazyListState, snapOffsetForItem, snapOffset)
    return rememberSnapperFlingBehavior(
        snapperState, decayAnimationSpec, springAnimationSpec, snapIndex
    )
}
