/*
 * Supplies functions giving the scroll offset where an item should rest: at the viewport start,
 * centered, or flush with the end.
 */
@file:OptIn(dev.chrisbanes.snapper.ExperimentalSnapperApi::class)

package app.layout

import dev.chrisbanes.snapper.SnapperLayoutInfo
import dev.chrisbanes.snapper.SnapperLayoutItemInfo

public object LazyListSnapperDefaults {
    public val startPosition: (layout: SnapperLayoutInfo, item: SnapperLayoutItemInfo) -> Int =
        { layout, _ -> layout.startScrollOffset }

    // Centers the item within the viewport.
    public val centerPosition: (layout: SnapperLayoutInfo, item: SnapperLayoutItemInfo) -> Int =
        { layout, item ->
            layout.startScrollOffset +
                    ((layout.endScrollOffset - layout.startScrollOffset) - item.size) / 2
        }

    /**
     * For example, an end offset of 1000 and an item size of 200 give 800.
     */
    public val endPosition: (layout: SnapperLayoutInfo, item: SnapperLayoutItemInfo) -> Int =
        { layout, item -> layout.endScrollOffset - item.size }
}
