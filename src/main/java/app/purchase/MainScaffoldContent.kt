/*
 * Draws the main screen inside the scaffold padding and reads MainUiState from the holder on every
 * recomposition. The branches write adShowingState and adMessageState directly, and the last step
 * of the same Box reads them back to decide whether AdOverlay covers the content. In the ready
 * branch, action objects are created under remember and handed to StartupDialogs, the navigation
 * Host and the footer. Their identity therefore only changes when their keys change.
 */
package app.purchase

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.actions.LaunchAction
import app.callbacks.DeleteAccountAction
import app.components.UpdateRequiredScreen
import app.dialogs.StartupDialogs
import app.footer.ScreenFooter
import app.overlay.AdOverlay
import app.prompts.PromptAction
import com.pelnelia.manualsapp.R
import com.pelnelia.manualsapp.ui.activity.main.MainActivity
import com.pelnelia.manualsapp.ui.activity.main.MainViewModel
import com.pelnelia.manualsapp.ui.navigation.Host
import kotlinx.coroutines.CoroutineScope

/**
 * Scaffold body with three branches: loading, ready and error. Loading and error both raise the
 * overlay through the shared ad states; ready takes it down.
 */
class MainScaffoldContent(
    val activity: MainActivity,
    val context: Context,
    val coroutineScope: CoroutineScope,
    val viewModel: MainViewModel,
    val drawerState: MutableState<Boolean>,
    val purchaseFlowState: MutableState<Boolean>,
    val navController: NavHostController,
    val uiStateHolder: State<MainUiState>,
    val adShowingState: MutableState<Boolean>,
    val adMessageState: MutableState<String>,
    val updateRequiredState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        Box(modifier = Modifier.padding(paddingValues).padding(horizontal = 8.dp, vertical = 8.dp)) {
            val mainUiState = uiStateHolder.value
            if (mainUiState.isLoading) {
                // These writes happen during composition, so every recomposition in the loading
                // state sets them again; stringResource resolves the message for the current
                // configuration.
                MainActivity.setBooleanValue(adShowingState, true)
                adMessageState.value = stringResource(R.string.app_loading)
            } else if (mainUiState.error == null) {
                // Reaching the ready state takes down the loading or error overlay, once.
                LaunchedEffect(Unit) {
                    MainActivity.setBooleanValue(adShowingState, false)
                    adMessageState.value = ""
                }
                // While an update is required, only the update screen is shown. Dialogs,
                // navigation host and footer are skipped.
                if (MainActivity.readBooleanState(updateRequiredState)) {
                    // Keyed on activity, so the same object is passed down on each recomposition
                    // until the activity instance changes.
                    val onUpdate = remember(activity) { ActivityAction(activity, 0) }
                    UpdateRequiredScreen(onUpdate)
                } else {
                    val details = mainUiState.details
                    // A null purchased value counts as not purchased.
                    val purchased = mainUiState.purchased == true
                    val onLaunch = remember(coroutineScope, viewModel) { LaunchAction(27, coroutineScope, viewModel) }
                    val onPrompt =
                        remember(drawerState, purchaseFlowState, viewModel, activity) {
                            PromptAction(viewModel, activity, adShowingState, adMessageState, drawerState, purchaseFlowState)
                        }
                    val onDialogAction = remember(activity) { ActivityAction(activity, 1) }
                    StartupDialogs(context, details, purchased, activity.notificationPermissionLauncher, onLaunch, onPrompt, onDialogAction)
                    // Argument order selects behavior here: (viewModel, activity) builds the
                    // purchase kind of PurchaseAndReviewHandler and the exit kind of
                    // ExitOrReviewAction.
                    val purchaseHandler = remember(viewModel, activity) { PurchaseAndReviewHandler(viewModel, activity) }
                    val exitAction = remember(viewModel, activity) { ExitOrReviewAction(viewModel, activity) }
                    val deleteAccountAction = remember(coroutineScope, viewModel, activity) { DeleteAccountAction(coroutineScope, viewModel, activity) }
                    val hostAction = remember(activity) { ActivityAction(activity, 2) }
                    Host(
                        navController,
                        mainUiState.details,
                        mainUiState.billing,
                        purchaseHandler,
                        exitAction,
                        deleteAccountAction,
                        hostAction,
                    )
                    ScreenFooter(null)
                }
            } else {
                MainActivity.setBooleanValue(adShowingState, true)
                adMessageState.value = mainUiState.error ?: "Load error."
            }
            // Box stacks later children above earlier ones, so the overlay covers the content. An
            // empty message suppresses it even when the flag is true, as after the ready branch
            // clears the message.
            if (adShowingState.value && adMessageState.value.length > 0) {
                AdOverlay(adMessageState.value)
            }
        }
    }
}
