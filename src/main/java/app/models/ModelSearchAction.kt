/*
 * Builds the models-screen search handler: it logs the query, shows search results, filters the
 * model list by the normalized query, then scrolls back to the top.
 */
package app.models

import app.analytics.AnalyticsLogger
import app.billing.ui.KeyComparator
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.update

fun ModelSearchAction(
    analytics: AnalyticsLogger,
    focusManager: FocusManager,
    viewModel: ModelsViewModel,
    query: MutableState<String>,
    searchShown: MutableState<Boolean>,
    scope: CoroutineScope,
    listState: LazyListState
): () -> Unit = {
    analytics.log(
        eventName = "search_model",
        queryName = query.value,
        source = "models_screen"
    )
    searchShown.value = true
    focusManager.clearFocus()
    val searchText = query.value.trim().replace(" ", "")

    var filtered = viewModel.models.ifEmpty { viewModel.allModels }

    if (searchText.isNotEmpty()) {
        // The query loses all spaces, so "ab 12" matches index text holding "ab12"; blank input
        // keeps models, or allModels when models is empty.
        val starting = viewModel.searchIndex.filter { it.second.startsWith(searchText, ignoreCase = true) }
            .map { it.first }
        val contains = viewModel.searchIndex.filter { it.second.contains(searchText, ignoreCase = true) }
            .map { it.first }
        // Every prefix match also appears in contains, so distinct keeps each index key once,
        // ordered by KeyComparator.
        filtered = (contains + starting).distinct().sortedWith(KeyComparator(5))
    }

    viewModel.state.update {
        it.copy(models = filtered)
    }

    scope.launch {
        listState.scrollToItem(0)
    }
}
