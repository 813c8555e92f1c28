package app.catalog.local

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on the list stored under [key] in one map of each catalog: [index] 0 manuals, 1 models,
 * 2 special links and any other value specials.
 */
class EmitWrapper(
    private val downstream: FlowCollector<Any?>,
    private val key: String,
    private val index: Int
) : FlowCollector<CatalogLocalData> {
    override suspend fun emit(value: CatalogLocalData) {
        downstream.emit(
            when (index) {
                0 -> value.manuals[key]
                1 -> value.models[key]
                2 -> value.specialLinks[key]
                else -> value.specials[key]
            }
        )
    }
}
