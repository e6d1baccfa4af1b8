/*
 * provide() returns KEY, the app settings view model's fully qualified class name.
 */
package settings;

public final class SettingsSheetNames {
  public static final String KEY = "ch.sac.feature.settings.AppSettingsViewModel";

  private SettingsSheetNames() {
  }

  public static String provide() {
    return KEY;
  }
}
