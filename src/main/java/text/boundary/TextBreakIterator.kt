/*
 * Wraps a locale-aware word BreakIterator so that lookups stay inside a sub-range of a longer
 * text; next, previous and the Boundary-named methods each delegate to preceding, following or
 * isBoundary. start and end must lie within the text, because the platform iterator throws on
 * offsets outside it.
 */
package text.boundary

import java.text.BreakIterator
import java.util.Locale

/**
 * Word boundaries of [text] between [start] and [end]. Offsets are clamped to that range, and
 * lookups past either end give [BreakIterator.DONE].
 */
class TextBreakIterator(text: CharSequence, private val start: Int, private val end: Int, locale: Locale) {
    /**
     * The iterator sees the whole text, so the offsets it returns are absolute and must be pulled
     * back into start..end.
     */
    private val iterator = BreakIterator.getWordInstance(locale).apply { setText(text.toString()) }

    private fun clamp(offset: Int) = offset.coerceIn(start, end)

    /**
     * With start 5, preceding(3) clamps to 5 and gives DONE, and a word break found before 5 is
     * raised to 5.
     */
    fun preceding(offset: Int): Int = clamp(offset).let { if (it <= start) BreakIterator.DONE else iterator.preceding(it).coerceAtLeast(start) }

    /**
     * With end 20, a break found at 24 comes back as 20, and following(25) clamps to 20 and gives
     * DONE.
     */
    fun following(offset: Int): Int = clamp(offset).let { if (it >= end) BreakIterator.DONE else iterator.following(it).coerceAtMost(end) }

    /**
     * DONE is never a boundary; any other offset outside the range is tested at the nearer edge.
     */
    fun isBoundary(offset: Int): Boolean = offset != BreakIterator.DONE && iterator.isBoundary(clamp(offset))

    /**
     * These aliases keep the same clamping and DONE results as the methods they call.
     */
    fun next(offset: Int): Int = following(offset)

    fun previous(offset: Int): Int = preceding(offset)

    fun followingBoundary(offset: Int): Int = following(offset)

    fun precedingBoundary(offset: Int): Int = preceding(offset)

    fun isFollowingBoundary(offset: Int): Boolean = isBoundary(offset)
}
