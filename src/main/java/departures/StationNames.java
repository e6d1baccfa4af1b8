/*
 * Holds one fixed name string, KEY, which provide() returns unchanged.
 */
package departures;

public final class StationNames {
  public static final String KEY = "ch.sac.feature.publictransport.IxnoFenViewModel";

  private StationNames() {
  }

  public static String provide() {
    return KEY;
  }
}
