/*
 * Builds a scrollable details screen: a top bar with a title and a close button, then two sections
 * that each follow their own ViewState. The first shows an altitude header from the destination
 * metadata. The second shows a SolroVo screen when details.solroVo is set, otherwise a tour
 * destination screen when tourDestinationDetails is set, and otherwise nothing. The bar and header
 * pieces are the shared lambdas from QuizDetailsSingletons.
 */
package app.quiz

import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.padding
import auth.UserAccountState
import app.destinations.Destination2
import app.viewstate.ViewState
import app.viewstate.ViewStateScaffold
import solrovo.Navigator
import a8.SolroVoScreen
import app.tourdetail.ImageGallery
import ui.tourdestination.TourDestinationScreen
import quiz.DestinationDetails
import solrovo.SolroVoContent
import app.tourdetail.TourDestinationContent

/**
 * The two states are read separately, so the header and the body can finish loading in either
 * order. The two callbacks are only passed through to the matching screen.
 */
@Composable
fun QuizDetailsScreen(
    metadataState: State<ViewState<Destination2>>,
    detailsState: State<ViewState<DestinationDetails>>,
    solroVoCallback: Navigator,
    tourDestinationCallback: ImageGallery,
    onCloseClicked: () -> Unit
) {
    // The Scaffold's padding values are applied to the Column, so the content starts below the top
    // bar. The Column scrolls as a whole, covering both sections.
    Scaffold(
        topBar = {
            TopAppBar(
                title = titleLambda,
                actions = {
                    IconButton(
                        onClick = onCloseClicked,
                        content = closeIconLambda
                    )
                }
            )
        },
    ) { paddingValues ->
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(paddingValues)
            .verticalScroll(rememberScrollState())) {
            // While the metadata loads, the empty placeholder lambda draws nothing; on success,
            // the altitude header is drawn.
            ViewStateScaffold(
                viewState = metadataState,
                loading = placeholderLambda,
                successContent = altitudeLambda
            )
            // No loading content is passed here, so ViewStateScaffold's default applies. If both
            // solroVo and tourDestinationDetails are set, only the SolroVo screen is shown because
            // that branch is checked first.
            ViewStateScaffold(
                viewState = detailsState,
                successContent = { details ->
                    if (details.solroVo != null) {
                        // Gets empty lists and a default account state, so none of the extra data
                        // this screen doesn't load is shown.
                        SolroVoScreen(
                            SolroVoContent(details.solroVo, emptyList()),
                            UserAccountState(),
                            emptyList(),
                            solroVoCallback
                        )
                    } else if (details.tourDestinationDetails != null) {
                        // This mirrors the SolroVo branch: the discipline and details are wrapped
                        // with two empty lists, a default account state and an empty list, and
                        // tourDestinationCallback serves as the screen's callback.
                        TourDestinationScreen(
                            TourDestinationContent(
                                details.discipline,
                                details.tourDestinationDetails,
                                emptyList(),
                                emptyList()
                            ),
                            UserAccountState(),
                            emptyList(),
                            tourDestinationCallback
                        )
                    }
                }
            )
        }
    }
}
