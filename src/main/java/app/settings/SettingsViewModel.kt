package app.settings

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
class SettingsViewModel @Inject constructor(
    private val configRepository: ConfigRepository,
    userRepository: UserCloudStore
): ViewModel() {

    /**
     * Starts with zero counts and no error until a new state is assigned.
     */
    val uiState = MutableStateFlow(SettingsViewState())

    init{
        viewModelScope.launch(
            context = Dispatchers.IO
        ){
        }
    }
}
