/* Stand-in for AdMob's RewardedAdLoadCallback: told whether a rewarded ad loaded. */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {}
