package app.flow

import android.content.Context
import androidx.compose.runtime.MutableState
import app.cache.MessageHost

/**
 * What FreeCoinsAdAction does with the day's remaining ads: with some left the view-ad sheet
 * opens; with none the free-coins row is marked used up and the user is told so.
 */
class AdCallbackLambda(
    val messageHost: MessageHost,
    val context: Context,
    val visibleState: MutableState<Boolean>,
    val pendingState: MutableState<Boolean>,
    val kind: Int,
) : (Int) -> Unit {
    override fun invoke(remainingAds: Int) {
        if (remainingAds > 0) {
            visibleState.value = true
        } else {
            pendingState.value = true
            messageHost.show(context.getString(2131755486))
        }
    }
}
