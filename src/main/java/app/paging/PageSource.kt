/*
 * Exposes an item count and the items as a Kotlin Sequence.
 */
package app.paging

interface PageSource<T> {
    val count: Int
    fun items(): Sequence<T>
}
