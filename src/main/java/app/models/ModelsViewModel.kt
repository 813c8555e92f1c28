package app.models

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.billing.ui.KeyComparator
import app.catalog.CatalogObserver
import app.catalog.CatalogRepository
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Model
import com.pelnelia.manualsapp.ui.navigation.Routes
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.timeout
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import state.LoadState
import state.Loading
import state.dataOrEmpty
import state.errorMessage
import kotlin.time.Duration.Companion.milliseconds

/** The models of the brand of the route, with the search lists and the saved scroll anchor. */
@HiltViewModel
class ModelsViewModel @Inject constructor(
    val repository: CatalogRepository,
    val savedState: SavedStateHandle,
) : ViewModel() {
    val brandId: String = savedState.toRoute<Routes.Models>().brandId
    val state = MutableStateFlow(ModelsViewState())
    var loadJob: Job? = null

    /** The models as loaded, and sorted by name as first shown. */
    var allModels: List<Model> = emptyList()
    var orderedModels: List<Model> = emptyList()

    /** Each loaded model with the text a search matches: its name without spaces. */
    var searchIndex: List<Pair<Model, String>> = emptyList()

    /** The models shown now. */
    val models: List<Model> get() = state.value.models

    init {
        loadModels()
    }

    /**
     * Loads the brand's models, with whether the brand has training links; a links check silent
     * for 10 s or failing is tried again, then taken as no links.
     */
    @OptIn(FlowPreview::class)
    fun loadModels() {
        loadJob = viewModelScope.launch {
            val models = flow<Any?>(CatalogObserver(brandId, repository, 0)).flowOn(CoroutineName("models($brandId)"))
            // Timeout comes before retryWhen so that a links check silent for 10 s counts as
            // a retryable failure; catch sits last and only sees errors left after retrying
            // stops.
            val trainingLinks = flow { emit(repository.catalogCollection.child("specials-links").child(brandId).get().await().exists()) }
                .timeout(10000.milliseconds)
                .retryWhen { _, attempt -> attempt < 2 }
                .catch { emit(false) }
            // Repeated combined values are dropped by the view model's own equivalence check
            // rather than by equals.
            combine(models, trainingLinks) { result, hasLinks ->
                val loaded = (result as LoadState).dataOrEmpty<Model>()
                allModels = loaded
                searchIndex = loaded.map { it to it.name.replace(" ", "") }
                ModelsViewState(result is Loading, loaded.sortedWith(KeyComparator(7)), hasLinks, brandId, result.errorMessage())
            }
                .onStart { emit(state.value.copy(isLoading = true)) }
                .distinctUntilChanged { a, b ->
                    a.isLoading == b.isLoading && a.hasTrainingLinks == b.hasTrainingLinks &&
                        a.selectedId == b.selectedId && sameModelIds(a.models, b.models)
                }
                .collect {
                    state.value = it
                    orderedModels = it.models
                }
        }
    }

    private fun sameModelIds(a: List<Model>, b: List<Model>): Boolean = a.map { it.id } == b.map { it.id }
}
