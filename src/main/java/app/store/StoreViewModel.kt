/*
 * Holds the store's state flow, which starts with no purchases and zero remaining ads. On creation
 * it starts collecting the user's purchases into that flow on Dispatchers.Default for as long as
 * viewModelScope lives.
 */
package app.store

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.ConfigRepository
import app.user.UserCloudStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class StoreViewModel @Inject constructor(
    val configRepository: ConfigRepository,
    val userRepository: UserCloudStore,
) : ViewModel() {
    val uiState: MutableStateFlow<StoreViewState>

    init {
        uiState = MutableStateFlow(StoreViewState(emptyList(), 0))
        viewModelScope.launch(Dispatchers.Default) { initStore(this@StoreViewModel) }
    }
}
