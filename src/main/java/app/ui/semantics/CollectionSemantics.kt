package app.ui.semantics

import k3.x_2
import kotlin.math.abs
import s1.SemanticsNode
import s1.SemanticsProperties
import s1.b_2
import s1.c_2
import s1.getOrNull
import x0.Offset

/**
 * Uses explicit counts on the node when present. Otherwise builds a one-row or one-column grid
 * from the children that carry the item property. Sets nothing when there are no such children.
 */
fun setCollectionInfo(node: SemanticsNode, info: x_2) {
    // Use the collection counts set on the node itself, if there are any.
    val lazyCollectionCounts = node.h().getOrNull(SemanticsProperties.a())
    if (lazyCollectionCounts != null) {
        info.e0(lazyCollectionCounts.toCollectionInfo())
        return
    }

    // Otherwise build it from the children that carry the item property.
    val collectionItems = mutableListOf<SemanticsNode>()
    if (node.h().getOrNull(SemanticsProperties.s()) != null) {
        val childNodes = node.o()
        var index = 0
        val count = childNodes.size
        while (index < count) {
            val n = childNodes[index]
            if (n.h().g(SemanticsProperties.t())) {
                collectionItems += n
            }
            index++
        }
    }

    if (collectionItems.isNotEmpty()) {
        // Spaced items form one row with N columns. Otherwise they form N rows in one column.
        val isSpaced = isSpaced(collectionItems)
        info.e0(
            x_2.b_2.a(
                if (isSpaced) 1 else collectionItems.size,
                if (isSpaced) collectionItems.size else 1,
                false,
                0,
            )
        )
    }
}

fun setCollectionItemInfo(node: SemanticsNode, info: x_2) {
    node.h().getOrNull(SemanticsProperties.b())?.let {
        info.f0(it.toCollectionItemInfo(node))
    }

    // Stop processing here if the parent isn't a collection node.
    val parent = node.m() ?: return
    if (parent.h().getOrNull(SemanticsProperties.s()) == null) {
        return
    }

    // Skip parents whose counts mark them as a lazy collection.
    val lazyCollectionCounts = parent.h().getOrNull(SemanticsProperties.a())
    // For a lazy parent, the item info set above from the item's own property stands unchanged.
    if (
        lazyCollectionCounts != null && lazyCollectionCounts.isLazyCollection()
    ) {
        return
    }

    // Only nodes that carry the item property get row and column indices.
    if (!node.h().g(SemanticsProperties.t())) {
        return
    }

    // The accessibility-node's parent is a node with collection semantics.
    // The current accessibility-node is a collection-item node.
    val collectionItems = mutableListOf<SemanticsNode>()
    var index = 0
    val childNodes = parent.o()
    var childIndex = 0
    val childCount = childNodes.size
    while (childIndex < childCount) {
        val childNode = childNodes[childIndex]
        if (childNode.h().g(SemanticsProperties.t())) {
            collectionItems += childNode
            // index is the number of item siblings whose k().k0() is below this node's. With three
            // items and this one having the largest value, index is 2.
            if (childNode.k().k0() < node.k().k0()) {
                index += 1
            }
        }
        childIndex++
    }

    if (collectionItems.isNotEmpty()) {
        val isSpaced = isSpaced(collectionItems)

        // This matches setCollectionInfo: a spaced layout puts index in the column slot, otherwise
        // in the row slot. The last argument reads the item property and falls back to false.
        val itemInfo = x_2.c_2.a(
            if (isSpaced) 0 else index,
            1,
            if (isSpaced) index else 0,
            1,
            false,
            node.h().r(
                SemanticsProperties.t(),
            ) { false },
        )

        if (itemInfo != null) {
            info.f0(itemInfo)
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
                abs(nodes[index].f().g().x - node.f().g().x),
                abs(nodes[index].f().g().y - node.f().g().y),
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
fun b_2.isLazyCollection() =
    b() < 0 || a() < 0

fun b_2.toCollectionInfo() = x_2.b_2.a(
    b(),
    a(),
    false,
    0,
)

fun SemanticsNode.isCollectionNode(): Boolean {
    return h().getOrNull(SemanticsProperties.a()) != null ||
        h().getOrNull(SemanticsProperties.s()) != null
}

fun c_2.toCollectionItemInfo(
    itemNode: SemanticsNode,
) = x_2.c_2.a(
    c(),
    d(),
    a(),
    b(),
    false,
    itemNode.h().r(
        SemanticsProperties.t(),
    ) { false },
)
