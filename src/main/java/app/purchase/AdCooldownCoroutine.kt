/*
 * Eight seconds after launch, resets a still-pending ad request by hiding the overlay, emptying
 * its message and clearing the request flag, so later requests can pass.
 */
package app.purchase

import androidx.compose.runtime.MutableState
import com.pelnelia.manualsapp.ui.activity.main.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class AdCooldownCoroutine(
    val adRequestedState: MutableState<Boolean>,
    val adVisibleState: MutableState<Boolean>,
    val adMessageState: MutableState<String>,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    // Every kind runs the same delayed reset
    override suspend fun invoke(scope: CoroutineScope) {
        delay(8000L)
        // When the flag was already cleared elsewhere, the reset is skipped.
        if (adRequestedState.value) {
            MainActivity.setBooleanValue(adVisibleState, false)
            adMessageState.value = ""
            adRequestedState.value = false
        }
    }
}
