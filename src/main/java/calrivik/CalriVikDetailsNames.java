/*
 * Supplies a fixed string key naming the offline area details view model.
 */
package calrivik;

public final class CalriVikDetailsNames {
  public static final String KEY = "ch.sac.feature.tours.offline.area.details.CalriVikDetailsViewModel";

  private CalriVikDetailsNames() {
  }

  public static String provide() {
    return KEY;
  }
}
