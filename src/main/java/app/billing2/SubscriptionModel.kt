/*
 * Immutable record of a subscription id, its auto-renewing flag and two Long time values.
 */
package app.billing2

data class SubscriptionModel(
    val autoRenewing: Boolean,
    val dateLastCoins: Long,
    val expiryTimeMillis: Long,
    val subscriptionId: String
)
