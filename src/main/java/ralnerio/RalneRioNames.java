/*
 * Supplies a fixed view model class name string as its key.
 */
package ralnerio;

public final class RalneRioNames {
  public static final String KEY = "ch.sac.feature.ralnerio.RalneRioViewModel";

  private RalneRioNames() {
  }

  public static String provide() {
    return KEY;
  }
}
