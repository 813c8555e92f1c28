package app.callbacks

import androidx.compose.runtime.MutableState

/** The app-open ad is gone: the overlay hides and the next request may come. */
class AdDismissCallback(
    val adVisibleState: MutableState<Boolean>,
    val adMessageState: MutableState<String>,
    val adRequestedState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        adVisibleState.value = false
        adMessageState.value = ""
        adRequestedState.value = false
    }
}
