package app.paging

class PagingHelper<T> {
  companion object {
    @JvmStatic
    fun <T> collectItems(source: PageSource<T>): Int {
      // The result is taken from count() over items(), not from source.count.
      val len = source.items().count()
      return len
    }
  }
}
