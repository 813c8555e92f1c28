package app.store

import A9.T_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.ConfigRepository
import app.user.UserCloudStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class StoreViewModel(
    val configRepository: ConfigRepository,
    val userRepository: UserCloudStore,
) : ViewModel() {
    val uiState: MutableStateFlow<StoreViewState>

    init {
        // Assigned before the launch below, so initStore always finds uiState set.
        uiState = MutableStateFlow(StoreViewState(emptyList(), 0))
        viewModelScope.launch(T_2.a) { initStore(this@StoreViewModel) }
    }
}
