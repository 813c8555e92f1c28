package app.brands

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.catalog.CatalogLoader
import app.catalog.CatalogRepository
import app.manuals.ui.BrandSummaryBuilder
import app.manuals.ui.BrandsViewState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import state.LoadState

/** The home screen's brands and categories. */
@HiltViewModel
class BrandsViewModel @Inject constructor(val repository: CatalogRepository) : ViewModel() {
    private val state = MutableStateFlow(BrandsViewState())
    val stateFlow: StateFlow<BrandsViewState> = state.asStateFlow()
    var loadJob: Job? = null

    /** Loads the brands and categories again, the running load cancelled first. */
    fun load() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            val brands = flow<Any?>(CatalogLoader(repository, 0)).flowOn(CoroutineName("Brands"))
            val categories = flow<Any?>(CatalogLoader(repository, 1)).flowOn(CoroutineName("Categories"))
            // combine emits nothing until both brands and categories have produced a value;
            // onStart shows the loading state before either is collected.
            combine(brands, categories) { b, c -> BrandSummaryBuilder(this@BrandsViewModel)(b as LoadState, c as LoadState) }
                .onStart { emit(state.value.copy(isLoading = true, message = null)) }
                .distinctUntilChanged()
                .collect { state.value = it }
        }
    }
}
