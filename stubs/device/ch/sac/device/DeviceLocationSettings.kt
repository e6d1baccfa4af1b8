// Google Play services' location settings check, as the device stand-in's phone answers it. On a
// phone the Play services app answers the client library over IPC; Robolectric has no such app, so
// the library's LocationServices.getSettingsClient hands out this client instead
// (src/test/resources/robolectric.properties names the shadow and instruments the library's
// package). It answers from the phone's location settings (Robolectric's LocationManager): success
// while location with GPS is on, else that the settings can't be changed here.
package ch.sac.device

import android.content.Context
import android.location.LocationManager
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.ApiKey
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStates
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

class DeviceLocationSettings(context: Context) : SettingsClient {
    private val locations = context.getSystemService(LocationManager::class.java)!!

    private fun usable(provider: String) = locations.isLocationEnabled && locations.isProviderEnabled(provider)

    override fun checkLocationSettings(request: LocationSettingsRequest): Task<LocationSettingsResponse> {
        val gps = usable(LocationManager.GPS_PROVIDER)
        if (!gps) return Tasks.forException(ApiException(Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE)))
        val providers = locations.allProviders
        val states = LocationSettingsStates(gps, usable(LocationManager.NETWORK_PROVIDER), false,
            LocationManager.GPS_PROVIDER in providers, LocationManager.NETWORK_PROVIDER in providers, false)
        return Tasks.forResult(LocationSettingsResponse(LocationSettingsResult(Status.RESULT_SUCCESS, states)))
    }

    override fun isGoogleLocationAccuracyEnabled(): Task<Boolean> = Tasks.forResult(usable(LocationManager.NETWORK_PROVIDER))

    /** Only the library's own connection to Play services asks for it, and there is none. */
    override fun getApiKey(): ApiKey<Api.ApiOptions.NoOptions> = throw UnsupportedOperationException("no Play services connection")

    /** Robolectric's stand-in for the library's entry point. */
    @Implements(LocationServices::class)
    class Services {
        companion object {
            @JvmStatic
            @Implementation
            fun getSettingsClient(context: Context): SettingsClient = DeviceLocationSettings(context)
        }
    }
}
