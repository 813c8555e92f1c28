/*
 * Holds the whole local catalog cache as one immutable snapshot that is stored and loaded as a
 * unit. Its lists and String-keyed maps hold the catalog models.
 */
package app.catalog.local

import com.pelnelia.manualsapp.data.remote.database.catalog.models.Brand
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Category
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Manual
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Model
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Special
import kotlinx.serialization.Serializable

/**
 * Every property defaults to empty, so CatalogLocalData() gives the serializer's fallback value,
 * and a stored record that lacks a property still decodes.
 */
@Serializable
data class CatalogLocalData(
    @JvmField val brands: List<Brand> = emptyList(),
    @JvmField val models: Map<String, List<Model>> = emptyMap(),
    @JvmField val manuals: Map<String, List<Manual>> = emptyMap(),
    @JvmField val categories: List<Category> = emptyList(),
    @JvmField val specials: Map<String, List<Special>> = emptyMap(),
    @JvmField val specialLinks: Map<String, List<Manual>> = emptyMap(),
    @JvmField val manualsById: Map<String, Manual> = emptyMap(),
    @JvmField val timestamps: Map<String, Long> = emptyMap(),
)
