/*
 * Sealed set of quiz states, so a `when` over QuizState must handle every case.
 */
package quiz

sealed class QuizState {
    object Loading : QuizState()
    object Intro : QuizState()
    object Finished : QuizState()
    data class RoundPlaying(val entry: QuizEntry, val showRegion: Boolean) : QuizState()
    data class RoundResult(val answer: QuizAnswer) : QuizState()
    /**
     * Ends a game with every answer given plus the final score and high score.
     */
    data class GameOver(val answers: List<QuizAnswer>, val score: Int, val highScore: Int) : QuizState()
}
