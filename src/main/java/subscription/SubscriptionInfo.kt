package subscription

import app.billing2.SubscriptionState

/** The result of a subscription check: what the check returned, and the subscription's state. */
data class SubscriptionInfo(val value: Any?, val state: SubscriptionState)
