package billing

/** Whether the user's membership (the ad-free plan) is in force. */
enum class MembershipStatus { ACTIVE, INACTIVE }
