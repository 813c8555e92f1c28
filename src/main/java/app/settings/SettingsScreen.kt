/*
 * Builds the settings screen: a title, a scrolling list with the account summary, about, storage
 * and quality sections, and a shortcut bar fixed beneath the list. Its state comes from a
 * Hilt-provided SettingsViewModel, whose uiState is collected here and read further down by
 * AccountSummary. Shortcut taps are translated from string-resource labels into Routes.
 */
package app.settings

import account.AccountInfo
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.coroutines.SettingsScreens
import com.pelnelia.manualsapp.R
import com.pelnelia.manualsapp.ui.navigation.Routes

@Composable
fun SettingsScreen(
    user: AccountInfo?,
    onCloseSession: () -> Unit,
    onDeleteAccount: () -> Unit,
    navigateTo: (Routes) -> Unit,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    // hiltViewModel returns the same instance across recompositions for the current
    // ViewModelStoreOwner, so the one-time load in its init is not repeated.
    val settingsViewModel: SettingsViewModel = hiltViewModel()
    // The State object itself is passed down, so this function never reads value and is not
    // recomposed when the counts change.
    val viewState = settingsViewModel.uiState.collectAsState()

    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            stringResource(R.string.menu_settings),
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(modifier = Modifier.height(8.dp))
        // weight(1f) lets the list take the leftover height, keeping the shortcut bar below
        // it.
        LazyColumn(modifier = Modifier.weight(1f)) {
            item {
                AccountSummary(
                    user = user,
                    context = context,
                    onCloseSession = onCloseSession,
                    onDeleteAccount = onDeleteAccount,
                    viewStateHolder = viewState
                )
            }
            item {
                val links = settingsViewModel.links
                // Indexes 0 to 3 rely on the view model building exactly four links, in TikTok,
                // Facebook, Instagram, YouTube order.
                SettingsScreens.AboutSection(
                    stringResource(R.string.share_app_text, context.packageName),
                    links[0], links[1], links[2], links[3],
                    settingsViewModel.contactEmail
                )
            }
            item { SettingsScreens.StorageSection() }
            item { SettingsScreens.QualitySection() }
        }
        // The bar hands over the label of the tapped shortcut.
        app.coroutines.SettingsShortcutBar(
            onBack = onBack,
            navigateTo = { label ->
                when (label) {
                    // Labels other than these five fall through the when and do nothing.
                    R.string.home -> navigateTo(Routes.Home)
                    R.string.favorites -> navigateTo(Routes.Favorites)
                    R.string.history -> navigateTo(Routes.History)
                    R.string.purchases -> navigateTo(Routes.Purchases)
                    R.string.store -> navigateTo(Routes.Store)
                }
            }
        )
    }
}
