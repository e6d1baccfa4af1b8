/*
 * provide() returns KEY, the quiz details view model's fully qualified class name.
 */
package quizdetails;

public final class QuizDetailsNames {
  public static final String KEY = "ch.sac.feature.quiz.details.QuizDetailsViewModel";

  private QuizDetailsNames() {
  }

  public static String provide() {
    return KEY;
  }
}
