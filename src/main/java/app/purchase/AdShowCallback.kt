package app.purchase

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/** The app-open ad's show result: a shown ad starts the minute in which no other is shown. */
class AdShowCallback(
    val startAdCallback: State<Boolean>,
    val callbackState: State<Boolean>,
    val errorState: State<Boolean>,
    val lastShownTime: MutableState<Long>,
    val timeState: MutableState<Long>,
    val kind: Int,
) : (Boolean) -> Unit {
    override fun invoke(shown: Boolean) {
        if (shown) lastShownTime.value = SystemClock.elapsedRealtime()
    }
}
