/*
 * provide() returns KEY, the languages view model's fully qualified class name.
 */
package settings;

public final class LanguagesSheetNames {
  public static final String KEY = "ch.sac.feature.settings.LanguagesViewModel";

  private LanguagesSheetNames() {
  }

  public static String provide() {
    return KEY;
  }
}
