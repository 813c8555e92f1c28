/*
 * Reads the social links and support email from Remote Config at construction. It then loads the
 * user's manual counts once on the IO dispatcher and publishes them through uiState.
 */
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
import kotlinx.coroutines.tasks.await

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val configRepository: ConfigRepository,
    userRepository: UserCloudStore
): ViewModel() {

    /**
     * Holds all-zero counts until the load finishes; a failed load keeps the zeros and sets
     * errorMessage.
     */
    val uiState = MutableStateFlow(SettingsViewState())

    /** The about section's social links (TikTok, Facebook, Instagram, YouTube) from Remote Config. */
    val links = listOf("tiktok_url", "facebook_url", "instagram_url", "youtube_url")
        .map { configRepository.remoteConfig.getString(it) }
    val contactEmail: String = configRepository.remoteConfig.getString("support_email")

    init{
        viewModelScope.launch(
            context = Dispatchers.IO
        ){
            // The user's manuals (userData/userManuals) counted by their marks: favourite, viewed,
            // bought.
            uiState.value = runCatching {
                // Any null along the chain, such as a missing database, gives an empty list and
                // all counts 0. For example, three manuals with one isFavorite true and two having
                // lastView give counts of 1, 2 and 0.
                val manuals = userRepository.database?.child("userData")?.child("userManuals")?.get()?.await()?.children ?: emptyList()
                SettingsViewState(
                    favoriteManuals = manuals.count { it.child("isFavorite").getValue(Boolean::class.java) == true },
                    historyManuals = manuals.count { it.child("lastView").exists() },
                    purchasedManuals = manuals.count { it.child("isPurchase").getValue(Boolean::class.java) == true }
                )
            }.getOrElse { SettingsViewState(errorMessage = it.message) }
        }
    }
}
