/*
 * Serves as a no-argument callback that hides the startup overlay. Of the six values it is built
 * with, invoke reads only the overlay flag and the message state.
 */
package app.prompts

import androidx.compose.runtime.MutableState
import com.pelnelia.manualsapp.ui.activity.main.MainActivity
import com.pelnelia.manualsapp.ui.activity.main.MainViewModel

/** Closes the startup prompt: the overlay and its message go. */
class PromptAction(
    val viewModel: MainViewModel,
    val activity: MainActivity,
    val adShowingState: MutableState<Boolean>,
    val adMessageState: MutableState<String>,
    val drawerState: MutableState<Boolean>,
    val purchaseFlowState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The flag is changed through MainActivity.setBooleanValue, while the message is written
        // to its state directly.
        MainActivity.setBooleanValue(adShowingState, false)
        adMessageState.value = ""
    }
}
