/*
 * Holds one fixed name string, KEY, which provide() returns unchanged.
 */
package fullscreen;

public final class FullscreenNames {
  public static final String KEY = "ch.sac.feature.fullscreen.FullscreenViewModel";

  private FullscreenNames() {
  }

  public static String provide() {
    return KEY;
  }
}
