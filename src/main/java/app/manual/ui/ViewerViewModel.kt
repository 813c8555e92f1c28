/*
 * Holds the viewer screen's state and the repositories that the loader reads. The manual id and
 * special flag come from the navigation route in the saved state. Loading starts through
 * loadManual in viewModelScope, and results arrive in the single viewState flow. loadJob is
 * cancelled on back press during loading and when the view model is cleared.
 */
package app.manual.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.catalog.CatalogRepository
import app.prefs.TextSizePreferences
import app.user.UserCloudStore
import com.pelnelia.manualsapp.ui.navigation.Routes
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import textcache.TextManager
import translation.TranslatorRepository

@HiltViewModel
class ViewerViewModel @Inject constructor(
    @JvmField internal val translatorRepository: TranslatorRepository,
    @JvmField internal val settingsRepository: TextSizePreferences,
    @JvmField internal val userRepository: UserCloudStore,
    @JvmField internal val textManager: TextManager,
    @JvmField internal val catalogRepository: CatalogRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    private val route = savedStateHandle.toRoute<Routes.Viewer>()
    @JvmField val fullId: String = route.fullId
    @JvmField val isSpecial: Boolean = route.isSpecial

    /**
     * Starts in the loading state and is replaced or updated by the loader.
     */
    @JvmField val viewState = MutableStateFlow(ViewerViewState())

    // --- Translation ---
    internal var translationJob: Job? = null
    /**
     * When true, the loader skips the language check and translation entirely.
     */
    internal var translationStarted = false
    @JvmField var loadJob: Job? = null

    /** Starts loading the manual (LoadManualCoroutine kind 0). */
    @Suppress("UNCHECKED_CAST")
    fun loadManual() {
        viewModelScope.launch(block = LoadManualCoroutine(this, null, 0) as suspend CoroutineScope.() -> Unit)
    }

    /** Leaving the viewer stops a load that is still running. */
    fun onBackPressed(state: ViewerViewState) {
        // Once loading has finished, back press cancels nothing. A null job is a no-op.
        if (state.isLoading) loadJob?.cancel()
    }

    override fun onCleared() {
        super.onCleared()
        loadJob?.cancel()
    }

}
