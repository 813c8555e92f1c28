package app.catalog.local

import com.pelnelia.manualsapp.data.remote.database.catalog.models.Manual
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so CatalogLocalData() is the empty catalog, and a field absent
 * from stored data decodes to its default.
 */
@Serializable
data class CatalogLocalData(
    val brands: List<BrandItem> = emptyList(),
    val models: Map<String, List<ModelItem>> = emptyMap(),
    val manuals: Map<String, List<ManualItem>> = emptyMap(),
    val categories: List<CategoryItem> = emptyList(),
    val specials: Map<String, List<SpecialItem>> = emptyMap(),
    val specialLinks: Map<String, List<SpecialLinkItem>> = emptyMap(),
    val manualsById: Map<String, Manual> = emptyMap(),
    val timestamps: Map<String, Long> = emptyMap(),
)
