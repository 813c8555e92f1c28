/*
 * Turns the ad SDK's full-screen events into app state and caller callbacks for two ad kinds. For
 * the interstitial, a shared AtomicBoolean lets only the first of dismissal or show failure clear
 * the controller's loading flag and run its callback. Showing the ad sets loading to true. For the
 * start-app ad, a BooleanRef records whether the ad was displayed. Dismissal and show failure both
 * clear the controller's ad and pass an outcome, together with the handled flag, to
 * AppOpenAdController.finishShow. Impressions and clicks are only logged.
 */
package app.ads

import timber.log.Timber

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

/**
 * Full-screen callbacks of a custom interstitial. [handled] makes sure that dismissal
 * and show failure are reported only once.
 */
class InterstitialCallback(
    private val controller: InterstitialController,
    private val handled: AtomicBoolean,
    private val onFailure: () -> Unit,
    private val onShown: () -> Unit
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        // compareAndSet succeeds once per handled flag, so a later dismissal or failure for the
        // same ad finds it true and does nothing.
        if (handled.compareAndSet(false, true)) {
            controller.loading.value = false
            onShown()
        }
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        if (handled.compareAndSet(false, true)) {
            controller.loading.value = false
            val logger = Timber.Forest
            // Timber's tag applies only to the next log call on this thread, so it is set right
            // before each log.
            logger.tag("CustomInterstitialAd")
            logger.e("Show failed(%s): %s", adError.code, adError.message)
            // The code and message are wrapped in a RuntimeException so they reach the error
            // reporter as one exception.
            controller.errorReporter.report(
                RuntimeException(
                    "CustomInterstitialAd show failed: ${adError.code} - ${adError.message}"
                )
            )
            onFailure()
        }
    }

    override fun onAdShowedFullScreenContent() {
        // Loading stays true while the ad is on screen and goes back to false on dismissal or show
        // failure.
        controller.loading.value = true
    }

    override fun onAdImpression() {
        val logger = Timber.Forest
        logger.tag("CustomInterstitialAd")
        logger.d("Impression")
    }

    override fun onAdClicked() {
        val logger = Timber.Forest
        logger.tag("CustomInterstitialAd")
        logger.d("Clicked")
    }
}

/**
 * Full-screen callbacks of the start-app ad. [shown] records whether the ad was displayed
 * before it was dismissed.
 */
class StartAppShowCallback(
    private val shown: Ref.BooleanRef,
    private val controller: AppOpenAdController,
    private val handled: AtomicBoolean,
    private val onResult: (Boolean) -> Unit
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        val logger = Timber.Forest
        logger.tag("StartAppAd")
        logger.d("Ad dismissed")
        controller.ad = null
        // shown.element is true only if onAdShowedFullScreenContent ran first, so a dismissal
        // without a display passes false.
        AppOpenAdController.finishShow(handled, controller, onResult, shown.element)
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        val logger = Timber.Forest
        logger.tag("StartAppAd")
        logger.e("Show failed(%s): %s", adError.code, adError.message)
        controller.errorReporter.report(
            RuntimeException(
                "StartAppAd show failed: ${adError.code} - ${adError.message}"
            )
        )
        // Cleared before finishing so the failed ad isn't kept in the controller.
        controller.ad = null
        // A show failure passes false whatever shown holds.
        AppOpenAdController.finishShow(handled, controller, onResult, false)
    }

    override fun onAdImpression() {
        val logger = Timber.Forest
        logger.tag("StartAppAd")
        logger.d("Ad impression")
    }

    override fun onAdShowedFullScreenContent() {
        val logger = Timber.Forest
        logger.tag("StartAppAd")
        logger.d("Ad showed")
        // Read on dismissal to report whether the ad was actually displayed.
        shown.element = true
    }
}
