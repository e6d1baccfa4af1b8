/*
 * Exposes an info box from the remote config as a StateFlow and remembers which box the user
 * dismissed, so that box is not shown again.
 */
package ch.sac.feature.tours.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.ConfigRepository
import ch.sac.feature.config.data.InfoBox
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class HomeViewModel(
    private val configRepository: ConfigRepository
) : ViewModel() {
    private val mutableInfoBox = MutableStateFlow<InfoBox?>(null)

    val infoBox: StateFlow<InfoBox?> = mutableInfoBox.asStateFlow()

    fun dismissInfoBox() {
        // Stores the shown box's id before clearing the flow, and does nothing when no box is
        // displayed.
        infoBox.value?.let { infoBox ->
            configRepository.setLastShownInfoBoxId(infoBox.infoId)
            mutableInfoBox.value = null
        }
    }

    fun loadConfig(languageKey: String) {
        viewModelScope.launch {
            // A null config leaves the flow as it is, and a box whose id equals the stored id,
            // such as 7 and 7, is not emitted.
            configRepository.loadConfig()?.let { config ->
                val infoBox = config.findInfoBox(languageKey)
                // Only show the info box if it differs from the one last dismissed
                if (infoBox?.infoId != configRepository.lastShownInfoBoxId) {
                    mutableInfoBox.value = config.findInfoBox(languageKey)
                }
            }
        }
    }
}
