/*
 * Receives the interstitial load result and releases the controller's load lock on either outcome.
 * On success it attaches show callbacks and revenue logging, then shows the ad on the given
 * activity. The handled flag created here is shared with InterstitialCallback, so dismissal and
 * show failure act once per ad.
 */
package app.ads

import timber.log.Timber

import android.app.Activity
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.util.concurrent.atomic.AtomicBoolean

class InterstitialLoadCallback(
    private val controller: InterstitialController,
    private val activity: Activity,
    private val onFailure: () -> Unit,
    private val onShown: () -> Unit
) : InterstitialAdLoadCallback() {

    override fun onAdLoaded(ad: InterstitialAd) {
        // Cleared first, so a later show call can start a new load even if showing this ad fails.
        controller.loadInProgress.set(false)
        // A fresh flag for each loaded ad, so one ad's dismissal can't silence another's.
        val handled = AtomicBoolean(false)
        ad.setFullScreenContentCallback(
            InterstitialCallback(controller, handled, onFailure, onShown)
        )
        ad.setOnPaidEventListener { adValue ->
            controller.analytics.logAdRevenue(adValue)
        }
        try {
            // A finishing or destroyed activity can't host the ad, so the caller is told it failed
            // and the ad is not shown.
            if (activity.isFinishing || activity.isDestroyed) {
                val logger = Timber.Forest
                logger.tag("CustomInterstitialAd")
                logger.w("Activity not valid to show ad")
                onFailure()
            } else {
                ad.show(activity)
            }
        } catch (t: Throwable) {
            val logger = Timber.Forest
            logger.tag("CustomInterstitialAd")
            logger.w(t, "show threw")
            controller.errorReporter.report(t)
            // This path calls onFailure directly rather than going through handled.
            onFailure()
        }
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        controller.loadInProgress.set(false)
        val logger = Timber.Forest
        logger.tag("CustomInterstitialAd")
        logger.e("Load failed(%s): %s", error.code, error.message)
        controller.errorReporter.report(
            RuntimeException(
                "CustomInterstitialAd load failed: ${error.code} - ${error.message}"
            )
        )
        onFailure()
    }
}
