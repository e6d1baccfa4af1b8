/*
 * Declares the service-scoped Hilt component, with one inject method for the offline download
 * service.
 */
package app.di2;

import ch.sac.feature.tours.offline.OfflineDownloadService;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ServiceComponent implements dagger.hilt.android.components.ServiceComponent,
    GeneratedComponent {
  public abstract void inject(OfflineDownloadService service);
}
