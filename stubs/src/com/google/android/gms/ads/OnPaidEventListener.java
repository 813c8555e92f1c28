/* Stand-in for AdMob's OnPaidEventListener: told the (estimated) revenue of a shown ad. */
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
