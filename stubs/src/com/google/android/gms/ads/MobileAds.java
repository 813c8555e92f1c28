/* Stand-in for AdMob's MobileAds: initialization completes at once with one ready adapter.
 * Test-only switch: MobileAds.setStubLoadFailure(true) makes every later ad load fail with
 * LoadAdError code 3 "No fill" (false, the default, makes loads succeed). */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import java.util.Collections;
import java.util.Map;

public class MobileAds {
    private static volatile InitializationStatus status;
    private static volatile boolean stubLoadFailure;

    private MobileAds() {}

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        AdapterStatus ready = new AdapterStatus() {
            @Override public State getInitializationState() { return State.READY; }
            @Override public String getDescription() { return "Stand-in adapter"; }
            @Override public int getLatency() { return 0; }
        };
        Map<String, AdapterStatus> map =
                Collections.singletonMap("com.google.android.gms.ads.MobileAds", ready);
        InitializationStatus done = () -> map;
        status = done;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(done));
        }
    }

    /** Like the SDK, this throws IllegalStateException before initialize has been called. */
    public static InitializationStatus getInitializationStatus() {
        InitializationStatus s = status;
        if (s == null) {
            throw new IllegalStateException(
                    "MobileAds.initialize() must be called prior to getting initialization status.");
        }
        return s;
    }

    /** Stand-in only (tests): makes ad loads fail with "No fill" while true. */
    public static void setStubLoadFailure(boolean fail) {
        stubLoadFailure = fail;
    }

    /** Stand-in only: read by the ad classes' load methods. */
    public static boolean isStubLoadFailure() {
        return stubLoadFailure;
    }
}
