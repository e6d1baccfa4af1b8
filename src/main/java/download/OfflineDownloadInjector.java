/*
 * Sets the three dependency fields of an OfflineDownloadService, one static method per field. Each
 * method assigns directly, without checks.
 */
package download;

import app.navigation.NetworkUtil;
import app.offline2.OfflineDataRepository;
import app.preferences.UserPreferences;
import ch.sac.feature.tours.offline.OfflineDownloadService;

public final class OfflineDownloadInjector {
  private OfflineDownloadInjector() {
  }

  public static void injectOfflineDataRepository(OfflineDownloadService instance, OfflineDataRepository offlineDataRepository) {
    instance.offlineDataRepository = offlineDataRepository;
  }

  public static void injectUserPreferences(OfflineDownloadService instance, UserPreferences userPreferences) {
    instance.userPreferencesRepository = userPreferences;
  }

  /**
   * Stores the NetworkUtil in the service's networkUtil field.
   */
  public static void injectConnectivityObserver(OfflineDownloadService instance, NetworkUtil networkUtil) {
    instance.networkUtil = networkUtil;
  }
}
