package app.models

import com.pelnelia.manualsapp.data.remote.database.catalog.models.Model

/**
 * The models screen's state: loading, the brand's models as shown, whether the brand has training
 * links, the brand they belong to ([selectedId]) and the load error's message.
 */
data class ModelsViewState(
    val isLoading: Boolean = true,
    val models: List<Model> = emptyList(),
    val hasTrainingLinks: Boolean = false,
    val selectedId: String = "",
    val error: String? = null,
)
