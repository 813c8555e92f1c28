package app.ads

import timber.log.Timber

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

class StartAppLoadCallback(
    private val waiter: Waiter,
    private val onResult: (Boolean) -> Unit
) : AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAdLoaded(ad: AppOpenAd) {
        ad.setOnPaidEventListener { adValue ->
            waiter.analytics.logAdRevenue(adValue)
        }
        // The ad and its load time are stored before anyone is notified, so callbacks already see
        // waiter.ad.
        waiter.ad = ad
        waiter.lastLoadedAt.set(System.currentTimeMillis())
        onResult(true)
        // Waiting callers get the same result once; clearing stops them from running again.
        waiter.pending.forEach { it(true) }
        waiter.pending.clear()
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        val logger = Timber.Forest
        logger.tag("StartAppAd")
        logger.e("Load failed(%s): %s", error.code, error.message)
        waiter.errorReporter.report(
            RuntimeException("StartAppAd load failed: ${error.code} - ${error.message}")
        )
        waiter.ad = null
        onResult(false)
        waiter.pending.forEach { it(false) }
        waiter.pending.clear()
    }
}
