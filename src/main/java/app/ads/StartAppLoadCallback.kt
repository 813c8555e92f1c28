/*
 * Stores a loaded start-app ad and its load time in AppOpenAdController. It then reports the
 * outcome to the requester and to each callback queued in pending, and empties the queue
 * afterwards.
 */
package app.ads

import timber.log.Timber

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

class StartAppLoadCallback(
    private val controller: AppOpenAdController,
    private val onResult: (Boolean) -> Unit
) : AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAdLoaded(ad: AppOpenAd) {
        ad.setOnPaidEventListener { adValue ->
            controller.analytics.logAdRevenue(adValue)
        }
        // The ad and its load time are stored before anyone is notified, so callbacks already see
        // controller.ad.
        controller.ad = ad
        controller.lastLoadedAt.set(System.currentTimeMillis())
        // The requester is told first, then each waiting callback in queue order. With two
        // callbacks queued, both get the same true.
        onResult(true)
        controller.pending.forEach { it(true) }
        controller.pending.clear()
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        val logger = Timber.Forest
        logger.tag("StartAppAd")
        logger.e("Load failed(%s): %s", error.code, error.message)
        controller.errorReporter.report(
            RuntimeException("StartAppAd load failed: ${error.code} - ${error.message}")
        )
        // Failure clears any stored ad, so none is left after a failed load.
        controller.ad = null
        onResult(false)
        controller.pending.forEach { it(false) }
        controller.pending.clear()
    }
}
