package app.user

import android.net.Uri
import app.billing2.SubscriptionState
import subscription.SubscriptionInfo

/** The user's data as UserDataLoader reads it from the user's node. */
data class UserInfo(
    val userBan: Boolean,
    val userIdValid: Boolean,
    val userVerified: Boolean,
    val userId: String,
    val email: String,
    val userName: String,
    val userImg: Uri,
    val userCoins: Int,
    val userOpenApp: Int,
    val freeCoinsCount: Int,
    val freeCoinsLastUpdate: Long,
    val lastConnection: Long,
    val hasSubscription: SubscriptionInfo?,
    val hasAdBlock: SubscriptionState?,
)

/** A manual in the user's list: favourite, purchased or read. */
data class UserManual(
    val id: String,
    val brandName: String,
    val modelName: String,
    val manualName: String,
    val lastPage: Int,
    val lastView: Long,
    val isFavorite: Boolean,
    val isPurchase: Boolean,
)
