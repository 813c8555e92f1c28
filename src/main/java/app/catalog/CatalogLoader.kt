/*
 * Runs as the body of a flow for the home screen's catalog lists, emitting Loading and then a
 * Success or an Error. While a path is fresh, the in-memory list and then the DataStore copy may
 * answer. When the path is stale, or both copies are empty, the database is read and the result
 * refreshes memory, the DataStore and the path's sync time.
 */
package app.catalog

import app.catalog.local.ListFieldUpdate
import app.catalog.local.StoredListFlow
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Brand
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Category
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import state.Error
import state.Loading
import state.Success
import timber.log.Timber as Logging

/**
 * Flow body of the home screen's catalog: [kind] 0 loads the brands, any other value the
 * categories, from memory, then the local DataStore, then the database.
 */
@Suppress("UNCHECKED_CAST")
class CatalogLoader(
    private val repository: CatalogRepository,
    private val kind: Int,
) : suspend (FlowCollector<Any?>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> collector.loadBrands()
            else -> collector.loadCategories()
        }
    }

    private suspend fun FlowCollector<Any?>.loadBrands() {
        emit(Loading)
        val path = "brands"
        // Cached copies are only served while the cache entry is not stale.
        if (!repository.storage.isStale(path)) {
            // Brands are cached under the single key default, so only one brand list is kept.
            val cached = repository.brandCache["default"]
            if (cached != null) {
                emit(Success(cached))
                return
            }
            // first() reads only the DataStore's current value. An empty list falls through to the
            // database read below.
            val stored = StoredListFlow<List<Brand>>(repository.storage.dataStore.data, 0).first()
            if (stored.isNotEmpty()) {
                repository.brandCache["default"] = stored
                emit(Success(stored))
                return
            }
        }
        try {
            val brands = repository.collectFromIndex(repository.catalogCollection.child(path), Brand::class.java)
            repository.brandCache["default"] = brands
            // The list is stored with index 0, matching the mode used by the read above.
            // markSynced then keeps isStale false for the next 24 hours.
            repository.storage.dataStore.updateData(ListFieldUpdate(brands, null, 0) as CatalogUpdate)
            repository.storage.markSynced(path)
            emit(Success(brands))
        } catch (error: Throwable) {
            // Timber.tag applies only to the next log call, so it must come just before e().
            Logging.tag("CatalogRepository")
            Logging.e(error, "loadBrands failed")
            repository.errorReporter.report(error)
            // A throwable without a message falls back to a fixed text.
            emit(Error(error.message ?: "Failed to load brands"))
        }
    }

    private suspend fun FlowCollector<Any?>.loadCategories() {
        emit(Loading)
        val path = "categories"
        if (!repository.storage.isStale(path)) {
            if (repository.categories.isNotEmpty()) {
                // toList hands out a copy, so a later clear and refill of categories does not
                // change a list already emitted.
                emit(Success(repository.categories.toList()))
                return
            }
            val stored = StoredListFlow<List<Category>>(repository.storage.dataStore.data, 1).first()
            if (stored.isNotEmpty()) {
                // categories was empty at the check above, so after addAll it holds just the
                // stored list.
                repository.categories.addAll(stored)
                emit(Success(stored))
                return
            }
        }
        try {
            val categories = repository.collectFromIndex(repository.catalogCollection.child(path), Category::class.java)
            // getCategory answers from this list while the categories are not stale.
            repository.categories.clear()
            repository.categories.addAll(categories)
            repository.storage.dataStore.updateData(ListFieldUpdate(categories, null, 1) as CatalogUpdate)
            repository.storage.markSynced(path)
            emit(Success(categories))
        } catch (error: Throwable) {
            Logging.tag("CatalogRepository")
            Logging.e(error, "loadCategories failed")
            repository.errorReporter.report(error)
            emit(Error(error.message ?: "Failed to load categories"))
        }
    }
}
