/*
 * Provides composable lambdas for the search screen: a full-width progress bar for an animated
 * visibility block, and a preview that builds a SearchScreen from SampleData with no-op listeners.
 * The preview keeps its view state and filter count in remembered MutableStates, so they survive
 * recomposition. It passes the state holders themselves rather than their values, so SearchScreen
 * reads their current contents.
 */
package app.search.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.sample.SampleData
import app.search.results.SearchResults
import app.search.results.SwissNameLocation
import app.search.ResultClickListener
import app.search.SearchEventListener
import app.search.SearchViewState
import ch.sac.shared.database.DestinationWrapper
import ch.sac.shared.database.Destination
import ch.sac.shared.database.Discipline
import ch.sac.shared.database.Hut
import ch.sac.shared.database.MetadataSearchCategory

object SearchScreenComposables {
    /**
     * A LinearProgressIndicator with no progress value is indeterminate, so it animates
     * continuously, and here it stretches across the full width.
     */
    val animatedVisibilityContent: @Composable (AnimatedVisibilityScope.() -> Unit) =
        {
            LinearProgressIndicator(
                modifier = Modifier.fillMaxWidth(),
            )
        }

    /**
     * Preview with one hut wrapper and one destination wrapper, each with the other side null. It
     * also has the first two Swiss names and 3 active filters. first() throws if SampleData has no
     * huts or destinations, while take(2) accepts fewer names.
     */
    val screenPreview: @Composable () -> Unit = {
        val sampleData = SampleData
        val state =
            remember {
                // isLoading is true while the results are not empty, so the preview carries the
                // loading flag and populated results at the same time.
                mutableStateOf(
                    SearchViewState(
                        results =
                            SearchResults(
                                destinations =
                                    listOf(
                                        DestinationWrapper(hut = sampleData.huts.first(), destination = null),
                                        DestinationWrapper(hut = null, destination = sampleData.destinations.first()),
                                    ),
                                swissNames = sampleData.locations.take(2),
                            ),
                        isLoading = true,
                    ),
                )
            }
        val activeFilterCount: MutableState<Int> = remember { mutableStateOf(3) }
        SearchScreen(
            viewState = state,
            activeFilterCount = activeFilterCount,
            searchResultClickListener =
                object : ResultClickListener {
                    // Every result click handler is empty, so tapping a hut, destination or Swiss
                    // name in the preview does nothing.
                    override fun onHutClick(hut: Hut) {
                    }

                    override fun onDestinationClick(
                        destination: Destination,
                        discipline: Discipline,
                    ) {
                    }

                    override fun onSwissNameClick(swissName: SwissNameLocation) {
                    }
                },
            callback =
                object : SearchEventListener {
                    // The event handlers are also no-ops. onQueryChanged ignores the query and
                    // leaves the remembered state untouched, as do the filter, category,
                    // connectivity, close, hide and info events.
                    override fun onFilterClick() {
                    }

                    override fun onQueryChanged(query: String) {
                    }

                    override fun onCategorySelected(category: MetadataSearchCategory?) {
                    }

                    override fun onConnectivityChanged(connected: Boolean) {
                    }

                    override fun onClose() {
                    }

                    override fun onHideContent() {
                    }

                    override fun onInfoClick() {
                    }
                },
        )
    }
}
