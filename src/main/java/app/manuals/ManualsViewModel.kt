/*
 * Holds the manuals screen for one brand, category and model, whose ids and display strings are
 * read once from the SavedStateHandle. UI code reads the read-only state, while other classes in
 * this module replace the whole value through the internal _state. computeAvailability sorts
 * manuals into kinds by name and type. observeUser pipes each user value through two callbacks.
 * onCleared stops the pending job and the PDF manager's work when the ViewModel is destroyed.
 */
package app.manuals

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.catalog.CatalogRepository
import app.config.ConfigRepository
import app.manuals.pdf.PdfManager
import app.manuals.ui2.ManualEntry
import app.manuals.ui2.ManualsAvailability
import com.pelnelia.manualsapp.data.remote.database.catalog.types.ManualType
import app.user.UserCloudStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.mapLatest

@HiltViewModel
class ManualsViewModel @Inject constructor(
    val catalogRepository: CatalogRepository,
    val configRepository: ConfigRepository,
    val pdfManager: PdfManager,
    savedStateHandle: SavedStateHandle,
    val userRepository: UserCloudStore
) : ViewModel() {
    /**
     * Only cancelled here in onCleared; a null job is skipped.
     */
    var job: Job? = null

    /**
     * A missing argument becomes an empty string rather than null, and the same holds for each
     * field below.
     */
    val brandId: String = savedStateHandle.get<String>("brandId").orEmpty()
    val brandName: String = savedStateHandle.get<String>("brandName").orEmpty()
    val categoryId: String = savedStateHandle.get<String>("categoryId").orEmpty()
    val categoryName: String = savedStateHandle.get<String>("categoryName").orEmpty()
    val categoryBgUrl: String = savedStateHandle.get<String>("categoryBgUrl").orEmpty()
    val modelId: String = savedStateHandle.get<String>("modelId").orEmpty()
    val modelName: String = savedStateHandle.get<String>("modelName").orEmpty()
    val modelImageUrl: String = savedStateHandle.get<String>("modelImageUrl").orEmpty()

    /**
     * Internal so the dispatch classes in this package can set loading and error states directly.
     */
    internal val _state = MutableStateFlow(ManualsViewState())
    val state: StateFlow<ManualsViewState> = _state

    /**
     * Each manual lands in exactly one kind, and the first match wins in the order Taller, Partes,
     * Usuario, then the Special type, then Otros. For example, "Manual de Taller y Partes" sets
     * only hasTaller.
     */
    fun computeAvailability(manuals: List<ManualEntry>): ManualsAvailability {
        var hasTaller = false
        var hasPartes = false
        var hasUsuario = false
        var hasOpcionales = false
        var hasOtros = false

        manuals.forEach { manual ->
            val name = manual.manual.name
            when {
                name.contains("Taller", ignoreCase = true) -> hasTaller = true
                name.contains("Partes", ignoreCase = true) -> hasPartes = true
                name.contains("Usuario", ignoreCase = true) -> hasUsuario = true
                manual.manual.type == ManualType.Special -> hasOpcionales = true
                else -> hasOtros = true
            }
        }

        // True when more than one kind of manual is present
        val hasSeveralKinds = listOf(hasTaller, hasPartes, hasUsuario, hasOpcionales, hasOtros).count { it } > 1

        // The first argument is true only when at least two kinds are present. For example,
        // [Taller, Usuario] counts 2 and gives true, while an empty list leaves every flag false.
        return ManualsAvailability(hasSeveralKinds, hasTaller, hasPartes, hasUsuario, hasOpcionales, hasOtros)
    }

    /**
     * Both stages use mapLatest, so when a new user value arrives, an unfinished transform or
     * onResult for the previous value is cancelled.
     */
    fun observeUser(transform: (Any?) -> Any?, onResult: (Any?) -> Any?): Flow<Any?> =
        userRepository.userState
            .mapLatest { user -> transform(user) }
            .mapLatest { result -> onResult(result) }

    /**
     * The cancelled flag is set first, then the active call and the PDF job are cancelled. The
     * safe calls skip any of these that were never started.
     */
    override fun onCleared() {
        super.onCleared()
        job?.cancel()
        pdfManager.cancelled.set(true)
        pdfManager.activeCall?.cancel()
        pdfManager.job?.cancel()
    }
}
