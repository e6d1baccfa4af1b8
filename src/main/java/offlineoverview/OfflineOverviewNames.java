/*
 * Holds the offline data overview view model's class name as a constant key string.
 */
package offlineoverview;

public final class OfflineOverviewNames {
  public static final String KEY = "ch.sac.feature.tours.offline.overview.OfflineDataOverviewViewModel";

  private OfflineOverviewNames() {
  }

  public static String provide() {
    return KEY;
  }
}
