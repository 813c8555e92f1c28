package app.ads

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

/**
 * Full-screen callbacks of a rewarded ad. [handled] makes sure that dismissal and show failure are
 * reported only once; on dismissal [onShown] learns whether the reward was earned.
 */
class RewardedCallback(
    private val controller: RewardedController,
    private val handled: AtomicBoolean,
    private val onFailure: () -> Unit,
    private val onShown: (Boolean) -> Unit,
    private val rewardEarned: AtomicBoolean,
) : FullScreenContentCallback() {

    override fun onAdShowedFullScreenContent() {
        controller.loading.value = true
    }

    override fun onAdDismissedFullScreenContent() {
        if (handled.compareAndSet(false, true)) {
            controller.loading.value = false
            onShown(rewardEarned.get())
        }
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        if (handled.compareAndSet(false, true)) {
            controller.loading.value = false
            Timber.tag("RewardedAd").e("Show failed(%s): %s", adError.code, adError.message)
            controller.errorReporter.report(
                RuntimeException("RewardedAd show failed: ${adError.code} - ${adError.message}")
            )
            onFailure()
        }
    }
}
