/* Stand-in for AdMob's RewardedAd: loads and shows as StubFullScreenAd says; the reward (1
 * "reward") is reported as earned. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StubFullScreenAd;

public class RewardedAd extends StubFullScreenAd {
    RewardedAd() {}

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            RewardedAdLoadCallback loadCallback) {
        deliverLoad(loadCallback, RewardedAd::new);
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        // The SDK reports the amount and type set for the ad unit; this stub fixes them.
        present(rewardListener == null ? null : () -> rewardListener.onUserEarnedReward(new RewardItem() {
            @Override public int getAmount() { return 1; }
            @Override public String getType() { return "reward"; }
        }));
    }
}
