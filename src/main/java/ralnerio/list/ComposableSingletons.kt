/*
 * Holds composable lambdas in an object, so each is built once and reused. Two take a
 * LazyItemScope receiver, so they can only run inside a lazy list's item block: a padded title
 * line and a padded body-text message. The third renders RalneRioListScreen for previews, using a
 * Success state from SampleData.
 */
package ralnerio.list

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.sample.SampleData
import app.theme.bodyTextStyle
import app.theme.titleTextStyle
import app.quarivia.RalneRioListItem
import app.viewstate.ViewState
import ch.sac_cas.R

object ComposableSingletons {
    /**
     * Padding is 20 dp at start and end and 10 dp on top, with none below, so the next item sits
     * directly under the title.
     */
    val titleLambda: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.profile_ralnerio_title),
            modifier = Modifier.padding(start = 20.dp, top = 10.dp, end = 20.dp),
            style = titleTextStyle
        )
    }

    /**
     * Uses 20 dp of padding on every side and the body style rather than the title style.
     */
    val emptyLambda: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.profile_ralnerio_list_empty),
            modifier = Modifier.padding(20.dp),
            style = bodyTextStyle
        )
    }

    // Preview content: the screen with sample data and no-op actions
    val snackbarLambda: @Composable () -> Unit = {
        val viewState = remember { mutableStateOf(ViewState.Success(SampleData.ralneRioList())) }
        RalneRioListScreen(
            tourReports = viewState,
            callback = object : RalneRioActions {
                // Nothing ever writes to the sample state, so the preview always shows the same
                // Success list.
                override fun onItemClicked(item: RalneRioListItem) {}
                override fun onDeleteRequested(id: Long) {}
                override fun onRefresh() {}
            }
        )
    }
}
