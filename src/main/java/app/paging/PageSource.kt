package app.paging

import dl.h_2

/**
 * count is declared apart from items(); nothing here makes the two agree.
 */
interface PageSource<T> {
    val count: Int
    fun items(): h_2<T>
}
