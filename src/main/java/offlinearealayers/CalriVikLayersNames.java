/*
 * provide() returns KEY unchanged: a class name string ending in CalriVikLayersViewModel.
 */
package offlinearealayers;

public final class CalriVikLayersNames {
  public static final String KEY = "ch.sac.feature.tours.offline.area.layers.CalriVikLayersViewModel";

  private CalriVikLayersNames() {
  }

  public static String provide() {
    return KEY;
  }
}
