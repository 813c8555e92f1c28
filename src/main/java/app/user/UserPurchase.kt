package app.user

/** A purchase of the user's node (purchases/{orderId}) as the purchase history lists it. */
data class UserPurchase(val orderId: String, val productId: String, val purchaseTime: Long)
