/* Stand-in for AdMob's RewardItem: the reward a rewarded ad grants (the stand-in: 1 "reward"). */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
