/*
 * Builds the search screen: a header with the query field, category selector and loading bar sits
 * above a result list, and a bottom button for info and filters slides in over the list. Screen
 * data comes in through the `SearchViewState` and filter-count State objects, and user actions go
 * out through `SearchEventListener` and `ResultClickListener`. One `LazyListState` is shared by
 * the list, the header's shadow and the scroll-back on new results. The bottom button waits for a
 * 750 ms delay and for a selected category.
 */
package app.search.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import ch.sac_cas.R
import app.discipline.disciplines
import inputfields.InputField
import app.search.ResultClickListener
import app.search.SearchEventListener
import app.search.SearchViewState
import app.theme.iconColor
import ch.sac.shared.database.Discipline
import kotlinx.coroutines.delay
import kotlin.math.roundToInt

@Composable
fun SearchScreen(
    viewState: State<SearchViewState>,
    activeFilterCount: State<Int>,
    callback: SearchEventListener,
    searchResultClickListener: ResultClickListener
) {
    Column {
        val listState = rememberLazyListState()
        val isExpanded = remember {
            // True as soon as the list leaves its very top, e.g. index 0 with offset 3 px gives
            // true; `derivedStateOf` lets readers recompose only when the boolean flips, not on
            // every scroll pixel.
            derivedStateOf { listState.firstVisibleItemIndex > 0 || listState.firstVisibleItemScrollOffset > 0 }
        }
        SearchScreenHeader(viewState, isExpanded, callback)

        Box(Modifier.fillMaxSize()) {
            // This runs during composition, so `onHideContent` may be called on every
            // recomposition of this `Box` while a scroll is in progress, not just once per
            // gesture.
            if (listState.isScrollInProgress) {
                callback.onHideContent()
            }
            var retryVisible by remember { mutableStateOf(true) }
            // The first non-empty result keeps the list position, later ones scroll back to the top.
            LaunchedEffect(viewState.value.results) {
                val results = viewState.value.results
                // Results with no destinations and no names change nothing, so `retryVisible`
                // stays true until the first non-empty result arrives.
                if (results.destinations.isNotEmpty() || results.swissNames.isNotEmpty()) {
                    if (retryVisible) retryVisible = false
                    else listState.animateScrollToItem(0)
                }
            }
            // With no selected category the list gets the full set of `Discipline` values instead
            // of a category's subset.
            SearchResultList(
                lazyListState = listState,
                disciplines = viewState.value.selectedCategory?.disciplines() ?: Discipline.values().toSet(),
                results = viewState.value.results,
                searchResultClickListener = searchResultClickListener,
                onRetry = callback::onConnectivityChanged
            )

            var retryShown by remember { mutableStateOf(false) }
            // Keyed on `Unit`, so the delay starts once, when this screen enters composition, and
            // is not restarted by later recompositions.
            LaunchedEffect(Unit) {
                delay(750)
                retryShown = true
            }

            val pendingOverTop by remember {
                derivedStateOf { viewState.value.selectedCategory != null }
            }
            // Both conditions must hold: a category picked 200 ms after opening still shows the
            // button only at 750 ms, and clearing the category hides it again.
            val retryPending = retryShown && pendingOverTop
            // Enter and exit slide by 1.25 times the button's own height, e.g. 70 px for a 56 px
            // button, so it starts and ends fully below its slot; both springs use damping 0.75
            // and stiffness 400.
            androidx.compose.animation.AnimatedVisibility(
                visible = retryPending,
                modifier = Modifier.align(Alignment.BottomCenter).navigationBarsPadding(),
                enter = slideInVertically(spring(0.75f, 400f, IntOffset.VisibilityThreshold)) { (it * 1.25f).roundToInt() },
                exit = slideOutVertically(spring(0.75f, 400f, IntOffset.VisibilityThreshold)) { (it * 1.25f).roundToInt() }
            ) {
                SearchOptionButton(
                    modifier = Modifier.padding(bottom = 20.dp),
                    activeFilterCount.value,
                    onLeadingClick = callback::onInfoClick,
                    onClick = callback::onFilterClick,
                )
            }
        }
    }
}

@Composable
fun SearchScreenHeader(
    viewState: State<SearchViewState>,
    isExpanded: State<Boolean>,
    callback: SearchEventListener
) {
    // The shadow grows from 0 to 4 dp while the list is scrolled away from the top, and fades back
    // when it returns.
    val rootElevation by animateDpAsState(if (isExpanded.value) 4.dp else 0.dp)

    Surface(color = Color.White, elevation = rootElevation) {
        Column(Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier
                    .padding(start = 20.dp, end = 20.dp, bottom = 20.dp)
            ) {
                val focusRequester = remember { FocusRequester() }
                // The text is kept only here and survives configuration changes; `viewState` never
                // writes back into it, and each edit is also sent to `onQueryChanged`.
                var inputText by rememberSaveable { mutableStateOf("") }
                InputField(
                    modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
                    placeholder = stringResource(R.string.label_search_placeholder),
                    value = inputText,
                    leadingIcon = R.drawable.ic_arrow_left,
                    leadingIconTint = iconColor,
                    leadingIconContentDescription = stringResource(R.string.accessibility_back),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences,
                        imeAction = ImeAction.Search
                    ),
                    onLeadingIconClick = callback::onClose,
                    onValueChange = { text ->
                        inputText = text
                        callback.onQueryChanged(text)
                    }
                )
                // Runs once after the first composition, when the `focusRequester` modifier is
                // already attached, so the field gets focus as the screen opens.
                LaunchedEffect(Unit) {
                    focusRequester.requestFocus()
                }

                SearchCategorySelector(
                    modifier = Modifier.padding(top = 20.dp),
                    category = viewState.value.selectedCategory,
                    onCategoryClick = callback::onCategorySelected
                )
            }
            // The progress bar spans the full header width below the padded content while
            // `isLoading` is true.
            AnimatedVisibility(visible = viewState.value.isLoading) {
                LinearProgressIndicator(Modifier.fillMaxWidth())
            }
        }
    }
}
