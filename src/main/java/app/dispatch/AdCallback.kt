package app.dispatch

import android.app.Activity
import androidx.compose.runtime.MutableState

/** The rewarded ad has closed: the loading flag clears and, when the reward was earned, [action] runs. */
class AdCallback(
    private val action: () -> Unit,
    private val activity: Activity,
    private val loading: MutableState<Boolean>,
    private val kind: Int,
) : (Boolean) -> Unit {
    override fun invoke(rewarded: Boolean) {
        loading.value = false
        if (rewarded) action()
    }
}
