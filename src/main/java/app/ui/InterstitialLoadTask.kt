/*
 * A suspending function object that starts an interstitial ad load for the activity with a fresh
 * request. The outcome arrives later through the callback object, which gets the controller, the
 * activity and both result lambdas.
 */
package app.ui

import android.app.Activity
import app.ads.InterstitialController
import app.ads.InterstitialLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Loads the interstitial; InterstitialLoadCallback shows it and reports through [onShown] / [onFailure]. */
class InterstitialLoadTask(
    val activity: Activity,
    val controller: InterstitialController,
    val onShown: () -> Unit,
    val onFailure: () -> Unit,
    val continuation: Continuation<*>?,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Returns as soon as the load is requested; it does not wait for the ad.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Each invoke builds a new request and a new callback, so each call starts a separate
        // load.
        InterstitialAd.load(
            activity,
            "ca-app-pub-0000000000000000/0000000001",
            AdRequest.Builder().build(),
            InterstitialLoadCallback(controller, activity, onFailure, onShown),
        )
    }
}
