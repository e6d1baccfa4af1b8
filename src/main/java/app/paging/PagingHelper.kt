package app.paging

import dl.o_2

class PagingHelper<T> {
  companion object {
    @JvmStatic
    fun <T> collectItems(source: PageSource<T>): Int {
      // The result is taken from o_2.l over items(), not from source.count.
      val len = o_2.l(source.items())
      return len
    }
  }
}
