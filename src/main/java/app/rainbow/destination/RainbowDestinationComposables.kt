/*
 * Holds composable lambdas that draw the rainbow destination screen in fixed states: a network
 * error title, the discipline selector filled with sample disciplines, and the full screen in
 * either the loading or the error state. Each one passes a listener whose callbacks do nothing, so
 * taps have no effect. The screen lambdas keep their ViewState in a remembered MutableState that
 * no code here ever updates. They therefore stay in the state they start with.
 */
package app.rainbow.destination

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.sample.SampleData
import app.viewstate.ViewState
import ch.sac.shared.database.DestinationCollection
import ch.sac.shared.database.Discipline
import ch.sac_cas.R
import java.util.NoSuchElementException

/**
 * Composable lambdas of the rainbow destination screen.
 */
object RainbowDestinationComposables {
    /**
     * Ignores the throwable and always shows the same general network error title, centred, with
     * 20 dp of padding.
     */
    val errorTitleLambda: @Composable (Throwable) -> Unit = { _: Throwable ->
        Text(
            stringResource(R.string.error_network_general_title),
            Modifier.padding(20.dp),
            textAlign = TextAlign.Center
        )
    }

    /**
     * Feeds the sample disciplines straight to the content, with no ViewState around them.
     */
    val disciplineSelectorLambda: @Composable () -> Unit = {
            RainbowDestinationContent(
                SampleData.disciplines(),
                object : DisciplineListener {
                    override fun onDisciplineSelected(id: Long, discipline: Discipline) {
                    }

                    override fun onDisciplineCleared(id: Long) {
                    }
                }
            )
        }

    val loadingStateLambda: @Composable () -> Unit = {
            // Keeps the state across recompositions, so recomposing never resets it.
            val state: MutableState<ViewState<DestinationCollection>> = remember { mutableStateOf(ViewState.Loading()) }
            RainbowDestinationScreen(
                state,
                object : DisciplineListener {
                    override fun onDisciplineSelected(id: Long, discipline: Discipline) {
                    }

                    override fun onDisciplineCleared(id: Long) {
                    }
                }
            )
        }

    /**
     * Set up the same way as the loading lambda, except that the remembered state starts as an
     * Error that carries a NoSuchElementException.
     */
    val failedStateLambda: @Composable () -> Unit = {
            val state: MutableState<ViewState<DestinationCollection>> = remember { mutableStateOf(ViewState.Error(NoSuchElementException())) }
            RainbowDestinationScreen(
                state,
                object : DisciplineListener {
                    override fun onDisciplineSelected(id: Long, discipline: Discipline) {
                    }

                    override fun onDisciplineCleared(id: Long) {
                    }
                }
            )
        }
}
