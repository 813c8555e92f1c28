package app.manuals

import androidx.lifecycle.viewModelScope
import app.catalog.CatalogObserver
import app.catalog.CatalogRepository
import app.manuals.ui2.ManualEntry
import app.user.UserManual
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Manual
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Special
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import listing.ListingType
import state.Error
import state.LoadState
import state.Loading
import state.Success
import state.dataOrEmpty
import state.errorMessage

// The list of each listing type, each state published as it comes; the user's manuals are
// combined with the catalog's.

/** Starts loading the list of [type] unless a load is still running. */
fun ManualsViewModel.loadManuals(type: ListingType) {
    // A load still running is never restarted.
    if (job == null || job?.isActive != true) {
        job?.cancel()
        val source: Flow<ManualsViewState> = when (type) {
            ListingType.DEFAULT -> combine(
                flow(ManualsQuery(brandId, modelId, catalogRepository)),
                userRepository.userState,
                HeaderTransform(this, brandName, modelName, modelImageUrl),
            )
            ListingType.SPECIAL -> combine(
                flow(CatalogObserver(categoryId, catalogRepository, 2)),
                userRepository.userState,
                HeaderTransform(this, categoryName, "", categoryBgUrl),
            )
            ListingType.FAVORITES -> listingFlow { manuals -> manuals.filter { it.isFavorite } }
            ListingType.HISTORY -> listingFlow { manuals -> manuals.filter { it.lastView > 0L }.sortedByDescending { it.lastView } }
            ListingType.PURCHASES -> listingFlow { manuals -> manuals.filter { it.isPurchase } }
            ListingType.TRAINING_LINKS -> combine(
                flow(CatalogObserver(brandId, catalogRepository, 1)),
                userRepository.userState,
                HeaderTransform(this, "", "", ""),
            )
        }
        job = viewModelScope.launch {
            source
                .onStart { _state.update { it.copy(isLoading = true, errorMessage = null) } }
                .catch { e -> _state.update { it.copy(isLoading = false, errorMessage = e.message ?: e.toString()) } }
                .collect { _state.value = it }
        }
    }
}

/** The user's manuals that [select] keeps, each looked up in the catalog, as the list's state. */
fun ManualsViewModel.listingFlow(select: (List<UserManual>) -> List<UserManual>): Flow<ManualsViewState> =
    userRepository.userState.mapLatest { userManuals ->
        val entries = select(userManuals).mapNotNull { userManual ->
            // A user's manual is a catalogue manual or a special one.
            val manual = catalogRepository.getManual(userManual.id, false)
                ?: catalogRepository.getManual(userManual.id, true)
            manual?.let { ManualEntry(it, userManual) }
        }
        ManualsViewState(
            isLoading = false,
            sharedPdfProgress = _state.value.sharedPdfProgress,
            manualsUI = entries,
            manualsAvailability = computeAvailability(entries),
        )
    }

/** Turns a catalog load and the user's manuals into the list's state, with the header's texts. */
class HeaderTransform(
    private val viewModel: ManualsViewModel,
    private val title: String,
    private val subTitle: String,
    private val urlImage: String,
) : suspend (Any?, List<UserManual>) -> ManualsViewState {
    override suspend fun invoke(value: Any?, userManuals: List<UserManual>): ManualsViewState {
        val load = value as LoadState
        val byId = userManuals.associateBy { it.id }
        val entries = load.dataOrEmpty<Any>().map { item ->
            val manual = if (item is Special) item.toManual() else item as Manual
            ManualEntry(manual, byId[manual.fullId])
        }
        return ManualsViewState(
            isLoading = load is Loading,
            sharedPdfProgress = viewModel._state.value.sharedPdfProgress,
            title = title,
            subTitle = subTitle,
            urlImage = urlImage,
            manualsUI = entries,
            manualsAvailability = viewModel.computeAvailability(entries),
            errorMessage = load.errorMessage(),
        )
    }
}

/** Flow body of a model's manuals: from memory, else from catalog/manuals/<brand>/<model>. */
class ManualsQuery(
    private val brandId: String,
    private val modelId: String,
    private val repository: CatalogRepository,
) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        collector.emit(Loading)
        val key = "$brandId/$modelId"
        repository.manualIndexCache[key]?.let {
            collector.emit(Success(it))
            return
        }
        val manuals = try {
            repository.collectFromIndex(
                repository.catalogCollection.child("manuals").child(brandId).child(modelId),
                Manual::class.java
            )
        } catch (error: Throwable) {
            repository.errorReporter.report(error)
            collector.emit(Error(error.message ?: "Failed to load manuals"))
            return
        }
        repository.manualIndexCache[key] = manuals
        collector.emit(Success(manuals))
    }
}
