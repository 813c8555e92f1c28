package app.manuals.ui

import com.pelnelia.manualsapp.data.remote.database.catalog.models.Brand
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Category

/** The home screen's state: loading, the brands and categories, or the load error's message. */
data class BrandsViewState(
    val isLoading: Boolean = true,
    val brands: List<Brand> = emptyList(),
    val categories: List<Category> = emptyList(),
    val message: String? = null,
)
