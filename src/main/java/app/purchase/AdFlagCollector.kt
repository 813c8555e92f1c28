/*
 * Reacts to each emitted Boolean by hiding the ad overlay on false, or on true by starting an ad
 * show through activity.startAppAd with a loading message. Nothing happens while ads are disabled,
 * already shown or loading. A true is also dropped while a request is pending or when the last
 * show was under a minute ago. Each accepted request launches an AdCooldownCoroutine that clears
 * the pending state after eight seconds.
 */
package app.purchase

import android.os.SystemClock
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.callbacks.AdDismissCallback
import com.pelnelia.manualsapp.R
import com.pelnelia.manualsapp.ui.activity.main.MainActivity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class AdFlagCollector(
    val lifecycleOwner: LifecycleOwner,
    val lastShownTime: MutableState<Long>,
    val adShownState: MutableState<Boolean>,
    val adLoadingState: MutableState<Boolean>,
    val adVisibleState: MutableState<Boolean>,
    val adMessageState: MutableState<String>,
    val adRequestedState: MutableState<Boolean>,
    val timeState: MutableState<Long>,
    val scaffoldState: MutableIntState,
    val startAdCallback: State<Boolean>,
    val callbackState: State<Boolean>,
    val errorState: State<Boolean>,
    val activity: MainActivity,
    val adEnabled: Boolean,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!adEnabled || MainActivity.readBooleanState(adShownState) || adLoadingState.value) {
            return
        }
        if (!value) {
            MainActivity.setBooleanValue(adVisibleState, false)
            adMessageState.value = ""
            return
        }
        // Show at most one ad per minute
        if (adRequestedState.value || SystemClock.elapsedRealtime() - lastShownTime.value <= 60000L) {
            // With lastShownTime 100000 and elapsedRealtime 160000 the gap is exactly 60000, so
            // this still returns.
            return
        }
        // The flag is set before show, so repeated true values arriving meanwhile stop at the
        // check above.
        adRequestedState.value = true
        MainActivity.setBooleanValue(adVisibleState, true)
        adMessageState.value = activity.getString(R.string.ad_loading)
        activity.startAppAd.show(
            activity,
            AdShowCallback(startAdCallback, callbackState, errorState, lastShownTime, timeState, 0),
            AdDismissCallback(adVisibleState, adMessageState, adRequestedState),
        )
        lifecycleOwner.lifecycleScope.launch(block = AdCooldownCoroutine(adRequestedState, adVisibleState, adMessageState, 0))
    }
}
