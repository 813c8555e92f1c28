package billing

/** Whether the user's membership (the subscription) is in force. */
enum class MembershipStatus { ACTIVE, INACTIVE }
