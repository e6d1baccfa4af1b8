/*
 * Static setters that assign the application's injected fields one at a time; the private
 * constructor prevents instances. The repository, initializer and migrator arrive as Provider
 * wrappers, so they are obtained through get when needed, while the scheduler is set directly.
 */
package app.di2;

import app.database.MetadataDatabaseRepository;
import app.prefs.PreferencesMigrator;
import ch.sac.SacApplication;
import io.ralmetra.mapscore.shared.map.scheduling.SchedulerInterface;
import javax.inject.Provider;
import startup.AppInitializer;

public final class ApplicationInjector {
  private ApplicationInjector() {
  }

  public static void injectSchedulerInterface(SacApplication instance, SchedulerInterface schedulerInterface) {
    instance.schedulerInterface = schedulerInterface;
  }

  public static void injectMetadataRepository(SacApplication instance, Provider<MetadataDatabaseRepository> metadataRepository) {
    instance.metadataRepository = metadataRepository;
  }

  public static void injectAppInitializer(SacApplication instance, Provider<AppInitializer> appInitializer) {
    instance.appInitializer = appInitializer;
  }

  public static void injectPreferencesMigrator(SacApplication instance, Provider<PreferencesMigrator> preferencesMigrator) {
    instance.preferencesMigrator = preferencesMigrator;
  }
}
