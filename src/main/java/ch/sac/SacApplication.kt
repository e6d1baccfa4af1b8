/*
 * An application that owns the app's singleton component through ApplicationComponentManager,
 * which builds it when it is first requested. Hilt's generated-component lookup reaches it through
 * the two overrides.
 */
package ch.sac

import android.app.Application
import app.database.MetadataDatabaseRepository
import app.di2.AppComponents
import app.di2.SingletonComponent
import app.prefs.PreferencesMigrator
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManagerHolder
import io.ralmetra.mapscore.shared.map.scheduling.SchedulerInterface
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.MainScope
import startup.AppInitializer

/**
 * Builds the app's graph (app.di2.AppComponents), injects itself and runs the start-up work.
 */
open class SacApplication : Application(), GeneratedComponentManagerHolder {
    private val componentManager = ApplicationComponentManager {
        AppComponents.builder().applicationContextModule(ApplicationContextModule(this)).build()
    }

    @Inject
    lateinit var schedulerInterface: SchedulerInterface
    /**
     * These Provider fields create their objects only when get() is called in onCreate.
     */
    @Inject
    lateinit var metadataRepository: Provider<MetadataDatabaseRepository>
    @Inject
    lateinit var appInitializer: Provider<AppInitializer>
    @Inject
    lateinit var preferencesMigrator: Provider<PreferencesMigrator>

    override fun componentManager(): ApplicationComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * Injection comes before super.onCreate and everything else. Preferences are migrated before
     * the initializer runs.
     */
    override fun onCreate() {
        (generatedComponent() as SingletonComponent).inject(this)
        super.onCreate()
        preferencesMigrator.get().runPendingMigrations()
        // The initializer gets a new MainScope (main dispatcher with a SupervisorJob) and the
        // metadata repository.
        appInitializer.get().initialize(MainScope(), metadataRepository.get())
    }
}
