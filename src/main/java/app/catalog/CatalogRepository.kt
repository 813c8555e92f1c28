/*
 * Resolves catalog brands, categories, models and manuals from in-memory caches, a local
 * CacheStore and the Firebase Realtime Database under the "catalog" node. The brand, category and
 * model getters ask CacheStore.isStale whether cached data may answer the lookup, read the
 * database otherwise, and turn any failure into a logged, reported null. getManual layers
 * manualCache, the store and a two-step index read, fills in brand and model or category names,
 * then writes the result back to memory and storage and marks its key synced. fetchAs and
 * collectFromIndex perform one-shot database reads by suspending on the returned task.
 */
package app.catalog

import app.catalog.local.CacheStore
import app.config.ConfigRepository
import app.firebase.FirebaseClient
import com.google.firebase.database.DatabaseReference
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Brand
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Category
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Manual
import com.pelnelia.manualsapp.data.remote.database.catalog.models.ManualIndex
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Model
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Special
import com.pelnelia.manualsapp.data.remote.database.catalog.models.SpecialIndex
import kotlinx.coroutines.tasks.await
import timber.log.Timber
import java.util.Collections
import java.util.LinkedHashMap
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One shared instance, so the caches and the categories list are shared by every caller.
 */
@Singleton
class CatalogRepository @Inject constructor(
    val configRepository: ConfigRepository,
    val storage: CacheStore,
    firebaseClient: FirebaseClient
) {
    /**
     * Child path segments under the catalog node, also used to build store keys such as
     * "models/<brandId>" and "manual/<fullId>".
     */
    companion object {
        private const val TAG = "CatalogRepository"
        private const val CATALOG_ROOT = "catalog"
        private const val BRANDS_ROOT = "brands"
        private const val CATEGORIES_ROOT = "categories"
        private const val MODELS_ROOT = "models"
        private const val MANUALS_ROOT = "manuals"
        private const val SPECIALS_ROOT = "specials"
        private const val MANUAL_INDEX_ROOT = "manuals-index"
        private const val SPECIAL_INDEX_ROOT = "specials-index"
    }

    /**
     * Root reference from which every database path in this class is built.
     */
    val catalogCollection: DatabaseReference =
        firebaseClient.database.value.getReference(CATALOG_ROOT)
    val errorReporter = firebaseClient.errorReporter()
    /**
     * Searched by getCategory only while the categories key is not stale.
     */
    val categories = ArrayList<Category>()
    private val pendingLoads = LinkedHashMap<String, Any>()

    // Access-ordered LRU caches
    val brandCache =
        Collections.synchronizedMap<String, List<Brand>>(LruMap(64, 0.75f, true))
    val modelCache =
        Collections.synchronizedMap<String, List<Model>>(LruMap(128, 0.75f, true))
    val specialCache =
        Collections.synchronizedMap<String, List<Special>>(LruMap(256, 0.75f, true))
    val manualIndexCache =
        Collections.synchronizedMap<String, List<Manual>>(LruMap(64, 0.75f, true))
    val specialIndexCache =
        Collections.synchronizedMap<String, List<Manual>>(LruMap(64, 0.75f, true))
    /**
     * Keyed by the full manual id and filled only by getManual.
     */
    val manualCache =
        Collections.synchronizedMap<String, Manual>(LruMap(256, 0.75f, true))

    /**
     * Brand lists are cached under the single key "default", while staleness is tracked for the
     * whole brands root.
     */
    suspend fun getBrand(id: String): Brand? { return try {
        if (!storage.isStale(BRANDS_ROOT)) {
            // A cached brand list answers the lookup, found or not
            val brands = brandCache["default"]
            if (brands != null) return brands.firstOrNull { it.id == id }
        }
        // Reached when the cache has no list, or when isStale is true.
        fetchAs(catalogCollection.child(BRANDS_ROOT).child(id), Brand::class.java)
    } catch (t: Throwable) {
        // Any Throwable, including a database failure, ends here, so callers see null for both a
        // missing brand and a failed read.
        Timber.tag(TAG).e(t, "getBrand $id failed")
        errorReporter.recordException(t)
        null
    }
    }

    /**
     * Returns null both when a fresh in-memory list lacks the id and when the database read fails.
     */
    suspend fun getCategory(id: String): Category? = try {
        // While isStale is false, only the in-memory list is searched, with no database fallback.
        if (!storage.isStale(CATEGORIES_ROOT)) {
            categories.firstOrNull { it.id == id }
        } else {
            fetchAs(catalogCollection.child(CATEGORIES_ROOT).child(id), Category::class.java)
        }
    } catch (t: Throwable) {
        Timber.tag(TAG).e(t, "getCategory $id failed")
        errorReporter.recordException(t)
        null
    }

    /**
     * Staleness is tracked per brand as "models/<brandId>", matching modelCache being keyed by
     * brandId.
     */
    suspend fun getModel(brandId: String, modelId: String): Model? { return try {
        if (!storage.isStale("$MODELS_ROOT/$brandId")) {
            // A cached model list answers the lookup, found or not
            val models = modelCache[brandId]
            if (models != null) return models.firstOrNull { it.id == modelId }
        }
        fetchAs(
            catalogCollection.child(MODELS_ROOT).child(brandId).child(modelId),
            Model::class.java
        )
    } catch (t: Throwable) {
        Timber.tag(TAG).e(t, "getModel $brandId/$modelId failed")
        errorReporter.recordException(t)
        null
    }
    }

    /**
     * Lookup order is the memory cache, then storage (only while isStale is false for
     * "manual/<fullId>"), then the database. Unlike the getters above, database errors here reach
     * the caller.
     */
    suspend fun getManual(fullId: String, preferSpecial: Boolean): Manual? {
        // A memory hit is returned before any staleness check.
        manualCache[fullId]?.let { return it }
        val storageKey = "manual/$fullId"
        // Staleness is checked on the prefixed key, but the store read uses the bare fullId.
        val cached = if (!storage.isStale(storageKey)) {
            storage.awaitFirst(fullId)
        } else {
            null
        }
        if (cached != null) {
            manualCache[fullId] = cached
            return cached
        }
        val loaded: Manual? = when {
            // The special index is used only when asked and the id lacks "exclusive"; with
            // preferSpecial true and fullId "a-exclusive-7" the manual index branch runs instead.
            preferSpecial && !fullId.contains("exclusive") -> {
                val specialIndex =
                    fetchAs(
                        catalogCollection.child(SPECIAL_INDEX_ROOT).child(fullId),
                        SpecialIndex::class.java
                    ) ?: return null
                // A missing special leaves mapped null, so nothing is cached and null is returned.
                val exclusive =
                    fetchAs(
                        catalogCollection.child(SPECIALS_ROOT)
                            .child(specialIndex.categoryId)
                            .child(specialIndex.manualId),
                        Special::class.java
                    )
                val mapped = exclusive?.toManual()
                // The category's id and name are written into the brand fields; if the category
                // lookup yields null, those fields keep their mapped values.
                val category = getCategory(specialIndex.categoryId)
                if (category != null) {
                    mapped?.brandId = category.id
                    mapped?.brandName = category.name
                }
                mapped
            }

            else -> {
                val index =
                    fetchAs(
                        catalogCollection.child(MANUAL_INDEX_ROOT).child(fullId),
                        ManualIndex::class.java
                    ) ?: return null
                val manual = fetchAs(
                    catalogCollection.child(MANUALS_ROOT)
                        .child(index.brandId)
                        .child(index.modelId)
                        .child(index.manualId),
                    Manual::class.java
                )
                // Each of these lookups swallows its own errors and may return null.
                val brand = getBrand(index.brandId)
                val model = getModel(index.brandId, index.modelId)
                // Names are copied only when both lookups succeed; otherwise the manual keeps the
                // brand and model fields it was stored with.
                if (brand != null && model != null) {
                    manual?.brandId = brand.id
                    manual?.brandName = brand.name
                    manual?.modelId = model.id
                    manual?.modelName = model.name
                }
                manual
            }
        }
        // Writes to memory, then storage, then the sync mark happen only for a non-null result.
        return loaded?.also {
            manualCache[fullId] = it
            storage.putLoadedManual(
                fullId = fullId,
                manual = it
            )
            // Tracked under the same prefixed key that isStale checks above.
            storage.markSynced(storageKey)
        }
    }

    /**
     * getValue returns null when the node holds no data; read or conversion errors from await
     * propagate to the caller.
     */
    suspend fun <T : Any> fetchAs(
        node: DatabaseReference,
        type: Class<T>
    ): T? = node.get().await().getValue(type)

    // Maps every child of the node, skipping children without a value
    suspend fun <T : Any> collectFromIndex(
        index: DatabaseReference,
        type: Class<T>
    ): List<T> {
        // The whole node is read in one request, so every child is downloaded before decoding.
        val snapshot = index.get().await()
        return buildList {
            for (child in snapshot.children) {
                val decoded = child.getValue(type)
                if (decoded != null) add(decoded)
            }
        }
    }
}
