/*
 * Holds one fixed name string, KEY, which provide() returns unchanged.
 */
package layers;

public final class LayersNames {
  public static final String KEY = "ch.sac.feature.tours.layers.LayersViewModel";

  private LayersNames() {
  }

  public static String provide() {
    return KEY;
  }
}
