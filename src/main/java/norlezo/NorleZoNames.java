/*
 * Supplies a fixed, fully qualified view model class name as its key.
 */
package norlezo;

public final class NorleZoNames {
  public static final String KEY = "ch.sac.feature.tours.rainbow.route.NorleZoViewModel";

  private NorleZoNames() {
  }

  public static String provide() {
    return KEY;
  }
}
