/*
 * Snapshot of billing readiness plus nullable one-time and subscription product lists.
 */
package app.billing2

data class BillingInfo(
    val isBillingReady: Boolean,
    val oneTimeProducts: List<Product>?,
    val subscriptions: List<Product>?
)
