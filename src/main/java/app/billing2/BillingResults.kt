package app.billing2

/** A Cloud Function's answer: accepted, with what it returned. */
data class Success(val value: Any?)

/** A Cloud Function's answer: refused, with the subscription's state where one is known. */
data class Failure(val state: SubscriptionState?)

/** What a subscription check found. */
enum class SubscriptionState { ACTIVE, EXPIRED, PAUSED, PAYMENT_PENDING, PENDING_UPGRADE, INVALID, ERROR }
