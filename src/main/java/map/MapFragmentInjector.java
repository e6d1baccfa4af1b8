/*
 * Sets the four dependency fields of a MapFragment: session store, metadata repository, offline
 * data repository and network loader. There is one static method per field, and each assigns
 * directly, without checks.
 */
package map;

import app.database.MetadataDatabaseRepository;
import app.offline2.OfflineDataRepository;
import ch.sac.feature.tours.map.MapFragment;
import map.model.NetworkLoader;
import session.SessionStore;

public final class MapFragmentInjector {
  private MapFragmentInjector() {
  }

  public static void injectSessionStore(MapFragment instance, SessionStore sessionStore) {
    instance.sessionStore = sessionStore;
  }

  public static void injectMetadataRepository(MapFragment instance, MetadataDatabaseRepository metadataRepository) {
    instance.metadataRepository = metadataRepository;
  }

  public static void injectOfflineDataRepository(MapFragment instance, OfflineDataRepository offlineDataRepository) {
    instance.offlineDataRepository = offlineDataRepository;
  }

  public static void injectNetworkLoader(MapFragment instance, NetworkLoader networkLoader) {
    instance.networkLoader = networkLoader;
  }
}
