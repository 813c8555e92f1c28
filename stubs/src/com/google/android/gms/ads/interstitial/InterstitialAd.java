/* Stand-in for AdMob's InterstitialAd: loads and shows as StubFullScreenAd says. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StubFullScreenAd;

public class InterstitialAd extends StubFullScreenAd {
    InterstitialAd() {}

    /**
     * This stub ignores the context, ad unit id and request, which the SDK uses.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            InterstitialAdLoadCallback loadCallback) {
        deliverLoad(loadCallback, InterstitialAd::new);
    }

    public void show(Activity activity) {
        present(null);
    }
}
