/*
 * Starts a rewarded ad load on the main thread and hands the result to RewardedLoadCallback.
 * loadInProgress allows only one load at a time, and that callback clears it on either outcome.
 */
package app.ads

import app.analytics.AnalyticsLogger
import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import app.firebase.FirebaseClient
import javax.inject.Inject
import javax.inject.Singleton
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@Singleton
class RewardedController @Inject constructor(
    val analytics: AnalyticsLogger,
    firebaseClient: FirebaseClient
) {
    val errorReporter = firebaseClient.errorReporter()
    val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())
    val loading = MutableStateFlow(false)
    val loadInProgress = AtomicBoolean(false)

    /** Loads a rewarded ad and shows it on [activity]; does nothing while a load is running. */
    fun showAd(activity: Activity, onFailure: () -> Unit, onShown: (Boolean) -> Unit) {
        // A second call made while a load is running returns at once, and its callbacks are never
        // invoked.
        if (!loadInProgress.compareAndSet(false, true)) {
            return
        }
        scope.launch {
            // Main.immediate runs this block without delay when the caller is already on the main
            // thread. load returns at once and reports later through the callback.
            RewardedAd.load(
                activity,
                "ca-app-pub-0000000000000000/0000000000",
                AdRequest.Builder().build(),
                RewardedLoadCallback(this@RewardedController, activity, onFailure, onShown)
            )
        }
    }
}
