/*
 * Serves as a DisposableEffect body that ties one LifecycleStopResumeObserver, built from all the
 * passed states and the activity, to the owner's lifecycle while the effect stays in composition.
 * Each run of the effect builds and registers a new observer, and its dispose step removes exactly
 * that instance.
 */
package app.purchase

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleOwner
import com.pelnelia.manualsapp.ui.activity.main.MainActivity

class LifecycleEffect(
    val lifecycleOwner: LifecycleOwner,
    val loadingState: MutableState<Boolean>,
    val productDetailsState: MutableState<Boolean>,
    val purchaseState: MutableState<Boolean>,
    val reviewState: MutableState<Boolean>,
    val cooldownState: MutableState<Boolean>,
    val readyState: MutableState<Boolean>,
    val timeState: MutableState<Long>,
    val flagState: MutableIntState,
    val messageState: State<String>,
    val adState: State<Boolean>,
    val scaffoldState: State<Boolean>,
    val activity: MainActivity,
    val showAd: Boolean,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val observer =
            LifecycleStopResumeObserver(
                lifecycleOwner,
                loadingState,
                productDetailsState,
                purchaseState,
                reviewState,
                cooldownState,
                readyState,
                timeState,
                flagState,
                messageState,
                adState,
                scaffoldState,
                activity,
                showAd,
            )
        // Registering on a lifecycle that is already past CREATED immediately replays the events
        // up to its current state to the new observer.
        lifecycleOwner.lifecycle.addObserver(observer)
        return scope.onDispose {
            // Without removal, the observer would keep the captured states and activity alive and
            // keep reacting after the effect leaves.
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}
