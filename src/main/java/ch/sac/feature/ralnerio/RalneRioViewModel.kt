/*
 * Drives an editing screen for a single RalneRio entry tied to a route. It keeps a saved copy and
 * an edited copy of the entry. Every edit replaces the edited copy, and combined flows derive form
 * validity and an unsaved-change flag from the two copies. Loading an entry or choosing a route
 * fetches the route details into loadStateFlow. Saving writes the entry first, then deletes the
 * stored images that were marked for removal, then uploads newly picked images, and reports the
 * outcome through eventFlow.
 */
package ch.sac.feature.ralnerio

import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.database.MetadataDatabaseRepository
import app.database.toDestinationEntities
import app.database.toRouteEntities
import app.navigation.ValueHolder
import app.preferences.UserPreferences
import app.route.RouteWithDestination
import app.quarivia.RalneRio
import app.quarivia.RalneRioImage
import app.quarivia.RalneRioRepository
import app.quarivia.RalneRioSaveStatus
import app.quarivia.RalneRioViewState
import app.ui.BaseViewModel
import app.viewstate.ViewState
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RalneRioViewModel(
    private val metadataDatabaseRepository: MetadataDatabaseRepository,
    private val userPreferencesRepository: UserPreferences,
    private val ralneRioRepository: RalneRioRepository,
) : BaseViewModel() {

    companion object

    /**
     * Set to true only by setRouteId. It is reset to false when an entry is loaded and after a
     * fully successful save.
     */
    private var routeSelectedValue: Boolean = false

    /**
     * Starts as Loading and ends as Success with the route details or as Error. It is refilled
     * whenever an entry is loaded or a route is chosen.
     */
    private val loadStateValue = MutableStateFlow<ViewState<RouteWithDestination>>(ViewState.Loading())
    val loadStateFlow: StateFlow<ViewState<RouteWithDestination>> = loadStateValue.asStateFlow()

    /**
     * The last stored state of the entry. Only a full load, a route change or a fully successful
     * save replaces it.
     */
    private val savedRalneRioValue = MutableStateFlow<RalneRio>(RalneRio())

    private val editedRalneRioValue = MutableStateFlow<RalneRio>(RalneRio())

    /**
     * Published to the UI as isEditing. setRouteId turns it on, loadRalneRio turns it off, and
     * setLoading overrides it.
     */
    private val loadingValue = MutableStateFlow(false)
    private val savingValue = MutableStateFlow(false)
    private val deletingValue = MutableStateFlow(false)

    /**
     * Picked image uris not yet uploaded. oldImagesStatus holds ids of stored images to delete on
     * the next save. An entry leaves either set only once the repository returns it as handled, so
     * failed items are retried by the next save.
     */
    private val newImageStatus = mutableSetOf<Uri>()
    private val oldImagesStatus = mutableSetOf<Long>()

    /**
     * Recomputed whenever any of the four flows emits. For example, routeId 42, today's date, a
     * 300-character description and 5 images give isFormValid true. A sixth image or an empty
     * description makes it false. WhileSubscribed(5000) keeps the combination running for 5
     * seconds after the last collector leaves.
     */
    val ralneRioViewState: StateFlow<RalneRioViewState> = combine(
        editedRalneRioValue,
        loadingValue,
        savingValue,
        deletingValue,
    ) { editedReport, loading, saving, deleting ->
        // A report needs a route, a date not in the future, a description and at most five images
        val canSave = editedReport.routeId != 0L &&
            editedReport.reportDate <= LocalDate.now() &&
            editedReport.description.length in 1..2000 &&
            editedReport.images.size <= 5

        RalneRioViewState(
            ralneRio = editedReport,
            isFormValid = canSave,
            isEditing = loading,
            isUploading = saving,
            isDeleting = deleting,
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = RalneRioViewState(
            ralneRio = RalneRio(),
            isFormValid = false,
            isEditing = true,
            isUploading = false,
            isDeleting = false,
        )
    )

    /**
     * Changes are detected by comparing the two RalneRio values with equals. Every edit replaces
     * the edited copy through copy().
     */
    val hasRalneRioChanged: StateFlow<Boolean> = combine(
        savedRalneRioValue,
        editedRalneRioValue,
    ) { saved, edited ->
        saved != edited
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = false,
    )

    /**
     * Carries one-off save and delete outcomes, exposed as eventFlow.
     */
    private val eventValue = ValueHolder<RalneRioSaveStatus>()

    /**
     * Reads the disclaimer flag directly from preferences on each call, without caching it.
     */
    fun getIsUserPreferenceSet(): Boolean {
        return userPreferencesRepository.isRalneRioDisclaimerAccepted
    }

    fun getRouteSelected(): Boolean {
        return routeSelectedValue
    }

    /**
     * Runs both queries inside the database scope and waits for the result. first() throws when
     * the route id matches no route, and callers turn that into ViewState.Error. A missing
     * destination yields a null name and type and an altitude of 0.
     */
    suspend fun loadRouteDetails(routeId: Long): RouteWithDestination {
        return metadataDatabaseRepository.withDatabaseAsync(viewModelScope) {
            val route = getRoutes(arrayListOf(routeId)).toRouteEntities().first()
            val destinations = getDestinations(arrayListOf(route.destinationId)).toDestinationEntities()
            RouteWithDestination(
                route,
                destinations.firstOrNull()?.name,
                destinations.firstOrNull()?.altitude ?: 0,
                destinations.firstOrNull()?.destinationType,
            )
        }.await()
    }

    /**
     * Assigns the loaded entry to both copies, so hasRalneRioChanged starts out false. If only the
     * route lookup fails, the entry stays loaded while the load state shows Error.
     */
    fun loadRalneRio(reportId: Long) {
        routeSelectedValue = false
        loadingValue.value = false

        viewModelScope.launch {
            loadStateValue.value = ViewState.Loading()

            try {
                val ralneRio = ralneRioRepository.loadRalneRio(reportId)
                savedRalneRioValue.value = ralneRio
                editedRalneRioValue.value = ralneRio

                val route = loadRouteDetails(ralneRio.routeId)
                loadStateValue.value = ViewState.Success(route)
            } catch (e: Exception) {
                loadStateValue.value = ViewState.Error(e)
            }
        }
    }

    /**
     * The image is removed by equality from the edited list, so an image that is not in the list
     * leaves it unchanged.
     */
    fun removeImage(image: RalneRioImage) {
        editedRalneRioValue.update { ralneRio ->
            ralneRio.copy(
                images = ralneRio.images - image,
            )
        }

        // Unsaved images are simply forgotten, stored ones are marked for deletion
        if (image.id == 0L) {
            newImageStatus.remove(image.imageUri)
        } else {
            oldImagesStatus.add(image.id)
        }
    }

    /**
     * An unchanged entry reports SAVED without any repository call. The entry is saved first
     * because its returned id is needed for the image calls. For example, if oldImagesStatus is
     * {7, 9} and the repository returns {7}, removedSuccessfully is false and 9 stays queued. The
     * uploads still run, but the save ends with SAVING_IMAGES_FAILED.
     */
    fun saveRalneRio() {
        if (!hasRalneRioChanged.value) {
            eventValue.emit(RalneRioSaveStatus.SAVED)
            return
        }

        savingValue.value = true

        viewModelScope.launch {
            try {
                val reportId = ralneRioRepository.saveRalneRio(editedRalneRioValue.value)
                // A new entry only gets its id here. Storing the id makes later saves and
                // deleteRalneRio target the same record.
                editedRalneRioValue.update { it.copy(reportId = reportId) }

                val filteredRemoved = ralneRioRepository.deleteRalneRioImages(reportId, oldImagesStatus)
                val removedSuccessfully = oldImagesStatus == filteredRemoved
                oldImagesStatus.removeAll(filteredRemoved)

                val filteredAdded = ralneRioRepository.addRalneRioImages(reportId, newImageStatus)
                val addedSuccessfully = removedSuccessfully && newImageStatus == filteredAdded
                newImageStatus.removeAll(filteredAdded)

                // The saved copy is only replaced on full success. After a partial failure
                // hasRalneRioChanged stays true, so the next save is not skipped.
                if (addedSuccessfully) {
                    // Uploaded images get their ids only from the stored report, and a later
                    // removal needs those ids to delete them.
                    if (filteredAdded.isNotEmpty()) editedRalneRioValue.value = ralneRioRepository.loadRalneRio(reportId)
                    // Making both copies equal turns hasRalneRioChanged back to false.
                    savedRalneRioValue.value = editedRalneRioValue.value
                    eventValue.emit(RalneRioSaveStatus.SAVED)
                    savingValue.value = false
                    routeSelectedValue = false
                } else {
                    eventValue.emit(RalneRioSaveStatus.SAVING_IMAGES_FAILED)
                    savingValue.value = false
                }
            } catch (e: Exception) {
                // Any exception from the entry save or the image calls ends here, even after the
                // entry itself was stored.
                handleError(e)
                eventValue.emit(RalneRioSaveStatus.SAVING_REPORT_FAILED)
                savingValue.value = false
            }
        }
    }

    fun updateDescription(description: String) {
        editedRalneRioValue.update { it.copy(description = description) }
    }

    fun setLoading(isLoading: Boolean) {
        loadingValue.value = isLoading
    }

    /**
     * The route is written into both copies, so choosing a route alone does not count as an
     * unsaved change. The route details then load in the background.
     */
    fun setRouteId(routeId: Long) {
        routeSelectedValue = true
        loadingValue.value = true

        editedRalneRioValue.update { it.copy(routeId = routeId) }
        savedRalneRioValue.update { it.copy(routeId = routeId) }

        viewModelScope.launch {
            loadStateValue.value = ViewState.Loading()

            try {
                val route = loadRouteDetails(routeId)
                loadStateValue.value = ViewState.Success(route)
            } catch (e: Exception) {
                loadStateValue.value = ViewState.Error(e)
            }
        }
    }

    /**
     * The millis are read at UTC. For example, 0 becomes 1970-01-01, whatever the device's zone.
     */
    fun setDate(epochMillis: Long) {
        val date = Instant.ofEpochMilli(epochMillis)
            .atZone(ZoneOffset.UTC)
            .toLocalDate()

        editedRalneRioValue.update { it.copy(reportDate = date) }
    }

    fun setPreferenceEnabled(isEnabled: Boolean) {
        userPreferencesRepository.isRalneRioDisclaimerAccepted = isEnabled
    }

    /**
     * Each new image gets id 0, which marks it as not yet stored. Sort keys continue after the
     * current highest key. With existing keys 0 and 3, two new uris get 4 and 5. With no images,
     * the start value of -1 gives the first new image key 0.
     */
    fun addImages(imageUris: List<Uri>) {
        editedRalneRioValue.update { ralneRio ->
            val maxSortOrder = ralneRio.images.maxOfOrNull { it.sortKey } ?: -1L
            // Uris already in the report are skipped, the rest are appended after the highest sort key
            val newImages = imageUris
                .filter { uri -> ralneRio.images.none { it.imageUri == uri } }
                .mapIndexed { index, uri ->
                    RalneRioImage(
                        0L,
                        maxSortOrder + index + 1,
                        uri,
                        null,
                        null,
                        null,
                    )
                }

            ralneRio.copy(images = ralneRio.images + newImages)
        }

        // Every given uri is queued for upload, including uris skipped above because they were
        // already in the list.
        newImageStatus.addAll(imageUris)
    }

    /**
     * Deletes by the edited copy's reportId. The outcome is reported as DELETED or
     * DELETING_FAILED.
     */
    fun deleteRalneRio() {
        deletingValue.value = true

        viewModelScope.launch {
            try {
                ralneRioRepository.deleteRalneRio(editedRalneRioValue.value.reportId)
                eventValue.emit(RalneRioSaveStatus.DELETED)
                deletingValue.value = false
            } catch (e: Exception) {
                handleError(e)
                eventValue.emit(RalneRioSaveStatus.DELETING_FAILED)
                deletingValue.value = false
            }
        }
    }

    /**
     * Collectors receive the statuses emitted by saveRalneRio and deleteRalneRio.
     */
    val eventFlow: Flow<RalneRioSaveStatus> = eventValue.asFlow()
}
