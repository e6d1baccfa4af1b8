/*
 * Holds the map layer screen's selected disciplines, base layer and overlay layers, each seeded
 * from user preferences, and merges them into one view state. The layer setters update the
 * in-memory flow first and then write the same value to preferences, so the two stay in step.
 * Disciplines are read from a preferences flow rather than held locally. The cached config is read
 * at construction and when listing layers, and can switch off and hide the SKITOURENGURU overlay.
 */
package ch.sac.feature.tours.layers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.ConfigRepository
import app.discipline.disciplineSearchCategory
import feature.tours.layers.LayersViewState
import app.preferences.UserPreferences
import ch.admin.geo.openswissmaps.shared.layers.config.SwisstopoLayerType
import ch.sac.shared.database.Discipline
import ch.sac.shared.map.MapLayerManager
import ch.sac.shared.map.SacLayerType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class LayersViewModel(
    private val configRepository: ConfigRepository,
    private val userPreferencesRepository: UserPreferences
) : ViewModel() {

    /**
     * Kept alive for 5 seconds after the last collector leaves; until the preference flow emits,
     * the value is the stored selection.
     */
    val disciplinesFlow: StateFlow<Set<Discipline>?> = userPreferencesRepository
        .getSelectedDisciplineFlow(viewModelScope)
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            userPreferencesRepository.selectedDisciplines
        )

    private val baseLayerState: MutableStateFlow<SwisstopoLayerType> = MutableStateFlow(
        userPreferencesRepository.selectedBaseLayer
    )
    val baseLayerFlow: StateFlow<SwisstopoLayerType> = baseLayerState.asStateFlow()

    private val overlayLayersState: MutableStateFlow<Set<SacLayerType>> =
        MutableStateFlow(userPreferencesRepository.selectedMapLayers)

    val overlayLayersFlow: StateFlow<Set<SacLayerType>> = overlayLayersState.asStateFlow()

    /**
     * Rebuilds the view state whenever any of the three flows changes; before collection starts it
     * holds LayersViewState() with its defaults.
     */
    val viewStateFlow: StateFlow<LayersViewState> = combine(
        disciplinesFlow,
        baseLayerFlow,
        overlayLayersFlow
    ) { disciplines, baseLayer, overlayLayers ->
        LayersViewState(disciplines, baseLayer, overlayLayers)
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        LayersViewState()
    )

    init {
        configRepository.readCachedConfig()?.let { model ->
            // By default the layer is enabled unless the config explicitly disables it.
            if (model.isSkitourenguruLayerEnabled == false) {
                // Runs during construction, so it also rewrites the stored overlay selection
                // without this layer.
                setLayerEnabled(SacLayerType.SKITOURENGURU, false)
            }
        }
    }

    fun getAvailableLayers(): Set<SacLayerType> {
        val layers: MutableSet<SacLayerType> = MapLayerManager.getConfigurableLayers().toMutableSet()

        // A missing config or a null flag counts as enabled, so the layer is added even when
        // getConfigurableLayers does not include it.
        if (configRepository.readCachedConfig()?.isSkitourenguruLayerEnabled == false) {
            layers.remove(SacLayerType.SKITOURENGURU)
        } else {
            layers.add(SacLayerType.SKITOURENGURU)
        }

        return layers
    }

    /**
     * Backed by hasUserSelectedLayers, not by the overlay set, so toggling it leaves
     * overlayLayersFlow unchanged.
     */
    val isSkitourenguruEnabled: Boolean
        get() = userPreferencesRepository.hasUserSelectedLayers

    fun setSkitourenguruEnabled(enabled: Boolean) {
        userPreferencesRepository.hasUserSelectedLayers = enabled
    }

    fun setOverlayLayers(mapLayers: Set<SacLayerType>) {
        overlayLayersState.update { mapLayers }
        userPreferencesRepository.selectedMapLayers = mapLayers
    }

    fun setLayerEnabled(mapLayer: SacLayerType, enabled: Boolean) {
        overlayLayersState.update { currentLayers ->
            if (enabled) currentLayers + mapLayer else currentLayers - mapLayer
        }
        // Reads the flow after the update so the saved set is the one just computed, e.g. {A} with
        // B enabled saves {A, B}.
        userPreferencesRepository.selectedMapLayers = overlayLayersFlow.value
    }

    fun setBaseLayer(newBaseLayer: SwisstopoLayerType) {
        baseLayerState.update { newBaseLayer }
        userPreferencesRepository.selectedBaseLayer = newBaseLayer
    }

    /**
     * Example: with {X} selected, passing {X} stores null, which also clears the search category.
     * disciplinesFlow is not set here and changes only when the preference flow emits.
     */
    fun setDisciplineFilter(newDisciplines: Set<Discipline>?) {
        // Clear the filter when it equals the current selection.
        val effectiveDisciplines = newDisciplines?.takeIf { newDisc ->
            newDisc != disciplinesFlow.value
        }
        userPreferencesRepository.selectedDisciplines = effectiveDisciplines
        // Store the search category of the first discipline that has one.
        userPreferencesRepository.selectedSearchCategory =
            effectiveDisciplines?.map { discipline ->
                discipline.disciplineSearchCategory()
            }?.filterNotNull()?.firstOrNull()
    }
}
