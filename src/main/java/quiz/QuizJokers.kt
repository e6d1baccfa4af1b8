/*
 * Counts the remaining skip and region jokers, one each by default, plus flags for whether each
 * joker's info was seen.
 */
package quiz

data class QuizJokers(
    val skipJokerCount: Int = 1,
    val regionJokerCount: Int = 1,
    val hasSeenSkipJokerInfo: Boolean = false,
    val hasSeenRegionJokerInfo: Boolean = false,
)
