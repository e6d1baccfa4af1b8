/*
 * Shows and cycles the map's location-tracking mode on a floating action button, and publishes the
 * current mode as a StateFlow. A click goes through onGpsButtonClicked: without the location
 * permission it asks for it, and with it the device location settings are checked before the mode
 * becomes FOLLOW. From FOLLOW a click moves to FOLLOW_AND_TURN, and from there back to OFF or
 * NO_PERMISSION. attachToFragment must run before clicks can ask for permission or settings
 * resolution, because it registers the two result launchers. Those launchers are dropped on
 * detach, so it has to run again after each re-attach. The mode survives state saving through
 * SavedState, which stores the enum by name.
 */
package ch.sac.feature.tours.map.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.provider.Settings
import android.util.AttributeSet
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.customview.view.AbsSavedState
import androidx.fragment.app.Fragment
import app.discipline.logEvent
import app.location.GpsMode
import app.location.LocationPermissionChecker
import app.navigation.AnalyticsEvent
import ch.sac_cas.R
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class GpsModeButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FloatingActionButton(context, attrs, defStyleAttr) {

    /**
     * Decides whether a click asks for permission or goes straight to the settings check, and
     * whether a reset lands on OFF or NO_PERMISSION.
     */
    private val permissionChecker = LocationPermissionChecker(context)
    private val settingsClient: SettingsClient = LocationServices.getSettingsClient(context)

    /**
     * Starts as NO_PERMISSION; onAttachedToWindow turns this into OFF once the permission is found
     * granted.
     */
    private val gpsModeState = MutableStateFlow(GpsMode.NO_PERMISSION)
    val gpsMode: StateFlow<GpsMode> get() = gpsModeState.asStateFlow()

    /**
     * Both launchers are null until attachToFragment runs and again after detach; while null, the
     * ?.launch calls do nothing and the mode stays as it is.
     */
    private var resolutionLauncher: ActivityResultLauncher<IntentSenderRequest>? = null
    private var permissionLauncher: ActivityResultLauncher<String>? = null

    init {
        // The layout editor has no fragment or permission state, so it only gets the OFF icon.
        if (isInEditMode) {
            setGpsMode(GpsMode.OFF)
        }
    }

    /**
     * The icon and the published state always change together. NO_PERMISSION and OFF share an
     * icon, so only observers can tell them apart.
     */
    private fun setGpsMode(gpsMode: GpsMode) {
        val iconResource = when (gpsMode) {
            GpsMode.NO_PERMISSION -> R.drawable.ic_gps_off
            GpsMode.OFF -> R.drawable.ic_gps_off
            GpsMode.FOLLOW -> R.drawable.ic_gps_follow
            GpsMode.FOLLOW_AND_TURN -> R.drawable.ic_gps_follow_and_turn
        }
        setImageResource(iconResource)
        gpsModeState.value = gpsMode
    }


    /**
     * Checks the location settings and asks the user to resolve them if possible
     */
    fun requestLocation(successListener: OnSuccessListener<in LocationSettingsResponse>) {
        val request = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        val requestBuilder = LocationSettingsRequest.Builder()
            .setAlwaysShow(true)
            .addLocationRequest(request)

        // On success the caller's listener decides the new mode. A resolvable failure opens the
        // system dialog through resolutionLauncher, and that launcher's handler sets FOLLOW
        // itself, so the listener is not called on that path. SETTINGS_CHANGE_UNAVAILABLE calls
        // the listener with a null response, so listeners must not read it. Any other failure
        // leaves the mode unchanged.
        settingsClient.checkLocationSettings(requestBuilder.build())
            .addOnSuccessListener(successListener)
            .addOnFailureListener { exception ->
                if (exception is ResolvableApiException) {
                    val req = IntentSenderRequest.Builder(exception.resolution).build()
                    resolutionLauncher?.launch(req)
                } else if (exception is ApiException) {
                    if (exception.statusCode == LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE) {
                        // If the user does not have location services, there's not much we can do.
                        // Call success anyway
                        successListener.onSuccess(null)
                    }
                }
            }
    }

    /**
     * Only FOLLOW_AND_TURN is affected; every other mode is kept.
     */
    fun downgradeFollowAndTurn() {
        if (gpsModeState.value == GpsMode.FOLLOW_AND_TURN) {
            setGpsMode(GpsMode.FOLLOW)
        }
    }

    /**
     * Resets FOLLOW or FOLLOW_AND_TURN to the idle mode that matches the current permission. OFF
     * and NO_PERMISSION are left as they are, even if the permission has changed.
     */
    fun refreshGpsMode() {
        if (gpsModeState.value in setOf (
                GpsMode.FOLLOW,
                GpsMode.FOLLOW_AND_TURN
        )) {
            if (permissionChecker.isGranted()) {
                setGpsMode(GpsMode.OFF)
            } else {
                setGpsMode(GpsMode.NO_PERMISSION)
            }
        }
    }

    fun attachToFragment(fragment: Fragment, callback: ((Boolean) -> Unit)?) {
        // When the user accepts the settings dialog, FOLLOW is set directly without running the
        // settings check again.
        resolutionLauncher = fragment.registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Location settings OK.
                setGpsMode(GpsMode.FOLLOW)
            }
        }

        // A denial where no rationale should be shown is the case where Android will not show the
        // prompt again. Only a settings shortcut dialog helps then, and neither the callback nor
        // the click handler runs on that branch.
        permissionLauncher = fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (!isGranted && !fragment.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                Firebase.analytics.logEvent(AnalyticsEvent.LocationPermissionDenied)
                MaterialAlertDialogBuilder(context)
                    .setTitle(R.string.location_permission_denied_title)
                    .setMessage(R.string.location_permission_denied_text)
                    .setPositiveButton(R.string.location_permission_settings_button) { di, _ ->
                        val intent =
                                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    .addCategory(Intent.CATEGORY_DEFAULT)
                                    .setData(Uri.parse("package:${context.packageName}"))
                        context.startActivity(intent)

                        di.dismiss()
                    }
                    .show()
            } else {
                if (isGranted) Firebase.analytics.logEvent(AnalyticsEvent.LocationPermissionGranted)
                callback?.let {
                    it(isGranted)
                }
                // After a grant the mode is still NO_PERMISSION or OFF, so running the click
                // handler again moves on to the settings check and then to FOLLOW.
                onGpsButtonClicked()
            }
        }
    }

    /**
     * Cycle: NO_PERMISSION or OFF goes through the permission and settings checks to FOLLOW,
     * FOLLOW goes to FOLLOW_AND_TURN, and FOLLOW_AND_TURN goes to OFF, or to NO_PERMISSION if the
     * permission was revoked in the meantime.
     */
    fun onGpsButtonClicked() {
        when (gpsModeState.value) {
            GpsMode.NO_PERMISSION -> {
                if (permissionChecker.isGranted()) {
                    requestLocation(OnSuccessListener { setGpsMode(GpsMode.FOLLOW) })
                } else {
                    permissionLauncher?.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                }
            }
            GpsMode.OFF -> {
                if (permissionChecker.isGranted()) {
                    requestLocation(OnSuccessListener { setGpsMode(GpsMode.FOLLOW) })
                } else {
                    permissionLauncher?.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                }
            }
            GpsMode.FOLLOW -> {
                setGpsMode(GpsMode.FOLLOW_AND_TURN)
            }
            GpsMode.FOLLOW_AND_TURN -> {
                if (permissionChecker.isGranted()) {
                    setGpsMode(GpsMode.OFF)
                } else {
                    setGpsMode(GpsMode.NO_PERMISSION)
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The permission is checked again on every attach, since it may have changed outside the
        // app. A restored FOLLOW or FOLLOW_AND_TURN is kept when it is granted.
        if (permissionChecker.isGranted()) {
            setGpsMode(if (gpsModeState.value == GpsMode.NO_PERMISSION) GpsMode.OFF else gpsModeState.value)
        } else {
            setGpsMode(GpsMode.NO_PERMISSION)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the launchers stops clicks from launching through a fragment registration that
        // may no longer be valid.
        permissionLauncher = null
        resolutionLauncher = null
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Shows the idle icon until onAttachedToWindow or a restore sets the real mode.
        setImageResource(R.drawable.ic_gps_off)
        setOnClickListener {
            onGpsButtonClicked()
        }
    }

    override fun onRestoreInstanceState(parcelable: Parcelable?) {
        // The super state must be unwrapped before it goes to the superclass. A null mode keeps
        // the current one.
        if (parcelable is SavedState) {
            super.onRestoreInstanceState(parcelable.superState)
            parcelable.mode?.let {
                setGpsMode(it)
            }
        } else {
            super.onRestoreInstanceState(parcelable)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        // When the superclass saves nothing, no SavedState is made and the mode is not kept.
        return super.onSaveInstanceState()?.let { parcelable ->
            SavedState(parcelable).also {
                it.mode = gpsModeState.value
            }
        }
    }

    /**
     * Writes the mode as its enum name after the super state. Reading runs valueOf, which throws
     * for a name that is no longer an enum constant.
     */
    class SavedState : AbsSavedState {

        var mode: GpsMode? = null

        constructor(superState: Parcelable) : super(superState)

        constructor(source: Parcel, loader: ClassLoader?) : super(source, loader) {
            mode = source.readString()?.let {
                GpsMode.valueOf(it)
            }
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeString(mode?.name)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.ClassLoaderCreator<SavedState> {
                // The creator without a loader passes null, which AbsSavedState accepts for
                // reading the super state.
                override fun createFromParcel(parcel: Parcel) = SavedState(parcel, null)
                override fun createFromParcel(parcel: Parcel, loader: ClassLoader) =
                        SavedState(parcel, loader)

                override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
            }
        }
    }


    companion object {
        private const val BUTTON_PADDING = 8
    }
}
