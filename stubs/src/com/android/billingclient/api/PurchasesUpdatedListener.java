/* Stand-in for Play Billing's PurchasesUpdatedListener: told the outcome of a purchase flow. */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    /** purchases is null when nothing was bought (e.g. USER_CANCELED). */
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
