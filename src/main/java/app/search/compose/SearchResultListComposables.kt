/*
 * Supplies two composable lambdas that both render only NoResultsItem, one as a lazy list item and
 * one as a standalone preview.
 */
package app.search.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object SearchResultListComposables {
    val searchResultItemContent: @Composable LazyItemScope.() -> Unit =
        {
            NoResultsItem()
        }

    val searchResultPreview: @Composable () -> Unit =
        {
            NoResultsItem()
        }
}
