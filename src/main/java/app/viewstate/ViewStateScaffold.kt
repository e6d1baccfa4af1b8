/*
 * Renders Compose content from an observed ViewState. Success data goes to the caller's content.
 * Errors and loading use the caller's optional slots, or else fall back to a generic error banner
 * or a centered progress spinner.
 */
package app.viewstate

import app.banner.ErrorBanner
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.progressSemantics
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.State
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ch.sac_cas.R

/**
 * Both the loading and error slots default to null, which selects the built-in fallbacks.
 */
@Composable
fun <T : Any> ViewStateScaffold(
    viewState: State<ViewState<T>>,
    loading: (@Composable () -> Unit)? = null,
    error: (@Composable (Throwable) -> Unit)? = null,
    successContent: @Composable (data: T) -> Unit
) {
    // Reading value during composition subscribes to the State, so the screen recomposes when it
    // changes. A non-null slot's invoke returns Unit, not null, so the elvis fallback runs only
    // when no slot was given.
    when (val currentViewState = viewState.value) {
        is ViewState.Success -> successContent(currentViewState.data)
        is ViewState.Error -> error?.invoke(currentViewState.throwable)
            ?: ErrorComposable(currentViewState.throwable)
        is ViewState.Loading -> loading?.invoke() ?: LoadingComposable()
        else -> Unit
    }
}

@Composable
private fun LoadingComposable() {
    // The same 50 is used for both the top padding and the indicator size, in dp.
    val indicatorSize = 50f
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier.fillMaxWidth()
    ) {
        // progressSemantics marks the spinner as indeterminate progress for accessibility
        // services.
        CircularProgressIndicator(
            modifier = Modifier
                .padding(top = indicatorSize.dp)
                .size(indicatorSize.dp)
                .progressSemantics()
        )
    }
}

@Composable
private fun ErrorComposable(throwable: Throwable) {
    // Every throwable gets the same general network-error title; the throwable itself is passed
    // through to the banner.
    ErrorBanner(
        text = stringResource(id = R.string.error_network_general_title),
        throwable = throwable,
        iconRes = R.drawable.ic_badge_error
    )
}
