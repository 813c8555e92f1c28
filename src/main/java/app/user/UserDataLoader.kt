/*
 * Turns one database snapshot of a user's node, plus the signed-in account, into a UserInfo, and
 * publishes two lists to the repository along the way. Scalar fields come from the userData child,
 * manuals from userData/userManuals, and purchases from the sibling purchases node. Both lists are
 * written into the repository before the two repository checks start. Those checks then run
 * concurrently in the caller's scope, and invoke suspends until both finish.
 */
package app.user

import android.net.Uri
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DataSnapshot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Builds a UserInfo from one snapshot of the user's node together with the signed-in FirebaseUser.
 * Missing fields fall back to zero, empty or false.
 */
class UserDataLoader(private val userDataNode: DataSnapshot, private val repository: UserCloudStore, private val purchaseToken: String?, private val expectedInstallationId: String, private val user: FirebaseUser) {

    suspend operator fun invoke(scope: CoroutineScope): UserInfo {
        val userData = userDataNode.child("userData")
        // Comparing with true turns a missing or null flag into false, the same kind of fallback
        // the elvis defaults below give numbers and strings.
        val savedBan: Boolean = userData.child("isBanned").getValue(Boolean::class.java) == true
        val savedCoins: Int = userData.child("coins").getValue(Int::class.java) ?: 0
        val savedOpenApp: Int = userData.child("openApp").getValue(Int::class.java) ?: 0
        val savedLastCon: Long = userData.child("lastConnection").getValue(Long::class.java) ?: 0L
        val savedInstallationId: String = userData.child("installationId").getValue(String::class.java) ?: ""
        val savedAdBlock: Boolean = userData.child("adBlock").getValue(Boolean::class.java) == true
        val savedSubscription: Boolean = userData.child("subscription").getValue(Boolean::class.java) == true
        val savedFreeCoinsCount: Int = userData.child("freeCoinsData").child("count").getValue(Int::class.java) ?: 0
        val savedFreeCoinsLastUpdate: Long = userData.child("freeCoinsData").child("lastUpdate").getValue(Long::class.java) ?: 0L

        // Manuals
        val manualsList = mutableListOf<UserManual>()
        val manualsNode = userData.child("userManuals")
        if (manualsNode.exists()) {
            for (child in manualsNode.children) {
                // This is a var because the token check that follows may clear the stored flag.
                var isPurchase: Boolean = child.child("isPurchase").getValue(Boolean::class.java) ?: false
                // A purchased manual only counts when its stored token matches the current purchase token
                if (isPurchase) {
                    val savedPurchaseToken: String = child.child("purchaseToken").getValue(String::class.java) ?: ""
                    // A null current purchase token never equals the stored string, which can't be
                    // null after its fallback, so with no current token every manual is marked not
                    // purchased.
                    if (savedPurchaseToken != purchaseToken) {
                        isPurchase = false
                    }
                }
                val manualId: String = child.child("id").getValue(String::class.java) ?: ""
                val brandName: String = child.child("brandName").getValue(String::class.java) ?: ""
                val modelName: String = child.child("modelName").getValue(String::class.java) ?: ""
                val manualName: String = child.child("manualName").getValue(String::class.java) ?: ""
                val lastPage: Int = child.child("lastPage").getValue(Int::class.java) ?: 0
                val lastView: Long = child.child("lastView").getValue(Long::class.java) ?: 0L
                val isFavorite: Boolean = child.child("isFavorite").getValue(Boolean::class.java) ?: false
                manualsList.add(UserManual(manualId, brandName, modelName, manualName, lastPage, lastView, isFavorite, isPurchase))
            }
        }
        // The new list replaces the repository's previous value whole. It is published even when
        // the node is absent, and in that case it is empty.
        repository.userManuals.value = manualsList

        // Purchases
        val purchaseList = mutableListOf<UserPurchase>()
        val purchasesNode = userDataNode.child("purchases")
        if (purchasesNode.exists()) {
            for (child in purchasesNode.children) {
                var savedOrderId: String = child.child("orderId").getValue(String::class.java) ?: ""
                val savedProductId: String = child.child("productId").getValue(String::class.java) ?: ""
                val savedPurchaseTime: Long = child.child("purchaseTime").getValue(Long::class.java) ?: 0L

                // An entry missing its order id, its product id or a positive purchase time is
                // dropped rather than kept with defaults.
                if (savedOrderId.isNotEmpty() && savedProductId.isNotEmpty() && savedPurchaseTime > 0L) {
                    // Rebuilds the "GPA.xxxx-xxxx-xxxx-xxxxx" form from an order id stored without separators
                    if (savedOrderId.isNotBlank() && savedOrderId.length == 20) {
                        // The first three characters are dropped, and positions 3 to 19 are split
                        // into groups of 4, 4, 4 and 5. Order ids of any other length are kept as
                        // stored.
                        savedOrderId = "GPA.${savedOrderId.substring(3, 7)}-${savedOrderId.substring(7, 11)}-${savedOrderId.substring(11, 15)}-${savedOrderId.substring(15, 20)}"
                    }
                    purchaseList.add(UserPurchase(savedOrderId, savedProductId, savedPurchaseTime))
                }
            }
        }
        repository.userPurchases.value = purchaseList

        // Has Subscription
        val hasSubscriptionDef = scope.async {
            repository.validateSubscription(
                enabled = savedSubscription,
                orderId = user.uid
            )
        }

        // AdBlock
        val hasAdBlockDef = scope.async {
            repository.getSubscriptionStatus(
                enabled = savedAdBlock,
                advertisingId = user.uid
            )
        }

        // await rethrows any failure from its block, and then invoke throws without returning a
        // UserInfo.
        val hasSubscription = hasSubscriptionDef.await()
        val hasAdBlock = hasAdBlockDef.await()

        // userIdValid is true only when the stored installation id equals the one passed in.
        // Account fields missing on the FirebaseUser fall back to empty strings and Uri.EMPTY.
        return UserInfo(
            userBan = savedBan,
            userIdValid = savedInstallationId == expectedInstallationId,
            userVerified = user.isEmailVerified,
            userId = user.uid,
            email = user.email ?: "",
            userName = user.displayName ?: "",
            userImg = user.photoUrl ?: (Uri.EMPTY),
            userCoins = savedCoins,
            userOpenApp = savedOpenApp,
            freeCoinsCount = savedFreeCoinsCount,
            freeCoinsLastUpdate = savedFreeCoinsLastUpdate,
            lastConnection = savedLastCon,
            hasSubscription = hasSubscription,
            hasAdBlock = hasAdBlock
        )
    }
}
