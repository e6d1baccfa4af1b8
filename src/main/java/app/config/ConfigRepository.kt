/*
 * Fetches a ConfigModel from ConfigService and caches it as JSON in SharedPreferences, together
 * with the time and version string of the last successful fetch. loadConfig runs on the IO
 * dispatcher and first checks whether the cache is under one hour old and was saved for the same
 * version string. If both hold, it returns the cached copy without a network call. Otherwise it
 * fetches and saves a non-null body, and on any failure or empty body it falls back to the cached
 * copy. The same preferences also hold the id of the last shown info box, which is read and
 * written separately.
 */
package app.config

import android.content.SharedPreferences
import android.os.Build
import ch.sac.feature.config.data.ConfigModel
import com.squareup.moshi.Moshi
import config.ConfigService
import app.navigation.DispatcherSet
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class ConfigRepository(
    moshi: Moshi,
    private val preferences: SharedPreferences,
    private val service: ConfigService,
    private val dispatcher: DispatcherSet
) {

    /**
     * One adapter both parses the cached JSON and serializes saved configs, so the stored format
     * follows ConfigModel's Moshi mapping.
     */
    private val configAdapter = moshi.adapter(ConfigModel::class.java)

    /**
     * Returns null when nothing has been saved under KEY_CONFIG yet.
     */
    fun readCachedConfig(): ConfigModel? =
        preferences.getString(KEY_CONFIG, null)?.let { configAdapter.fromJson(it) }

    private fun getLastSuccessVersion(): String? =
        preferences.getString(LastSuccessVersionKey, null)

    /**
     * Defaults to 0 when nothing is saved, so the freshness check in loadConfig fails and the
     * server is called.
     */
    private fun getLastSuccessTimestamp(): Long =
        preferences.getLong(LastSuccessTimestampKey, 0)

    /**
     * Reads 0 until setLastShownInfoBoxId has stored a value.
     */
    val lastShownInfoBoxId: Long
        get() = preferences.getLong(LAST_SHOWN_INFO_BOX_ID, 0)

    suspend fun loadConfig(): ConfigModel? = withContext(dispatcher.ioDispatcher) {
        val appVersion = "1.4.1"
        val buildNumber = "1680268413949"
        val osVersion = "android${Build.VERSION.SDK_INT}"
        // This combined string is compared with the stored version, so a change in any part, such
        // as SDK_INT going from 33 to 34, forces a server call even within the hour.
        val newVersion = "appversion=android-${appVersion}&osversion=${osVersion}&buildnr=${buildNumber}"

        val currentTimeMillis: Long = System.currentTimeMillis()
        val lastSuccessTimestamp: Long = getLastSuccessTimestamp()
        val lastSuccessVersion: String? = getLastSuccessVersion()

        // One hour is 3,600,000 ms. If the config was saved at 1,000,000, a call at 4,000,000
        // still uses the cache (4,600,000 > 4,000,000), but a call at 4,700,000 does not.
        if ((lastSuccessTimestamp + 60 * 60 * 1000L) > currentTimeMillis && newVersion == lastSuccessVersion) {
            // do not call server, if timestamp is up-to-date and version is equal
            return@withContext readCachedConfig()
        }

        // Any exception, including the HttpException raised for a non-success status, is caught
        // here and turns the result into null.
        val config = try {
            val response = service.fetchConfig(
                appVersion = "android-$appVersion",
                osVersion = osVersion,
                buildNumber = buildNumber
            )
            if(!response.isSuccessful) throw HttpException(response)

            // Only a non-null body is saved, stamped with the time taken before the request. A
            // null body leaves the cache untouched.
            response.body()?.also { saveConfig(it, currentTimeMillis, newVersion) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        // The fallback may be an older config, or null if no fetch has ever succeeded.
        config ?: readCachedConfig()
    }

    fun setLastShownInfoBoxId(infoBoxId: Long) {
        preferences.edit().putLong(LAST_SHOWN_INFO_BOX_ID, infoBoxId).apply()
    }

    /**
     * Config, timestamp and version share one editor and one apply, so they are stored together.
     */
    private fun saveConfig(config: ConfigModel, serverResponseTime: Long, version: String) {
        val edit = preferences.edit()
        edit.putString(KEY_CONFIG, configAdapter.toJson(config))
        edit.putLong(LastSuccessTimestampKey, serverResponseTime)
        edit.putString(LastSuccessVersionKey, version)
        edit.apply()
    }

    companion object {
        private const val KEY_CONFIG = "KEY_CONFIG"
        private const val LastSuccessTimestampKey = "LastSuccessTimestampKey"
        private const val LastSuccessVersionKey = "LastSuccessVersionKey"
        private const val LAST_SHOWN_INFO_BOX_ID = "LastShownInfoBoxId"
    }
}
