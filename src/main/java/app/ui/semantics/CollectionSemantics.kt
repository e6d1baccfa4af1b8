package app.ui.semantics

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import kotlin.math.abs
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.geometry.Offset

/**
 * Uses explicit counts on the node when present. Otherwise builds a one-row or one-column grid
 * from the children that carry the item property. Sets nothing when there are no such children.
 */
fun setCollectionInfo(node: SemanticsNode, info: AccessibilityNodeInfoCompat) {
    // Use the collection counts set on the node itself, if there are any.
    val lazyCollectionCounts = node.config.getOrNull(SemanticsProperties.CollectionInfo)
    if (lazyCollectionCounts != null) {
        info.setCollectionInfo(lazyCollectionCounts.toCollectionInfo())
        return
    }

    // Otherwise build it from the children that carry the item property.
    val collectionItems = mutableListOf<SemanticsNode>()
    if (node.config.getOrNull(SemanticsProperties.SelectableGroup) != null) {
        val childNodes = node.children
        var index = 0
        val count = childNodes.size
        while (index < count) {
            val n = childNodes[index]
            if (n.config.contains(SemanticsProperties.Selected)) {
                collectionItems += n
            }
            index++
        }
    }

    if (collectionItems.isNotEmpty()) {
        // Spaced items form one row with N columns. Otherwise they form N rows in one column.
        val isSpaced = isSpaced(collectionItems)
        info.setCollectionInfo(
            AccessibilityNodeInfoCompat.CollectionInfoCompat.obtain(
                if (isSpaced) 1 else collectionItems.size,
                if (isSpaced) collectionItems.size else 1,
                false,
                0,
            )
        )
    }
}

fun setCollectionItemInfo(node: SemanticsNode, info: AccessibilityNodeInfoCompat) {
    node.config.getOrNull(SemanticsProperties.CollectionItemInfo)?.let {
        info.setCollectionItemInfo(it.toCollectionItemInfo(node))
    }

    // Stop processing here if the parent isn't a collection node.
    val parent = node.parent ?: return
    if (parent.config.getOrNull(SemanticsProperties.SelectableGroup) == null) {
        return
    }

    // Skip parents whose counts mark them as a lazy collection.
    val lazyCollectionCounts = parent.config.getOrNull(SemanticsProperties.CollectionInfo)
    // For a lazy parent, the item info set above from the item's own property stands unchanged.
    if (
        lazyCollectionCounts != null && lazyCollectionCounts.isLazyCollection()
    ) {
        return
    }

    // Only nodes that carry the item property get row and column indices.
    if (!node.config.contains(SemanticsProperties.Selected)) {
        return
    }

    // The accessibility-node's parent is a node with collection semantics.
    // The current accessibility-node is a collection-item node.
    val collectionItems = mutableListOf<SemanticsNode>()
    var index = 0
    val childNodes = parent.children
    var childIndex = 0
    val childCount = childNodes.size
    while (childIndex < childCount) {
        val childNode = childNodes[childIndex]
        if (childNode.config.contains(SemanticsProperties.Selected)) {
            collectionItems += childNode
            // index counts the item siblings whose place order is below this node's. With three
            // items and this one having the largest value, index is 2.
            if (childNode.layoutNode.placeOrder < node.layoutNode.placeOrder) {
                index += 1
            }
        }
        childIndex++
    }

    if (collectionItems.isNotEmpty()) {
        val isSpaced = isSpaced(collectionItems)

        // This matches setCollectionInfo: a spaced layout puts index in the column slot, otherwise
        // in the row slot. The last argument reads the item property and falls back to false.
        val itemInfo = AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(
            if (isSpaced) 0 else index,
            1,
            if (isSpaced) index else 0,
            1,
            false,
            node.config.getOrElse(
                SemanticsProperties.Selected,
            ) { false },
        )

        if (itemInfo != null) {
            info.setCollectionItemInfo(itemInfo)
        }
    }
}

/**
 * Returns true when the summed distances between neighbouring item centers are
 * larger horizontally than vertically, or when there are fewer than two items.
 */
fun isSpaced(nodes: List<SemanticsNode>) = nodes.size < 2 || run {
    // Each entry is the per-axis distance between neighbouring positions. For example, (0,0),
    // (100,5), (200,0) give (100,5) and (100,5).
    val spacing: List<Offset> = if (nodes.size == 0 || nodes.size == 1) {
        listOf()
    } else {
        nodes.subList(1, nodes.size).mapIndexed { index, node ->
            Offset(
                abs(nodes[index].boundsInRoot.center.x - node.boundsInRoot.center.x),
                abs(nodes[index].boundsInRoot.center.y - node.boundsInRoot.center.y),
            )
        }
    }

    val spaceBetween = if (spacing.size == 1) {
        spacing.first()
    } else {
        if (spacing.isEmpty()) {
            throw UnsupportedOperationException("Empty collection can't be reduced.")
        }
        var spaceBetween = spacing.first()
        for (i in 1..spacing.lastIndex) {
            spaceBetween = spaceBetween + spacing[i]
        }
        spaceBetween
    }

    val (x, y) = spaceBetween
    // Equal sums count as not spaced, so the layout is treated as vertical.
    y < x
}

/**
 * A negative row or column count marks a lazy collection whose size is not fixed.
 */
fun CollectionInfo.isLazyCollection() =
    rowCount < 0 || columnCount < 0

fun CollectionInfo.toCollectionInfo() = AccessibilityNodeInfoCompat.CollectionInfoCompat.obtain(
    rowCount,
    columnCount,
    false,
    0,
)

fun SemanticsNode.isCollectionNode(): Boolean {
    return config.getOrNull(SemanticsProperties.CollectionInfo) != null ||
        config.getOrNull(SemanticsProperties.SelectableGroup) != null
}

fun CollectionItemInfo.toCollectionItemInfo(
    itemNode: SemanticsNode,
) = AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(
    rowIndex,
    rowSpan,
    columnIndex,
    columnSpan,
    false,
    itemNode.config.getOrElse(
        SemanticsProperties.Selected,
    ) { false },
)
