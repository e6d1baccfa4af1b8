/*
 * Assigns MainActivity's user preferences field directly; static-only, with a private constructor
 * preventing instances.
 */
package app.di2;

import app.preferences.UserPreferences;
import ch.sac.MainActivity;

public final class MainActivityInjector {
  private MainActivityInjector() {
  }

  public static void injectUserPreferences(MainActivity instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
