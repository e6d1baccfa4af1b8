/*
 * Supplies the quiz view model's fully qualified class name as a key.
 */
package quiz;

public final class QuizNames {
  public static final String KEY = "ch.sac.feature.quiz.QuizViewModel";

  private QuizNames() {
  }

  public static String provide() {
    return KEY;
  }
}
