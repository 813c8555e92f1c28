/* Stand-in for AdMob's LoadAdError: the AdError given to a failed load (the stand-in fails loads
 * only when MobileAds.setStubLoadFailure(true), with code 3 "No fill"). */
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    /** Stand-in constructor (the SDK's also takes a cause and ResponseInfo). */
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
