/*
 * Receives the rewarded ad load result and, on success, attaches show callbacks and revenue
 * logging, then shows the ad on the activity. Two flags created for each ad are shared with
 * RewardedCallback. One is handled. The other is rewardEarned, which the reward listener sets when
 * the user earns the reward. A load failure, an unusable activity or an exception from show each
 * ends in onFailure.
 */
package app.ads

import timber.log.Timber

import android.app.Activity
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import java.util.concurrent.atomic.AtomicBoolean

class RewardedLoadCallback(
    private val controller: RewardedController,
    private val activity: Activity,
    private val onFailure: () -> Unit,
    private val onShown: (Boolean) -> Unit
) : RewardedAdLoadCallback() {

    override fun onAdLoaded(ad: RewardedAd) {
        // Released on both load outcomes, before showing, so an exception from show can't leave
        // RewardedController.showAd blocked.
        controller.loadInProgress.set(false)
        val handled = AtomicBoolean(false)
        // Starts false, and only the OnUserEarnedRewardListener passed to show sets it to true.
        val rewardEarned = AtomicBoolean(false)
        ad.setFullScreenContentCallback(
            RewardedCallback(controller, handled, onFailure, onShown, rewardEarned)
        )
        ad.setOnPaidEventListener { adValue ->
            controller.analytics.logAdRevenue(adValue)
        }
        try {
            // Checked before show because a finishing or destroyed activity can't display the ad.
            if (activity.isFinishing || activity.isDestroyed) {
                val logger = Timber.Forest
                logger.tag("RewardedAd")
                logger.w("Activity not valid to show ad")
                onFailure()
            } else {
                ad.show(activity, OnUserEarnedRewardListener { rewardEarned.set(true) })
            }
        } catch (t: Throwable) {
            val logger = Timber.Forest
            logger.tag("RewardedAd")
            logger.w(t, "show threw")
            // The throwable is reported as it is, while load failures are wrapped in a
            // RuntimeException with code and message.
            controller.errorReporter.report(t)
            onFailure()
        }
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        // Cleared on failure too, so the next showAd call can load again.
        controller.loadInProgress.set(false)
        val logger = Timber.Forest
        logger.tag("RewardedAd")
        logger.e("Load failed(%s): %s", error.code, error.message)
        controller.errorReporter.report(
            RuntimeException(
                "RewardedAd load failed: ${error.code} - ${error.message}"
            )
        )
        onFailure()
    }
}
