package account

import app.billing2.SubscriptionModel
import billing.MembershipStatus
import app.billing2.SubscriptionState as SubscriptionStatus

/**
 * The signed-in user's account as the screens show it (built from the user's data by MainViewModel).
 * [subscriptionStatus] is the ad removal's (ACTIVE once bought: no ads), [membership] the
 * subscription (its plan; ACTIVE while in force: every manual opens and no ads).
 */
data class AccountInfo(
    val uid: String = "",
    val name: String = "",
    val email: String = "",
    val photoUrl: String = "",
    val isAnonymous: Boolean = false,
    val credits: Int = 0,
    val extraCredits: Int = 0,
    val subscriptionStatus: SubscriptionStatus? = null,
    val membership: Membership? = null,
    val startTime: Long = 0L,
    val endTime: Long = 0L,
)

/** The user's plan and whether it is in force. */
data class Membership(val plan: SubscriptionModel?, val status: MembershipStatus)
