/*
 * Wraps one SharedPreferences store as typed properties for the app's saved settings: sign-in
 * state, map position and layers, filters, sorting, timestamps, route id sets and onboarding
 * flags. Each getter reads its key on every access with no caching, and each setter writes through
 * the core-ktx edit block, which applies the change asynchronously. Enums are stored by their name
 * strings and mapped back by matching the name, and id sets are stored as decimal strings. Two
 * methods turn a key into a Flow by listening for preference changes, so setters called elsewhere
 * drive those flows.
 */
package app.preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import ch.admin.geo.openswissmaps.shared.layers.config.SwisstopoLayerType
import ch.sac.feature.onboarding.OnboardingType
import ch.sac.shared.database.Discipline
import ch.sac.shared.database.MetadataSearchCategory
import ch.sac.shared.database.MetadataSorting
import ch.sac.shared.database.MetadataSortingType
import ch.sac.shared.map.SacLayerType
import ch.sac_cas.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import map.model.CoordWithZoom
import net.openid.appauth.AuthState

/**
 * The store is passed in from outside. Every key below lives in it, along with the onboarding keys
 * supplied by OnboardingType.
 */
class UserPreferences(
    private val preferences: SharedPreferences,
) {

    /**
     * These strings are the persisted key names, so renaming one makes the value saved under the
     * old name unreachable.
     */
    companion object {
        private const val KEY_AUTH_STATE = "KEY_AUTH_STATE"
        private const val KEY_DEPLOYED_METADATA_DB = "KEY_DEPLOYED_METADATA_DB"
        private const val KEY_HAS_USER_SELECTED_LAYERS = "KEY_HAS_USER_SELECTED_LAYERS"
        private const val KEY_LAST_LOGIN_EMAIL = "KEY_LAST_LOGIN_EMAIL"
        private const val KEY_LAST_MAP_POSITION_IDENTIFIER = "KEY_LAST_MAP_POSITION_IDENTIFIER"
        private const val KEY_LAST_MAP_POSITION_X = "KEY_LAST_MAP_POSITION_X"
        private const val KEY_LAST_MAP_POSITION_Y = "KEY_LAST_MAP_POSITION_Y"
        private const val KEY_LAST_MAP_POSITION_Z = "KEY_LAST_MAP_POSITION_Z"
        private const val KEY_LAST_MAP_POSITION_ZOOM = "KEY_LAST_MAP_POSITION_ZOOM"
        private const val KEY_WATCHLIST_UPDATE_TIMESTAMP = "KEY_WATCHLIST_UPDATE_TIMESTAMP"
        private const val KEY_METADATA_DOWNLOAD_TIMESTAMP = "KEY_METADATA_DOWNLOAD_TIMESTAMP"
        private const val KEY_MIGRATED_LOCALIZED_ROUTE_IDS = "KEY_MIGRATED_LOCALIZED_ROUTE_IDS"
        private const val KEY_OFFLINE_ROUTE_IDS = "KEY_OFFLINE_ROUTE_IDS"
        private const val KEY_APP_LANGUAGE_KEY = "KEY_APP_LANGUAGE_KEY"
        private const val KEY_QUIZ_HIGH_SCORE = "KEY_QUIZ_HIGH_SCORE"
        private const val KEY_SELECTED_BASE_LAYER = "KEY_SELECTED_BASE_LAYER"
        private const val KEY_SELECTED_DISCIPLINES = "KEY_SELECTED_DISCIPLINES"
        private const val KEY_SELECTED_MAP_LAYERS = "KEY_SELECTED_MAP_LAYERS"
        private const val KEY_SELECTED_SEARCH_CATEGORY = "KEY_SELECTED_SEARCH_CATEGORY"
        private const val KEY_SELECTED_SORT_ORDER_TYPE = "KEY_SELECTED_SORT_ORDER_TYPE"
        private const val KEY_SELECTED_SORT_ORDER_ASCENDING = "KEY_SELECTED_SORT_ORDER_ASCENDING"
        private const val KEY_TOUR_REPORT_DISCLAIMER_ACCEPTED = "KEY_TOUR_REPORT_DISCLAIMER_ACCEPTED"
        private const val KEY_OFFLINE_USE_MOBILE_DATA = "KEY_OFFLINE_USE_MOBILE_DATA"
        private const val KEY_ANALYTICS_ALLOWED = "KEY_ANALYTICS_ALLOWED"
    }

    var authState: AuthState
        get() {
            // A missing key yields a fresh AuthState rather than null. A stored string that is not
            // valid AuthState JSON is not caught here.
            val state = preferences.getString(KEY_AUTH_STATE, null)
            return state?.let { AuthState.jsonDeserialize(it) } ?: AuthState()
        }
        set(value) {
            preferences.edit {
                putString(KEY_AUTH_STATE, value.jsonSerializeString())
            }
        }
    var deployedMetadataDatabase: Tint?
        get() {
            val deployedDatabase = preferences.getString(KEY_DEPLOYED_METADATA_DB, null)
            // Looks up by enum name, so both a missing key and a name that no longer matches any
            // Tint give null.
            return Tint.values().singleOrNull { it.name == deployedDatabase }
        }
        set(value) {
            preferences.edit {
                // A null name removes the key, which is how SharedPreferences treats putString
                // with null.
                putString(KEY_DEPLOYED_METADATA_DB, value?.name)
            }
        }

    var hasUserSelectedLayers: Boolean
        get() {
            return preferences.getBoolean(KEY_HAS_USER_SELECTED_LAYERS, false)
        }
        set(value) {
            preferences.edit {
                putBoolean(KEY_HAS_USER_SELECTED_LAYERS, value)
            }
        }

    var lastLoginEmail: String?
        get() {
            return preferences.getString(KEY_LAST_LOGIN_EMAIL, null)
        }
        set(value) {
            preferences.edit {
                putString(KEY_LAST_LOGIN_EMAIL, value)
            }
        }

    var lastMapPosition: CoordWithZoom?
        get() {
            // The identifier doubles as the presence marker: if it was never written, the
            // coordinate keys are ignored and null is returned.
            val identifier = preferences.getString(KEY_LAST_MAP_POSITION_IDENTIFIER, null) ?: return null
            return CoordWithZoom(
                identifier,
                preferences.getFloat(KEY_LAST_MAP_POSITION_X, 0f).toDouble(),
                preferences.getFloat(KEY_LAST_MAP_POSITION_Y, 0f).toDouble(),
                preferences.getFloat(KEY_LAST_MAP_POSITION_Z, 0f).toDouble(),
                preferences.getFloat(KEY_LAST_MAP_POSITION_ZOOM, 0f).toDouble()
            )
        }
        set(value) {
            // Assigning null does nothing, so the previously saved position is kept.
            if (value == null) {
                return
            }
            preferences.edit {
                putString(KEY_LAST_MAP_POSITION_IDENTIFIER, value.systemIdentifier)
                // Doubles are narrowed to Float, so precision is lost: 2600000.123 is stored and
                // read back as 2600000.0.
                putFloat(KEY_LAST_MAP_POSITION_X, value.x.toFloat())
                putFloat(KEY_LAST_MAP_POSITION_Y, value.y.toFloat())
                putFloat(KEY_LAST_MAP_POSITION_Z, value.z.toFloat())
                putFloat(KEY_LAST_MAP_POSITION_ZOOM, value.zoomLevel.toFloat())
            }
        }

    var watchlistUpdateTimestamp: Long
        get() {
            // Reads 0L until a value is first written.
            return preferences.getLong(KEY_WATCHLIST_UPDATE_TIMESTAMP, 0L)
        }
        set(value) {
            preferences.edit {
                putLong(KEY_WATCHLIST_UPDATE_TIMESTAMP, value)
            }
        }

    var metadataDownloadTimestamp: Long
        get() {
            // Reads 0L until a value is first written.
            return preferences.getLong(KEY_METADATA_DOWNLOAD_TIMESTAMP, 0L)
        }
        set(value) {
            preferences.edit {
                putLong(KEY_METADATA_DOWNLOAD_TIMESTAMP, value)
            }
        }

    var migratedLocalizedRouteIds: Set<Long>
        get() {
            val stringSet = preferences.getStringSet(KEY_MIGRATED_LOCALIZED_ROUTE_IDS, emptySet()) ?: emptySet()
            // Every entry must parse as a Long; a non-numeric string makes toLong throw.
            return stringSet.map { it.toLong() }.toSet()
        }
        set(value) {
            preferences.edit {
                putStringSet(KEY_MIGRATED_LOCALIZED_ROUTE_IDS, value.map { it.toString() }.toSet())
            }
        }

    fun addMigratedLocalizedRouteId(id: Long) {
        // Read-modify-write through the property: the whole set is read, extended and written
        // back, and this is not atomic across concurrent callers. Adding an id that is already
        // present leaves the set unchanged.
        migratedLocalizedRouteIds = migratedLocalizedRouteIds + id
    }

    /**
     * Remembers a route whose offline download was queued; ids are stored as decimal text.
     */
    fun addOfflineRoute(id: Long) {
        // A new set is built with the plus operator, leaving the instance returned by getStringSet
        // unmodified, as SharedPreferences requires.
        val stringSet = preferences.getStringSet(KEY_OFFLINE_ROUTE_IDS, emptySet()) ?: emptySet()
        preferences.edit {
            putStringSet(KEY_OFFLINE_ROUTE_IDS, stringSet + id.toString())
        }
    }

    var appLanguageKey: String?
        get() {
            return preferences.getString(KEY_APP_LANGUAGE_KEY, null)
        }
        set(value) {
            preferences.edit {
                putString(KEY_APP_LANGUAGE_KEY, value)
            }
        }

    /**
     * Writes under the key carried by the type, which is the same key getNextPendingOnboarding
     * reads. Nothing in this class sets it back to false.
     */
    fun setOnboardingSeen(type: OnboardingType) {
        preferences.edit {
            putBoolean(type.preferenceKey, true)
        }
    }

    var quizHighScore: Int
        get() = preferences.getInt(KEY_QUIZ_HIGH_SCORE, 0)
        set(value) {
            preferences.edit {
                putInt(KEY_QUIZ_HIGH_SCORE, value)
            }
        }

    var selectedBaseLayer: SwisstopoLayerType
        get() {
            val layerType = preferences.getString(KEY_SELECTED_BASE_LAYER, null)
            // Falls back to PIXELKARTE_FARBE both when nothing is stored and when the stored name
            // matches no SwisstopoLayerType.
            return SwisstopoLayerType.values().singleOrNull { it.name == layerType }
                ?: SwisstopoLayerType.PIXELKARTE_FARBE
        }
        set(value) {
            preferences.edit {
                putString(KEY_SELECTED_BASE_LAYER, value.name)
            }
        }

    var selectedDisciplines: Set<Discipline>?
        get() {
            // Null (never chosen) and an empty set stay distinct. Names no longer in Discipline
            // are dropped, so a stored {A, X} where X is unknown reads as {A}.
            val selectedStringSet = preferences.getStringSet(KEY_SELECTED_DISCIPLINES, null) ?: return null
            return selectedStringSet.mapNotNull { discipline ->
                Discipline.values().singleOrNull { it.name == discipline }
            }.toSet()
        }
        set(value) {
            preferences.edit {
                // Assigning null removes the key, which restores the null reading.
                putStringSet(KEY_SELECTED_DISCIPLINES, value?.map { it.name }?.toSet())
            }
        }

    @OptIn(ExperimentalCoroutinesApi::class)
    fun getSelectedDisciplineFlow(scope: CoroutineScope): Flow<Set<Discipline>?> {
        // Emits the current selection once, then again after each write to the disciplines key.
        // Writes of an unchanged set still emit, because the listener only checks the key.
        return callbackFlow {
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
                if (key == KEY_SELECTED_DISCIPLINES) {
                    // send suspends, so it runs in a coroutine of the caller's scope. The value is
                    // read when that coroutine runs, not at the moment the listener fired.
                    scope.launch {
                        send(selectedDisciplines)
                    }
                }
            }

            // Sends the first value even if the key never changes, so collectors start with the
            // current selection.
            scope.launch {
                send(selectedDisciplines)
            }
            preferences.registerOnSharedPreferenceChangeListener(listener)

            // Unregistering on close stops callbacks after the collector cancels.
            // SharedPreferences holds listeners only weakly, and this block keeps the listener
            // reachable while the flow is active.
            awaitClose {
                preferences.unregisterOnSharedPreferenceChangeListener(listener)
            }
        }
    }

    var selectedMapLayers: Set<SacLayerType>
        get() {
            val mapLayers = preferences.getStringSet(KEY_SELECTED_MAP_LAYERS, emptySet()) ?: emptySet()
            return mapLayers.mapNotNull { layer ->
                SacLayerType.values().singleOrNull { it.name == layer }
            }.toSet()
        }
        set(value) {
            preferences.edit {
                putStringSet(KEY_SELECTED_MAP_LAYERS, value.map { it.name }.toSet())
            }
        }

    var selectedSearchCategory: MetadataSearchCategory?
        get() {
            val searchCategoryKey = preferences.getString(KEY_SELECTED_SEARCH_CATEGORY, null) ?: return null
            return MetadataSearchCategory.values().singleOrNull { it.name == searchCategoryKey }
        }
        set(value) {
            preferences.edit {
                putString(KEY_SELECTED_SEARCH_CATEGORY, value?.name)
            }
        }

    @OptIn(ExperimentalCoroutinesApi::class)
    fun getSelectedSearchCategoryFlow(scope: CoroutineScope): Flow<MetadataSearchCategory?> {
        // Follows the same pattern as getSelectedDisciplineFlow, keyed on the search category.
        return callbackFlow {
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
                if (key == KEY_SELECTED_SEARCH_CATEGORY) {
                    scope.launch {
                        send(selectedSearchCategory)
                    }
                }
            }

            scope.launch {
                send(selectedSearchCategory)
            }
            preferences.registerOnSharedPreferenceChangeListener(listener)

            awaitClose {
                preferences.unregisterOnSharedPreferenceChangeListener(listener)
            }
        }
    }

    fun getSelectedSorting(context: Context): MetadataSorting? {
        val sortingType = preferences.getString(KEY_SELECTED_SORT_ORDER_TYPE, null)
        // A missing ascending flag reads as false.
        val isAscending = preferences.getBoolean(KEY_SELECTED_SORT_ORDER_ASCENDING, false)
        return if (sortingType == null) {
            null
        } else {
            // valueOf throws IllegalArgumentException for a stored name not in
            // MetadataSortingType, unlike the name lookups above that fall back. The language
            // falls back to the language_key string resource when appLanguageKey is unset.
            MetadataSorting(MetadataSortingType.valueOf(sortingType), isAscending, appLanguageKey ?: context.getString(R.string.language_key))
        }
    }

    fun setSelectedSorting(sorting: MetadataSorting?) {
        // Both keys are written or removed in a single edit so type and direction stay paired.
        // Passing null clears both, and getSelectedSorting then returns null.
        preferences.edit {
            if (sorting != null) {
                putString(KEY_SELECTED_SORT_ORDER_TYPE, sorting.type.name)
                putBoolean(KEY_SELECTED_SORT_ORDER_ASCENDING, sorting.isAscending)
            } else {
                remove(KEY_SELECTED_SORT_ORDER_TYPE)
                remove(KEY_SELECTED_SORT_ORDER_ASCENDING)
            }
        }
    }

    /**
     * Reads false until accepted; resetRalneRioDisclaimer writes false back through this setter.
     */
    var isRalneRioDisclaimerAccepted: Boolean
        get() {
            return preferences.getBoolean(KEY_TOUR_REPORT_DISCLAIMER_ACCEPTED, false)
        }
        set(value) {
            preferences.edit {
                putBoolean(KEY_TOUR_REPORT_DISCLAIMER_ACCEPTED, value)
            }
        }


    var isOfflineUseMobileData: Boolean
        get() {
            // Reads false until explicitly enabled.
            return preferences.getBoolean(KEY_OFFLINE_USE_MOBILE_DATA, false)
        }
        set(value) {
            preferences.edit {
                putBoolean(KEY_OFFLINE_USE_MOBILE_DATA, value)
            }
        }

    var isAnalyticsAllowed: Boolean
        get() {
            // Reads false until explicitly allowed.
            return preferences.getBoolean(KEY_ANALYTICS_ALLOWED, false)
        }
        set(value) {
            preferences.edit {
                putBoolean(KEY_ANALYTICS_ALLOWED, value)
            }
        }

    fun getNextPendingOnboarding(): OnboardingType? {
        // Returns the first type in visibleTypes order whose key is not yet true, or null once every
        // onboarding has been seen.
        return OnboardingType.visibleTypes.find { preferences.getBoolean(it.preferenceKey, false).not() }
    }

    /**
     * Marks the tour report disclaimer as not accepted.
     */
    fun resetRalneRioDisclaimer() {
        // Goes through the property setter, so the change is written with a single asynchronous
        // edit.
        isRalneRioDisclaimerAccepted = false
    }
}
