/*
 * Forwards the action of each received broadcast to OfflineDownloadService, which is started as a
 * foreground service.
 */
package ch.sac.feature.tours.offline

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat

/**
 * Receiver that starts [OfflineDownloadService] with the received action.
 */
class OfflineDownloadReceiver : BroadcastReceiver() {
  override fun onReceive(context: Context, actionIntent: Intent) {
    val serviceIntent  = Intent(context, OfflineDownloadService::class.java).apply {
      action = actionIntent.action
    }
    // startForegroundService requires the service to call startForeground soon after it starts,
    // and the service's onStartCommand does this first.
    ContextCompat.startForegroundService(context, serviceIntent )
  }
}
