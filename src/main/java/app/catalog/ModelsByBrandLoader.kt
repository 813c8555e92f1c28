package app.catalog

import app.catalog.local.IndexedFlow
import app.catalog.local.KeyedListFieldUpdate
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Model
import kotlinx.coroutines.flow.first

// Loads the models of every brand in the given brand ID list
// Brand -> Models
class ModelsByBrandLoader(
    private val brandIds: List<String>,
    private val sourceRepository: CatalogRepository
) {
    /**
     * Brands load one at a time; results keep brandIds order, and a repeated ID adds its models
     * twice.
     */
    suspend fun load(): List<Model> {
        /*
        Step 1: Load models grouped by brand
        - Build the storage path
        - Try cache
        - Try local DB
        - Fetch from remote
        - Attach brand info
        - Store (cache + DB)
        */
        val groupedModels = brandIds.map { brandId ->
            val path = "models/$brandId"

            // Cache check
            if (!sourceRepository.storage.isStale(path)) {
                sourceRepository.modelCache[brandId]?.let {
                    // Labelled return yields this brand's list to map; load() keeps running.
                    return@map it
                }

                // An empty DB list counts as a miss and falls through to the remote fetch.
                IndexedFlow<List<Model>>(sourceRepository.storage.dataStore.data, brandId, 1)
                    .first()
                    ?.takeIf { it.isNotEmpty() }
                    ?.let {
                        sourceRepository.modelCache[brandId] = it
                        return@map it
                    }
            }

            // Fetch from remote
            val models = sourceRepository.collectFromIndex(
                sourceRepository
                    .catalogCollection
                    .child("models")
                    .child(brandId),
                Model::class.java
            )

            // Enrich with brand metadata
            sourceRepository.getBrand(brandId)?.let { brand ->
                models.forEach {
                    // Set only when getBrand finds the brand.
                    it.brandId = brand.id
                    it.brandName = brand.name
                }
            }

            // Persist
            sourceRepository.modelCache[brandId] = models
            sourceRepository.storage.dataStore.updateData(
                KeyedListFieldUpdate(brandId, models, null, 1) as CatalogUpdate
            )
            // Marked after the DB update returns, so a failed write leaves the path unmarked.
            sourceRepository.storage.markSynced(path)

            return@map models
        }

        /*
        Step 2: Flatten
        - models grouped by brand. now just join them all
        */
        return groupedModels.flatMap { it }
    }
}
