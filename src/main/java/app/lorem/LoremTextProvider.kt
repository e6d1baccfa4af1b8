/*
 * Serves one placeholder string as a single-item page source.
 */
package app.lorem

import app.paging.PageSource

class LoremTextProvider(
  private val words: Int
) : PageSource<String> {

  override val count: Int = 1

  override fun items(): Sequence<String> {
    return sequenceOf(this.generate(this.words))
  }

  private fun generate(
    wc: Int
  ): String {
    var idx = 0
    val words = LoremWords.words
    val size = words.size
    // Wraps around the word list by modulo, so asking for 5 words from a 3-word list repeats the
    // first two; a count of zero gives an empty string.
    return generateSequence { words[idx++ % size] }
      .take(wc)
      .joinToString(" ")
  }
}
