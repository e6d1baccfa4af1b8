/*
 * Drives the POST_NOTIFICATIONS permission flow for a fragment and reports outcomes through
 * PermissionListener. checkPermission reports success at once if granted; otherwise it shows the
 * rationale or asks for the permission. The companion opens system settings and builds the denied
 * dialog.
 */
package app.notification.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import app.discipline.ContextLocale
import app.navigation.IntentFactory
import ch.sac_cas.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class NotificationPermissionRequester(
	fragment: Fragment,
	private val listener: PermissionListener
) {

	/**
	 * requireActivity throws unless the fragment is attached when this requester is built.
	 */
	val context: Context = fragment.requireActivity()

	/**
	 * Registered during construction, because the activity-result API rejects registration once
	 * the fragment is started.
	 */
	private val permissionLauncher =
		fragment.registerForActivityResult(RequestPermission()) { isGranted ->
			onPermissionResult(isGranted)
		}

	fun checkPermission() {
		if (ContextLocale.hasPermission(context, Manifest.permission.POST_NOTIFICATIONS)) {
			listener.onPermissionResult(granted = true)
		} else if (listener.shouldShowRationale()) {
			val activity = context as? Activity
			if (activity != null && ActivityCompat.shouldShowRequestPermissionRationale(
					activity,
					Manifest.permission.POST_NOTIFICATIONS
				)
			) {
				listener.showRationale()
			} else {
				requestPermission()
			}
		} else {
			requestPermission()
		}
	}

	/**
	 * On API 33+ this opens the system prompt. Earlier versions have no runtime prompt for this
	 * permission, so it shows the rationale or opens settings.
	 */
	fun requestPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
		} else {
			if (listener.shouldShowRationale()) {
				listener.showRationale()
			} else {
				openAppSettings(context)
			}
		}
	}

	private fun onPermissionResult(isGranted: Boolean) {
		listener.onPermissionResult(isGranted)
	}

	interface PermissionListener {
		fun showRationale()
		fun shouldShowRationale(): Boolean
		fun onPermissionResult(granted: Boolean)
	}

	companion object {
		private fun openAppSettings(context: Context) {
			// From API 26 notification settings can be opened directly; older versions get the
			// general app settings screen.
			val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				IntentFactory.createNotificationSettingsIntent(context)
			} else {
				IntentFactory.createAppSettingsIntent(context)
			}
			context.startActivity(intent)
		}

		/**
		 * Its only button opens settings and then dismisses the dialog.
		 */
		fun showPermissionDeniedDialog(context: Context) {
			MaterialAlertDialogBuilder(context)
				.setTitle(R.string.notification_permission_denied_title)
				.setMessage(R.string.notification_permission_denied_text)
				.setPositiveButton(R.string.notification_permission_settings_button) { di, _ -> onOpenSettingsClicked(context, di) }
				.show()
		}

		private fun onOpenSettingsClicked(context: Context, di: DialogInterface) {
			openAppSettings(context)
			di.dismiss()
		}
	}
}
