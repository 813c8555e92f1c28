package app.settings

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
import app.R
import app.coroutines.SettingsScreens
import app.model.UserProfile

@Composable
fun SettingsScreen(
    user: UserProfile?,
    onCloseSession: () -> Unit,
    onDeleteAccount: () -> Unit,
    navigateTo: (String) -> Unit,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    // Obtains a SettingsViewModel through Hilt for the current view-model owner.
    val settingsViewModel: SettingsViewModel = hiltViewModel()
    // The State itself is passed down, so the value is read in the child composable.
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
        // weight(1f) lets the list take the leftover height, keeping SettingsScreens.content below
        // it.
        LazyColumn(modifier = Modifier.weight(1f)) {
            // A single item holds the whole account section.
            item {
                SettingsContentLambda(
                    user = user,
                    context = context,
                    onCloseSession = onCloseSession,
                    onDeleteAccount = onDeleteAccount,
                    viewStateHolder = viewState
                )
            }
        }
        SettingsScreens.content(
            onBack = onBack,
            navigateTo = navigateTo
        )
    }
}
