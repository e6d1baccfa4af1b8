/*
 * Runs offline downloads as a foreground service, driven by intent actions that
 * OfflineDownloadReceiver forwards. onStartCommand records whether the action is a data update,
 * posts the foreground notification, aligns the pause/resume state with the current connection,
 * and then dispatches the action. Each action handler calls OfflineDataRepository according to the
 * current phase and starts one shared collector of the repository's download states. That
 * collector refreshes the progress notification and stops the service once the work is done or
 * every entry has failed with a non-network error. A connectivity observer registered in onCreate
 * keeps pausing and resuming downloads as the network changes.
 */
package ch.sac.feature.tours.offline

import android.annotation.SuppressLint
import app.di2.GraphInjection
import dagger.hilt.android.internal.managers.ServiceComponentManager
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import app.offline2.DownloadPhase
import app.offline2.DownloadProgress2
import app.offline2.CalriVikDownloadInfo
import app.offline2.OfflineDataRepository
import app.preferences.UserPreferences
import app.navigation.NetworkUtil
import app.navigation.NotificationHelper
import dagger.hilt.android.AndroidEntryPoint
import io.ralmetra.mapscore.shared.map.loader.LoaderStatus
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Foreground service responsible for running offline download tasks
 * triggered by [OfflineDownloadReceiver].
 *
 * Handles network changes, pause/resume, retry, and updates to offline data.
 */
@AndroidEntryPoint
@SuppressLint("MissingPermission")
class OfflineDownloadService : LifecycleService() {

  /**
   * handleAction matches on these action strings, and downloadArea and downloadRoute read the ARG_
   * extras.
   */
  companion object {
    const val ACTION_CANCEL = "ch.sac_cas.ACTION_CANCEL"
    const val ACTION_UPDATE_OFFLINE_DATA = "ch.sac_cas.ACTION_UPDATE_OFFLINE_DATA"
    const val ACTION_DOWNLOAD_ROUTE = "ch.sac_cas.ACTION_DOWNLOAD_ROUTE"
    const val ACTION_RETRY = "ch.sac_cas.ACTION_RETRY"
    const val ACTION_DOWNLOAD_AREA = "ch.sac_cas.ACTION_DOWNLOAD_AREA"
    const val ARG_AREA_DOWNLOAD_INFO = "ARG_AREA_DOWNLOAD_INFO"
    const val ARG_ROUTE_ID = "ARG_ROUTE_ID"
  }

  @Inject
  lateinit var offlineDataRepository: OfflineDataRepository
  @Inject
  lateinit var userPreferencesRepository: UserPreferences
  private lateinit var networkCallback: NetworkUtil.ConnectivityObserver
  /**
   * This flag is false only while the latest start intent carries ACTION_UPDATE_OFFLINE_DATA, and
   * both notification builders receive it.
   */
  private var isNotUpdate=true
  private val binder = ServiceBinder(this)
  /**
   * The phase starts at IDLE, and onConnectionStateChanged, the action handlers and cancelDownload
   * are the only code that changes it.
   */
  private var state = DownloadPhase.IDLE
  /**
   * This holds the last finished fraction, from 0 to 1, that the progress notification shows.
   */
  private var progress=0f
  /**
   * This holds the single progress collector, kept so that later actions reuse it instead of
   * starting a second one.
   */
  private var progressJobCancel :Job?=null
  @Inject
  lateinit var networkUtil: NetworkUtil

  /**
   * Pauses or resumes downloads when the connection state changes.
   */
  private fun onConnectionStateChanged(connectionState: NetworkUtil.ConnectionType) {
    // Any connection type not listed here leaves the phase unchanged, so a fresh service stays
    // IDLE.
    when (connectionState) {
      NetworkUtil.ConnectionType.NO_CONNECTION -> pauseDownload()
      NetworkUtil.ConnectionType.CONNECTED_TO_MOBILE -> {
        if (userPreferencesRepository.isOfflineUseMobileData) {
          resumeDownload()
        } else {
          pauseDownload()
        }
      }
      NetworkUtil.ConnectionType.CONNECTED_TO_WIFI -> resumeDownload()
      else -> {}
    }
    updateNotification()
  }

  private fun pauseDownload() {
    // The guard keeps repeated callbacks with the same connection state from calling the
    // repository again.
    if (state!=DownloadPhase.PAUSED) {
      setState(DownloadPhase.PAUSED)
      offlineDataRepository.pauseDownloads()
    }
  }

  private fun resumeDownload() {
    if (state!=DownloadPhase.RUNNING) {
      setState(DownloadPhase.RUNNING)
      offlineDataRepository.resumeDownloads()
    }
  }

