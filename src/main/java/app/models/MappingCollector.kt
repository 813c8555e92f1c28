@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.models

import androidx.datastore.core.Data
import androidx.datastore.core.Final
import androidx.datastore.core.ReadException
import androidx.datastore.core.State
import androidx.datastore.core.UnInitialized
import app.catalog.local.CatalogLocalData
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Model
import kotlinx.coroutines.flow.FlowCollector

// Passes on only results that carry a key
fun MappingCollector(
    searchLocalCatalog: FlowCollector<Pair<String?, List<Brand>>>
) = FlowCollector<Pair<String?, List<Brand>>> { value ->
    if (value.first != null) {
        // Pairs with a null first value are dropped, not forwarded.
        searchLocalCatalog.emit(value)
    }
}

// Unwraps DataStore states into their values
fun <T> DataStoreStateCollector(
    downstream: FlowCollector<T>
) = FlowCollector<State<T>> { state ->
    when (state) {
        is ReadException -> throw state.readException
        is Data -> downstream.emit(state.value)
        is Final, is UnInitialized -> error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
    }
}

/**
 * Forwards every upstream value's brands, including repeats of an unchanged list.
 */
fun BrandListCollector(
    downstream: FlowCollector<List<Brand>>
) = FlowCollector<CatalogLocalData> { data ->
    downstream.emit(data.brands)
}

/**
 * Forwards every upstream value's models, with no de-duplication.
 */
fun ModelListCollector(
    downstream: FlowCollector<List<Model>>
) = FlowCollector<CatalogLocalData> { data ->
    downstream.emit(data.models)
}
