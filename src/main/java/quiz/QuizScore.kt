/*
 * Holds the running score and the best score, both starting at zero.
 */
package quiz

data class QuizScore(val currentScore: Int = 0, val highScore: Int = 0)