  /**
   * Decides whether the retry operation should restart, resume, or pause
   * based on the currently active pause/resume state.
   */
  private fun retry(){
    // This removes any error notification from an earlier failure before downloads are retried.
    NotificationManagerCompat.from(this).cancel(264)
    lifecycleScope.launch {
      // From IDLE or RUNNING, a pause followed by a resume restarts the downloads. From PAUSED,
      // the downloads are only paused, so they wait for a connection callback to resume them.
      when(state)
      {
        DownloadPhase.IDLE -> {
          offlineDataRepository.pauseDownloads()
          offlineDataRepository.resumeDownloads()
          setState(DownloadPhase.RUNNING)
        }
        DownloadPhase.RUNNING -> {
          offlineDataRepository.pauseDownloads()
          offlineDataRepository.resumeDownloads()
        }
        DownloadPhase.PAUSED -> {
          offlineDataRepository.pauseDownloads()
        }
        else -> {}
      }
      updateNotification()
      startCollectingDownloadProgress()
    }
  }
  /**
   * Shows the error notification for failed downloads.
   */
  private fun showNotification() {
    val errorNotification=NotificationHelper.buildErrorNotification(this,isNotUpdate)
    val manager = NotificationManagerCompat.from(this)
    manager.notify(264, errorNotification)
  }
  /**
   * Listens for progress updates and finishes download once all tasks are downloaded.
   */
  private fun startCollectingDownloadProgress() {
    // The collector is reused while it is active; otherwise a new one is launched in
    // lifecycleScope, so it ends with the service.
    progressJobCancel = progressJobCancel.takeIf { it?.isActive == true } ?: run {
      lifecycleScope.launch {
        offlineDataRepository.downloadStatesFlow.collect { statesMap2 ->
          val states = statesMap2.values.filter { it !is DownloadProgress2.Downloaded }
          // Entries that have already finished downloading are excluded. For example, two pending
          // entries with 10 and 30 tasks, of which 5 and 15 are finished, give 20 / 40 = 0.5.
          val totalTasks = states.sumOf { it.getTotalTasks2() }
          val finishedTasks = states.sumOf { it.getFinishedTasks2() }
          // With no pending tasks the progress counts as 1.0, which leads to stopService below.
          val progress = if (totalTasks > 0) finishedTasks / totalTasks.toDouble() else 1.0
          // all() is true for an empty map, and network errors never match, so those entries keep
          // the service running until connectivity returns.
          val isAllNonNetworkError=statesMap2.all { it.value.isNotNetworkError() }
          if(isAllNonNetworkError)
          {
            showNotification()
            stopService()
          }
          else {
            if (progress >= 1.0) {
              stopService()
            } else {
              // The local progress shadows the field, so it is stored through setProgress before
              // the notification reads it.
              setProgress(progress.toFloat())
              updateNotification()
            }
          }

        }
      }
    }
  }

