package app.models

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.billing.ui.KeyComparator
import app.locals.LocalAnalyticsLogger
import app.manuals.ui2.showModelCard
import app.ui2.AppColors
import app.ui2.CommonComposables
import app.ui2.Helpers
import app.widgets.TrainingLinksButton
import com.pelnelia.manualsapp.R
import com.pelnelia.manualsapp.ui.navigation.Routes
import kotlinx.coroutines.flow.update

/**
 * The models of a brand: the search field, then either the load error with Retry, or the training
 * links card and the model cards; a model opens its manuals.
 */
@Composable
fun ModelsScreen(navigate: (Routes) -> Unit, back: () -> Unit) {
    val viewModel: ModelsViewModel = hiltViewModel()
    val uiStateHolder = viewModel.state.collectAsStateWithLifecycle()
    val uiState by uiStateHolder
    val analytics = LocalAnalyticsLogger.current
    val focusManager = LocalFocusManager.current
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    val query = rememberSaveable { mutableStateOf("") }
    // Set while a search result is shown; it also keeps the training links out of the anchor keys.
    val searchShown = rememberSaveable { mutableStateOf(false) }
    val restored = remember { mutableStateOf(false) }
    val onSearch = ModelSearchAction(analytics, focusManager, viewModel, query, searchShown, scope, listState)

    // An emptied query brings back the whole list.
    LaunchedEffect(query.value) {
        if (query.value.length == 0 && searchShown.value) {
            val resultModels = viewModel.orderedModels.ifEmpty { viewModel.allModels.sortedWith(KeyComparator(6)) }
            viewModel.state.update { it.copy(models = resultModels) }
            searchShown.value = false
        }
    }
    LaunchedEffect(uiState) { restoreAnchor(viewModel, listState, uiStateHolder, restored, searchShown) }

    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = back) {
                Image(painterResource(R.drawable.ic_back), stringResource(R.string.back), Modifier.size(24.dp))
            }
            OutlinedTextField(
                value = query.value,
                onValueChange = { query.value = it },
                modifier = Modifier.weight(1f),
                placeholder = { Text(stringResource(R.string.search)) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { onSearch() }),
                trailingIcon = {
                    IconButton(onClick = onSearch) {
                        Image(painterResource(R.drawable.ic_search), stringResource(R.string.search), Modifier.size(24.dp))
                    }
                },
            )
        }
        val error = uiState.error
        if (error != null) {
            Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {
                CommonComposables.ErrorMessage(error) {
                    analytics.logEvent("retry_load_models", "", "store_screen")
                    // The running load is cancelled before a new one starts, so two loads never
                    // write the state at once.
                    viewModel.loadJob?.cancel(null)
                    viewModel.loadJob = null
                    viewModel.state.value = ModelsViewState(viewModel.state.value.models.isEmpty())
                    viewModel.loadModels()
                    searchShown.value = false
                }
            }
        } else {
            LazyColumn(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                state = listState,
                contentPadding = PaddingValues(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // While loading, 20 keyed placeholder items are shown instead of models.
                if (uiState.isLoading) {
                    items(20, key = { it }) { index -> LoadingPlaceholder(index) }
                } else if (uiState.models.isEmpty()) {
                    // An empty result shows a single "empty_msg" item and no training links.
                    item("empty_msg") {
                        Helpers.LabelText(stringResource(R.string.message_no_search_result), Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
                    }
                } else {
                    if (uiState.hasTrainingLinks) {
                        item("training_links") {
                            TrainingLinksButton(CARD_SIZE) {
                                analytics.logEvent("open_training_links", uiState.selectedId, "models_screen")
                                navigate(Routes.TrainingLinks(uiState.selectedId))
                            }
                        }
                    }
                    items(uiState.models, key = { it.id }) { model ->
                        showModelCard(uiState.selectedId, model, CARD_SIZE, false) {
                            // The first shown item is kept as the anchor the list returns to.
                            viewModel.savedState["models_anchor_id"] = listState.layoutInfo.visibleItemsInfo.firstOrNull()?.key as? String
                            viewModel.savedState["models_anchor_offset"] = listState.firstVisibleItemScrollOffset
                            navigate(
                                Routes.Manuals(
                                    brandId = model.brandId,
                                    brandName = model.brandName,
                                    modelId = model.id,
                                    modelName = model.name,
                                    modelImageUrl = model.imageUrl,
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}

/** Restores the saved scroll anchor once, after the models have loaded. */
private fun restoreAnchor(
    viewModel: ModelsViewModel,
    listState: androidx.compose.foundation.lazy.LazyListState,
    uiState: androidx.compose.runtime.State<ModelsViewState>,
    restored: MutableState<Boolean>,
    trainingLinksHidden: MutableState<Boolean>,
) {
    val savedState = viewModel.savedState
    if (!uiState.value.isLoading && !restored.value) {
        val anchorId = savedState.get<String>("models_anchor_id")
        val offset = savedState.get<Int>("models_anchor_offset") ?: 0
        // Without a saved id nothing scrolls, but restored is still set at the end.
        if (anchorId != null) {
            val keys = ArrayList<Any?>()
            if (!uiState.value.isLoading && !uiState.value.models.isEmpty()) {
                // The "training_links" key is added only when the state has training links and the
                // hidden flag is false.
                if (uiState.value.hasTrainingLinks && !trainingLinksHidden.value) {
                    keys.add("training_links")
                }
                keys.addAll(uiState.value.models.map { it.id })
            }
            // An anchor that is no longer listed gives -1.
            val index = keys.indexOf(anchorId)
            if (index >= 0) {
                listState.requestScrollToItem(index, offset)
            }
        }
        // This is set even when no anchor matched, so the restore is not tried again.
        restored.value = true
    }
}

/** A grey box in a model's place; its shade is staggered over eight positions. */
@Composable
private fun LoadingPlaceholder(index: Int) {
    Box(
        Modifier
            .size(CARD_SIZE.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(AppColors.cardBackground.copy(alpha = 0.5f + (index % 8) * 0.0625f))
    )
}

private const val CARD_SIZE = 160f
