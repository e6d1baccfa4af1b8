package ch.sac

import android.app.Application
import app.database.MetadataDatabaseRepository
import app.prefs.PreferencesMigrator
import io.ralmetra.mapscore.shared.map.scheduling.SchedulerInterface
import javax.inject.Inject
import javax.inject.Provider
import startup.AppInitializer

class SacApplication : Application() {
    @Inject
    lateinit var schedulerInterface: SchedulerInterface
    @Inject
    lateinit var metadataRepository: Provider<MetadataDatabaseRepository>
    @Inject
    lateinit var appInitializer: Provider<AppInitializer>
    @Inject
    lateinit var preferencesMigrator: Provider<PreferencesMigrator>
}
