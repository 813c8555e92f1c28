package app.state

import app.billing2.NetworkStatus
import subscription.SubscriptionInfo

/**
 * What the main screen's status messages (ui/status/StatusMessages.kt) read from a load: the
 * catalogue's manual count, whether the subscription check found it active, the connection and the
 * check itself.
 */
data class ScreenState(val count: Int, val result: Boolean?, val error: NetworkStatus?, val detail: SubscriptionInfo?)
