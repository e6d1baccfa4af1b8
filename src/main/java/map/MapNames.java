/*
 * Holds one fixed name string, KEY, which provide() returns unchanged.
 */
package map;

public final class MapNames {
  public static final String KEY = "ch.sac.feature.tours.map.MapViewModel";

  private MapNames() {
  }

  public static String provide() {
    return KEY;
  }
}
