package app.models

import app.catalog.local.CatalogLocalData
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Brand
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector chosen by [variant]: 0 passes on only results that carry a key, 2 the brands and
 * 3 the categories of each stored catalog.
 */
@Suppress("UNCHECKED_CAST")
class MappingCollector(
    private val downstream: FlowCollector<Any?>,
    private val variant: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (variant) {
            0 -> {
                val keyed = value as Pair<String?, List<Brand>>
                if (keyed.first != null) {
                    // Pairs with a null first value are dropped, not forwarded.
                    downstream.emit(keyed)
                }
            }
            // Forwards every upstream value's brands, including repeats of an unchanged list.
            2 -> downstream.emit((value as CatalogLocalData).brands)
            // Forwards every upstream value's categories, with no de-duplication.
            else -> downstream.emit((value as CatalogLocalData).categories)
        }
    }
}
