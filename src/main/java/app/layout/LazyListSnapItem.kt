/*
 * Adapts a Compose lazy-list item to the snapper library's item type by forwarding its index,
 * offset and size unchanged.
 */
package app.layout

import androidx.compose.foundation.lazy.LazyListItemInfo
import dev.chrisbanes.snapper.SnapperLayoutItemInfo

class LazyListSnapItem(
    val lazyListItem: LazyListItemInfo,
) : SnapperLayoutItemInfo() {

    override val index: Int
        get() = lazyListItem.index

    override val offset: Int
        get() = lazyListItem.offset

    override val size: Int
        get() = lazyListItem.size
}
