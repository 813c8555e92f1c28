/*
 * Loads one catalog list for an id (the models of a brand, the special links of a brand, or the
 * specials of a category) and emits it to a flow collector as Loading, then Success or Error.
 * While the storage path is not stale, each branch serves the repository's in-memory cache first
 * and then the persisted DataStore copy. Only if neither has it does the branch fetch remotely,
 * store the result in memory and DataStore, and mark the path synced before emitting. The id
 * "motoschinas" skips caching and merges models from other brands. Any failure is logged, reported
 * and emitted as Error with a fallback message.
 */
package app.catalog

import app.catalog.local.CatalogLocalData
import app.catalog.local.IndexedFlow
import app.catalog.local.KeyedListFieldUpdate
import app.flow.internal.LinkResolver
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Manual
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Model
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Special
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.tasks.await
import timber.log.Timber as Logging
import state.Error
import state.Loading
import state.Success

/**
 * Flow body for the catalog observers: [kind] 0 observes the models of a brand,
 * 1 the special links of a brand and any other value the specials of a category.
 */
@Suppress("UNCHECKED_CAST")
class CatalogObserver(
    private val id: String,
    private val repository: CatalogRepository,
    private val kind: Int,
) : suspend (FlowCollector<Any?>) -> Unit {

    /**
     * Picks the branch from kind. Every branch emits Loading first and then exactly one Success or
     * Error before returning.
     */
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> collector.observeModels()
            1 -> collector.observeSpecialLinks()
            else -> collector.observeSpecials()
        }
    }

    private suspend fun FlowCollector<Any?>.observeModels() {
        emit(Loading)
        if (id == "motoschinas") {
            // This brand aggregates the models of every other brand.
            try {
                // Blank ids and the aggregate id itself are dropped so it never loads itself.
                // toSet().toList() removes duplicate ids, so ["a", "", "a", "b"] becomes ["a",
                // "b"].
                val brandIds = repository.configRepository.loadChineseBrands()
                    .filter { it.isNotBlank() && it != "motoschinas" }
                    .toSet()
                    .toList()
                val models = ModelsByBrandLoader(brandIds, repository).load()
                // distinctBy keeps the first model for each id, so a model returned under two
                // brands appears once; the survivors are then sorted by name.
                val sorted = models.distinctBy { it.id }.sortedBy { it.name }
                emit(Success(sorted))
            } catch (error: Throwable) {
                Logging.tag("CatalogRepository")
                Logging.e(error, "observeModels aggregate failed")
                repository.errorReporter.report(error)
                emit(Error(error.message ?: "Failed to load aggregated models"))
            }
            // The aggregate result is neither cached nor persisted, and this return keeps it from
            // falling into the single-brand fetch below.
            return
        }
        val path = "models/$id"
        // Cached copies are only served while the cache entry is not stale.
        if (!repository.storage.isStale(path)) {
            // Memory is checked before DataStore. A hit returns at once without touching storage.
            val cached = repository.modelCache[id]
            if (cached != null) {
                emit(Success(cached))
                return
            }
            val stored = IndexedFlow<List<Model>>(repository.storage.dataStore.data, id, 1).first()
            // A null or empty stored list counts as missing and falls through to the remote fetch.
            // The same slot number is used for reading here and for writing below.
            if (stored != null && stored.isNotEmpty()) {
                repository.modelCache[id] = stored
                emit(Success(stored))
                return
            }
        }
        try {
            val reference = repository.catalogCollection.child("models").child(id)
            val models = repository.collectFromIndex(reference, Model::class.java)
            // Brand id and name are stamped onto the models only when the brand resolves;
            // otherwise the models keep the fields they were read with.
            val brand = repository.getBrand(id)
            if (brand != null) {
                for (model in models) {
                    model.brandId = brand.id
                    model.brandName = brand.name
                }
            }
            repository.modelCache[id] = models
            // If this write throws, markSynced is skipped and the catch emits Error. The memory
            // cache set just above still holds the list.
            repository.storage.dataStore.updateData(KeyedListFieldUpdate(id, models, null, 1) as CatalogUpdate)
            // The path is marked synced only after the cache and DataStore hold the list, so later
            // calls serve the cached copy until the path goes stale.
            repository.storage.markSynced(path)
            emit(Success(models))
        } catch (error: Throwable) {
            Logging.tag("CatalogRepository")
            Logging.e(error, "observeModels failed")
            repository.errorReporter.report(error)
            emit(Error(error.message ?: "Failed to load models"))
        }
    }

    private suspend fun FlowCollector<Any?>.observeSpecialLinks() {
        emit(Loading)
        val path = "special-links/$id"
        if (!repository.storage.isStale(path)) {
            val cached = repository.specialIndexCache[id]
            if (cached != null) {
                emit(Success(cached))
                return
            }
            val stored = IndexedFlow<List<Manual>>(repository.storage.dataStore.data, id, 2).first()
            if (stored != null && stored.isNotEmpty()) {
                repository.specialIndexCache[id] = stored
                emit(Success(stored))
                return
            }
        }
        try {
            // A missing node yields an empty Success. Nothing is cached or marked synced, so the
            // next call fetches again.
            val snapshot = repository.catalogCollection.child("specials-links").child(id).get().await()
            if (!snapshot.exists()) {
                emit(Success(emptyList<Manual>()))
                return
            }
            // Links are trimmed, blanks dropped and duplicates removed in first-seen order, so ["
            // x", "x", ""] becomes ["x"].
            val links = snapshot.children
                .mapNotNull { it.getValue(String::class.java)?.trim() }
                .filter { it.isNotEmpty() }
                .toSet()
                .toList()
            if (links.isEmpty()) {
                emit(Success(emptyList<Manual>()))
                return
            }
            val requests = links.map { it to true }
            // Running the resolver as the coroutineScope body means this call returns only after
            // any child coroutines it starts have finished. A failure there cancels the scope and
            // reaches the catch.
            val specials = coroutineScope(LinkResolver(8, requests, repository))
            repository.specialIndexCache[id] = specials
            repository.storage.dataStore.updateData(KeyedListFieldUpdate(id, specials, null, 2) as CatalogUpdate)
            repository.storage.markSynced(path)
            emit(Success(specials))
        } catch (error: Throwable) {
            Logging.tag("CatalogRepository")
            Logging.e(error, "observeSpecialLinks failed")
            repository.errorReporter.report(error)
            emit(Error(error.message ?: "Failed to resolve links"))
        }
    }

    /**
     * Same cache, DataStore and remote sequence as the models branch, keyed by category instead of
     * brand.
     */
    private suspend fun FlowCollector<Any?>.observeSpecials() {
        emit(Loading)
        val path = "specials/$id"
        if (!repository.storage.isStale(path)) {
            val cached = repository.specialCache[id]
            if (cached != null) {
                emit(Success(cached))
                return
            }
            val stored = IndexedFlow<List<Special>>(repository.storage.dataStore.data, id, 3).first()
            if (stored != null && stored.isNotEmpty()) {
                repository.specialCache[id] = stored
                emit(Success(stored))
                return
            }
        }
        try {
            val reference = repository.catalogCollection.child("specials").child(id)
            val specials = repository.collectFromIndex(reference, Special::class.java)
            // Category id and name are stamped onto the specials only when getCategory returns a
            // category.
            val category = repository.getCategory(id)
            if (category != null) {
                for (special in specials) {
                    special.categoryId = category.id
                    special.categoryName = category.name
                }
            }
            repository.specialCache[id] = specials
            repository.storage.dataStore.updateData(KeyedListFieldUpdate(id, specials, null, 3) as CatalogUpdate)
            repository.storage.markSynced(path)
            emit(Success(specials))
        } catch (error: Throwable) {
            Logging.tag("CatalogRepository")
            Logging.e(error, "observeSpecials failed")
            repository.errorReporter.report(error)
            // A null exception message is replaced by a fixed text, so the Error state always
            // carries a message.
            emit(Error(error.message ?: "Failed to load specials"))
        }
    }
}

/** A DataStore update block of the catalog, as the Java field updaters are typed. */
typealias CatalogUpdate = suspend (CatalogLocalData) -> CatalogLocalData
