/*
 * Moves from an offset to the next or previous text boundary through a TextBreakIterator that
 * spans the whole text in the given locale. Each direction picks one of two iterator calls,
 * depending on a check made on the neighbouring boundary. When the iterator reports
 * BreakIterator.DONE, the input offset is returned unchanged.
 */
package text.boundary

import java.text.BreakIterator
import java.util.Locale

/**
 * Finds boundaries for text.
 */
class TextBoundaryFinder(locale: Locale, text: CharSequence) {
    private val iterator = TextBreakIterator(text, 0, text.length, locale)

    fun nextBoundary(offset: Int): Int {
        // Which lookup runs depends on whether the boundary before offset is itself reported as a
        // boundary.
        val precedingOffset = iterator.preceding(offset)
        val boundaryOffset = if (iterator.isBoundary(precedingOffset)) {
            iterator.following(offset)
        } else {
            iterator.next(offset)
        }
        // DONE means no boundary was found, so the offset comes back unchanged; a caller can
        // detect that by comparing the result with its input.
        return if (boundaryOffset != BreakIterator.DONE) {
            boundaryOffset
        } else {
            offset
        }
    }

    fun previousBoundary(offset: Int): Int {
        val followingOffset = iterator.followingBoundary(offset)
        // Mirrors nextBoundary, checking the boundary after offset to choose between the two
        // backward lookups.
        val boundaryOffset = if (iterator.isFollowingBoundary(followingOffset)) {
            iterator.precedingBoundary(offset)
        } else {
            iterator.previous(offset)
        }
        return if (boundaryOffset != BreakIterator.DONE) {
            boundaryOffset
        } else {
            offset
        }
    }
}