  private fun stopService() {
    // Both branches remove the foreground notification before the service stops itself.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      stopForeground(STOP_FOREGROUND_REMOVE)
    } else {
      @Suppress("DEPRECATION")
      stopForeground(true)
    }
    stopSelf()
  }

  private fun setProgress(value: Float) {
    progress=value
  }

  private fun updateNotification(){
    // Id 294 is the one used by startForeground, so every update replaces the foreground
    // notification.
    val notification=NotificationHelper.buildProgressNotification(this,isNotUpdate,state,progress)
    val manager = NotificationManagerCompat.from(this)
    manager.notify(294, notification)
  }

  /**
   * Handles offline data update logic based on the current download state.
   */
  private fun updateOfflineData() {
    lifecycleScope.launch {
      when (state) {
        DownloadPhase.IDLE -> {
          offlineDataRepository.updateOfflineRoutes()
          setState(DownloadPhase.RUNNING)
        }
        DownloadPhase.RUNNING -> {
          offlineDataRepository.updateOfflineRoutes()
        }
        DownloadPhase.PAUSED -> {
          // While paused, false is passed as the second argument, as it is in downloadArea and
          // downloadRoute; the other phases use the default.
          offlineDataRepository.updateOfflineRoutes(false)
        }
        else -> {}
      }
      updateNotification()
      startCollectingDownloadProgress()
    }
  }

  private fun setState(newState: DownloadPhase) {
   state = newState
  }

  private fun startForegroundNotification() {
    val notification = NotificationHelper.buildProgressNotification(this, isNotUpdate,state,progress,)
    startForeground(294, notification)
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    // The flag must be set before the first notification is built, because that notification
    // depends on it.
    updateUpdateFlag(intent)
    startForegroundNotification()
    // The phase is set to RUNNING or PAUSED from the current connection before the action runs, so
    // the action handler's when(state) sees that phase.
    onConnectionStateChanged(networkUtil.getConnectionType())
    intent?.let { handleAction(it) }
    return super.onStartCommand(intent, flags, startId)
  }

  /**
   * Cancels current downloads and stops the service.
   */
  private fun cancelDownload() {
    // The phase becomes CANCELLED before the notification is updated, so the notification reflects
    // the cancellation.
    setState(DownloadPhase.CANCELLED)
    updateNotification()
    offlineDataRepository.cancelDownloads()
    stopService()
  }

  private fun updateUpdateFlag(intent: Intent?) {
    isNotUpdate=intent?.action != ACTION_UPDATE_OFFLINE_DATA
  }

  /**
   * Downloads a specific area from the provided intent.
   */
  private fun downloadArea(intent: Intent) {
    lifecycleScope.launch {
      val calriVikDownloadInfo = intent.getParcelableExtra<CalriVikDownloadInfo>(ARG_AREA_DOWNLOAD_INFO)
      // A missing area extra ends the service without queueing anything.
      if (calriVikDownloadInfo == null) {
        stopService()
        return@launch
      }
      when (state) {
        DownloadPhase.IDLE -> {
          offlineDataRepository.addAreaToOfflineManager(calriVikDownloadInfo)
          setState(DownloadPhase.RUNNING)
        }
        DownloadPhase.RUNNING -> {
          offlineDataRepository.addAreaToOfflineManager(calriVikDownloadInfo)
        }
        DownloadPhase.PAUSED -> {
          offlineDataRepository.addAreaToOfflineManager(calriVikDownloadInfo, false)
        }
        else -> {}
      }
      updateNotification()
      startCollectingDownloadProgress()
    }
  }

  private fun downloadRoute(intent: Intent) {
    lifecycleScope.launch {
      val routeId = intent.getLongExtra(ARG_ROUTE_ID, -1L)
      // -1 is the default used when the extra is absent, so an intent without a route id stops the
      // service.
      if (routeId == -1L) {
        stopService()
        return@launch
      }
      when (state) {
        DownloadPhase.IDLE -> {
          offlineDataRepository.addSingleRouteToOfflineManager(routeId)
          setState(DownloadPhase.RUNNING)
        }
        DownloadPhase.RUNNING -> {
          offlineDataRepository.addSingleRouteToOfflineManager(routeId)
        }
        DownloadPhase.PAUSED -> {
          offlineDataRepository.addSingleRouteToOfflineManager(routeId, false)
        }
        else -> {}
      }
      updateNotification()
      startCollectingDownloadProgress()
    }
  }

  private fun handleAction(intent: Intent) {
    // Any action not listed here stops the service.
    when (intent.action) {
      ACTION_CANCEL -> {
        cancelDownload()
      }
      ACTION_UPDATE_OFFLINE_DATA -> {
        updateOfflineData()
      }
      ACTION_DOWNLOAD_ROUTE -> downloadRoute(intent)
      ACTION_RETRY -> {
        retry()
      }
      ACTION_DOWNLOAD_AREA -> downloadArea(intent)
      else -> stopService()
    }
  }


  /* ------------------ Binder ------------------ */
  class ServiceBinder(val service: OfflineDownloadService) : Binder()

  override fun onBind(intent: Intent): IBinder {
    /**
     * LifecycleService.onBind still has to run so that its lifecycle receives the matching event.
     */
    super.onBind(intent)
    return binder
  }

  override fun onCreate() {
    // The injected fields, networkUtil included, are filled here before the observer below is
    // built with them.
    GraphInjection.inject(ServiceComponentManager(this).generatedComponent(), this)
    super.onCreate()
    networkCallback = NetworkUtil.ConnectivityObserver(networkUtil, ::onConnectionStateChanged)
    networkUtil.registerCallback(networkCallback)
  }

  override fun onDestroy() {
    super.onDestroy()
    // This unregisters the callback registered in onCreate.
    networkUtil.unregisterCallback(networkCallback)
  }

  /**
   * This is true only for an Error whose loader status is anything other than ERROR_NETWORK.
   */
  private fun DownloadProgress2.isNotNetworkError(): Boolean {
    return this is DownloadProgress2.Error &&
            this.loaderError != LoaderStatus.ERROR_NETWORK
  }

}
