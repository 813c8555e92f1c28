/*
 * Immutable billing state whose defaults mean not ready, nothing pending and no products or
 * purchases loaded.
 */
package app.billing2

import com.android.billingclient.api.Purchase

data class BillingState(
    val isBillingReady: Boolean = false,
    val isPendingPurchases: Boolean = false,
    val oneTimeProducts: List<Product>? = null,
    val subscriptions: List<Product>? = null,
    val inAppPurchases: List<Purchase>? = null,
    val subsPurchases: List<Purchase>? = null
) {
    /**
     * Returns a changed copy, leaving every other field of the original as it was.
     */
    fun withBillingReady(ready: Boolean) = copy(isBillingReady = ready) }
