package ch.sac

import android.app.Application
import io.ralmetra.mapscore.shared.map.scheduling.SchedulerInterface
import javax.inject.Inject

class SacApplication : Application() {
    @Inject
    lateinit var schedulerInterface: SchedulerInterface
}
