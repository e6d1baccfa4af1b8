/*
 * Builds the status-bar notifications for the offline data download: a progress notification for
 * each download phase and an error notification with a retry action. Both builders first ensure
 * the offline data channel exists, open MainActivity when tapped and share the same title. Their
 * cancel and retry buttons send broadcasts to OfflineDownloadReceiver, which tells them apart by
 * intent action. isNewDownload chooses between download and update wording.
 */
package app.navigation

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import ch.sac.MainActivity
import ch.sac.feature.tours.offline.OfflineDownloadReceiver
import ch.sac_cas.R
import app.offline2.DownloadPhase

object NotificationHelper {
    fun createChannel(context: Context, channel: String, text: String) {
        // Channels exist only from API 26; on older versions nothing is created and
        // NotificationCompat ignores the channel id. Creating a channel with an id that already
        // exists does not add a second one, which is why this is called before every build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channel, text, NotificationManager.IMPORTANCE_DEFAULT)
            val notificationManager = context.getSystemService(NotificationManager::class.java)
            notificationManager?.createNotificationChannel(channel)
        }
    }

    fun buildProgressNotification(context: Context, isNewDownload: Boolean, state: DownloadPhase, progressFraction: Float): Notification {
        val channel = context.getString(R.string.android_notification_channel_offline_data)
        createChannel(context, "CHANNEL_ID_OFFLINE_DATA", channel)

        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            context,
            0,
            Intent(context, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE
        )

        // Ongoing keeps the user from swiping the notification away while it is shown.
        // Only-alert-once lets rebuilds with new progress update silently after the first alert.
        // The category "progress" matches Notification.CATEGORY_PROGRESS.
        val builder = NotificationCompat.Builder(context, "CHANNEL_ID_OFFLINE_DATA")
            .setCategory("progress")
            .setContentTitle(context.getString(R.string.android_notification_offline_data_download_title))
            .setSmallIcon(R.drawable.ic_notification_download)
            .setContentIntent(pendingIntent)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setVibrate(null)

        // The when has a branch for every DownloadPhase. PAUSED uses the same text whether the
        // download is new or an update.
        val textId = when (state) {
            DownloadPhase.IDLE -> if (isNewDownload) R.string.android_notification_offline_data_download_text_idle else R.string.android_notification_offline_data_update_text_idle
            DownloadPhase.RUNNING -> if (isNewDownload) R.string.android_notification_offline_data_download_text_running else R.string.android_notification_offline_data_update_text_running
            DownloadPhase.CANCELLED -> if (isNewDownload) R.string.android_notification_offline_data_download_text_cancelled else R.string.android_notification_offline_data_update_text_cancelled
            DownloadPhase.PAUSED -> R.string.android_notification_offline_data_download_text_paused
        }
        val text = context.getString(textId)
        builder.setContentText(text)

        if (state == DownloadPhase.RUNNING || state == DownloadPhase.PAUSED) {
            // The fraction is truncated to a whole percent against a maximum of 100, so 0.456
            // shows 45. Only RUNNING and PAUSED draw progress and get a cancel button.
            val progress =  (progressFraction * 100).toInt()
            builder.setProgress(100, progress, false)

            val cancelIntent = Intent(context, OfflineDownloadReceiver::class.java).apply {
                action = "ch.sac_cas.ACTION_CANCEL"
            }
            // This shares request code 0 with the retry broadcast, but their differing actions
            // keep the two PendingIntents distinct.
            val cancelPendingIntent = PendingIntent.getBroadcast(context, 0, cancelIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            val cancelAction = NotificationCompat.Action(R.drawable.ic_close, context.getString(R.string.cancel), cancelPendingIntent)
            builder.addAction(cancelAction)
        }
        return builder.build()
    }

    fun buildErrorNotification(context: Context, isNewDownload: Boolean): Notification {
        val channel = context.getString(R.string.android_notification_channel_offline_data)
        createChannel(context, "CHANNEL_ID_OFFLINE_DATA", channel)
        val retryIntent = PendingIntent.getBroadcast (
            context,
            0,
            Intent(context, OfflineDownloadReceiver::class.java).apply { action = "ch.sac_cas.ACTION_RETRY" },
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val retryAction = NotificationCompat.Action(
            R.drawable.ic_refresh_small,
            context.getString(R.string.label_retry_button),
            retryIntent
        )
        val textId = if (isNewDownload) R.string.android_notification_offline_data_download_text_error else R.string.android_notification_offline_data_update_text_error
        val text = context.getString(textId)

        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            context,
            0,
            Intent(context, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE
        )

        // Unlike the progress notification, this one is not ongoing and is dismissed when tapped.
        // The category "err" matches Notification.CATEGORY_ERROR.
        val notification = NotificationCompat.Builder(context, "CHANNEL_ID_OFFLINE_DATA")
            .setCategory("err")
            .setSmallIcon(R.drawable.ic_notification_download)
            .setContentTitle(context.getString(R.string.android_notification_offline_data_download_title))
            .setContentText(text)
            .setContentIntent(pendingIntent)
            .setVibrate(null)
            .setAutoCancel(true)
            .addAction(retryAction)
        return notification.build()
    }
}
