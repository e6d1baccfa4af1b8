/*
 * Static helper that assigns the offline data repository to a CalriVikDetailsFragment; it cannot
 * be instantiated.
 */
package calrivik;

import app.map.snapshot.CalriVikDetailsFragment;
import app.offline2.OfflineDataRepository;

public final class CalriVikInjector {
  private CalriVikInjector() {
  }

  public static void injectOfflineDataRepository(CalriVikDetailsFragment instance, OfflineDataRepository offlineDataRepository) {
    instance.offlineDataRepository = offlineDataRepository;
  }
}
