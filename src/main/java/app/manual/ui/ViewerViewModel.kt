package app.manual.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.catalog.CatalogRepository
import app.prefs.TextSizePreferences
import app.user.UserCloudStore
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

class ViewerViewModel(
    internal val translatorRepository: TranslatorRepository,
    internal val settingsRepository: TextSizePreferences,
    internal val userRepository: UserCloudStore,
    internal val textManager: TextManager,
    internal val catalogRepository: CatalogRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * A missing argument gives an empty id and isSpecial false.
     */
    val fullId: String = savedStateHandle["fullId"] ?: ""
    val isSpecial: Boolean = savedStateHandle["isSpecial"] ?: false

    val viewState = MutableStateFlow(ViewerViewState())

    // --- Translation ---
    internal var translationJob: Job? = null
    internal var translationStarted = false
    private var loadJob: Job? = null

    /**
     * Jobs in viewModelScope are cancelled by the framework; loadJob is cancelled here explicitly.
     */
    override fun onCleared() {
        super.onCleared()
        loadJob?.cancel()
    }

}
