/*
 * Holds one fixed name string, KEY, which provide() returns unchanged.
 */
package home;

public final class HomeNames {
  public static final String KEY = "ch.sac.feature.tours.home.HomeViewModel";

  private HomeNames() {
  }

  public static String provide() {
    return KEY;
  }
}
