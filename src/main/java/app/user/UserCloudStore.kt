/*
 * Reads and writes the signed-in user's data in Firebase Realtime Database under userData/{uid},
 * and caches two server-side validation results. Each write resolves the user node through the
 * database getter and does nothing when no one is signed in. Most write methods wrap their call in
 * runCatching, so a failed write comes back as a Result instead of throwing. userState and
 * readingProgress read the per-manual entries under userData/userManuals, which
 * saveFavoriteManual, savePurchasedManual and saveLastPage merge into and removeFavoriteManual
 * prunes. The two subscription checks call BillingFunctions, each under its own mutex, and keep
 * the first non-null answer until they are called with enabled false.
 */
package app.user

import android.content.Context
import android.os.Build
import dagger.hilt.android.qualifiers.ApplicationContext
import app.billing2.Failure
import app.billing2.Success
import app.billing2.SubscriptionState
import app.firebase.FirebaseClient
import app.util.getVersionParts
import app.functions.BillingFunctions
import com.android.billingclient.api.Purchase
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ServerValue
import com.google.firebase.installations.FirebaseInstallations
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Manual
import keyutils.toDatabaseKey
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.tasks.await
import subscription.SubscriptionInfo
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UserCloudStore @Inject constructor(
    @ApplicationContext private val context: Context,
    private val functionsRepository: BillingFunctions,
    firebaseClient: FirebaseClient
) {

    private val firebaseClient = firebaseClient.client()
    private val databaseClient = firebaseClient.database.value
    private val auth = firebaseClient.auth.value
    /**
     * Filled on the first getInstallationId call and reused afterwards, so the installations
     * service is asked once per process.
     */
    private var installationId: String? = null
    // The signed-in user's node: userData/{uid}
    val database: DatabaseReference? get() = auth.currentUser?.let { databaseClient.getReference("userData").child(it.uid) }
    /**
     * Stamped onto manuals by savePurchasedManual and compared by userState; userState reads it on
     * each snapshot, so a change here affects later emissions only.
     */
    var purchaseToken = ""
    val userManuals = MutableStateFlow(emptyList<UserManual>())
    val userPurchases = MutableStateFlow(emptyList<UserPurchase>())
    private val inProgress = AtomicBoolean(false)
    private var subscriptionCache: SubscriptionInfo? = null
    private var subscriptionStatus: SubscriptionState? = null
    private val validationMutex = Mutex()
    private val purchaseMutex = Mutex()
    private val userMutex = Mutex()

    /** The signed-in user's manuals (favourites, purchases, last pages), updated on every change. */
    val userState: Flow<List<UserManual>> = callbackFlow {
        // The reference is resolved once, when collection starts; a user who signs in later is not
        // picked up until the flow is collected again.
        val reference = database?.child("userData")?.child("userManuals")
        val listener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // Each child of userManuals becomes one UserManual, and missing fields fall back
                // to empty, 0 or false. So a manual whose isFavorite was removed by
                // removeFavoriteManual reads as not favourite.
                trySend(snapshot.children.map { child ->
                    UserManual(
                        child.child("id").getValue(String::class.java) ?: "",
                        child.child("brandName").getValue(String::class.java) ?: "",
                        child.child("modelName").getValue(String::class.java) ?: "",
                        child.child("manualName").getValue(String::class.java) ?: "",
                        child.child("lastPage").getValue(Int::class.java) ?: 0,
                        child.child("lastView").getValue(Long::class.java) ?: 0L,
                        child.child("isFavorite").getValue(Boolean::class.java) ?: false,
                        // As UserDataLoader: a purchase counts only with the current purchase token.
                        child.child("isPurchase").getValue(Boolean::class.java) == true &&
                            (child.child("purchaseToken").getValue(String::class.java) ?: "") == purchaseToken,
                    )
                })
            }

            // Closing with the exception ends the flow, and collectors see it as a failure, not as
            // an empty list.
            override fun onCancelled(error: DatabaseError) {
                close(error.toException())
            }
        }
        // With no signed-in user, one empty list is sent and no listener is attached; the flow
        // then stays open until the collector cancels.
        if (reference == null) trySend(emptyList()) else reference.addValueEventListener(listener)
        awaitClose { reference?.removeEventListener(listener) }
    }


    /**
     * Keys are paths relative to the user node, so updateChildren writes
     * userData/{uid}/userData/... and userData/{uid}/devicesInfo/{brand-model} in one multi-path
     * update without touching sibling fields. openApp is incremented on the server, and the
     * timestamps are server time.
     */
    suspend fun saveDeviceInfo(user: FirebaseUser) {
        // Brand and model go through toDatabaseKey before being joined into one path segment,
        // while the raw Build values are stored as field values below.
        val brand = Build.BRAND.toDatabaseKey()
        val model = Build.MODEL.toDatabaseKey()
        val name = "$brand-$model"
        val email = user.email
        val photoUrl = user.photoUrl?.toString() ?: ""
        val updates = hashMapOf<String, Any?>(
            "userData/uid" to user.uid,
            "userData/isAnonymous" to user.isAnonymous,
            "userData/isEmailVerified" to user.isEmailVerified,
            "userData/email" to email,
            "userData/username" to user.displayName,
            "userData/photoUrl" to photoUrl,
            "userData/openApp" to ServerValue.increment(1L),
            "userData/lastConnection" to ServerValue.TIMESTAMP,
            "devicesInfo/$name/buildType" to "release",
            "devicesInfo/$name/versionCode" to 148,
            "devicesInfo/$name/versionName" to getVersionParts(context).joinToString("."),
            "devicesInfo/$name/packageName" to "com.example.manualesmotos",
            "devicesInfo/$name/device" to Build.DEVICE,
            "devicesInfo/$name/brand" to Build.BRAND,
            "devicesInfo/$name/manufacturer" to Build.MANUFACTURER,
            "devicesInfo/$name/model" to Build.MODEL,
            "devicesInfo/$name/board" to Build.BOARD,
            "devicesInfo/$name/sdkInit" to Build.VERSION.SDK_INT,
            "devicesInfo/$name/versionRelease" to Build.VERSION.RELEASE,
            "devicesInfo/$name/updated" to ServerValue.TIMESTAMP
        )
        database?.updateChildren(updates)?.await()
    }

    /**
     * The first non-null answer is cached and returned on later calls without another network
     * call, until a call with enabled false clears it. If the function result yields neither
     * Success nor Failure, the cache stays null and the next call asks again.
     */
    suspend fun validateSubscription(enabled: Boolean, orderId: String): SubscriptionInfo? = validationMutex.withLock {
        if (!enabled) {
            subscriptionCache = null
            null
        } else {
            subscriptionCache?.let {
                return@let it
            } ?: run {
                val params = hashMapOf<String, Any?>(
                    "uid" to orderId,
                    "packageName" to "com.example.manualesmotos"
                )
                val result = functionsRepository.validateSubscription(params).getOrNull()
                // A Failure without its own state is recorded as INVALID and carries no value.
                subscriptionCache = when (result) {
                    is Success -> SubscriptionInfo(result.value, SubscriptionState.ACTIVE)
                    is Failure -> SubscriptionInfo(null, result.state ?: SubscriptionState.INVALID)
                    else -> null
                }
                Timber.tag("testt")
                Timber.d("validateSubscription: $subscriptionCache")
                subscriptionCache
            }
        }
    }

    /**
     * setValue replaces the whole userData child, so calling this after favourites, purchases or
     * coins were saved wipes userManuals and resets coins to 10 and openApp to 0.
     */
    suspend fun saveUserAccount(user: FirebaseUser){
        val database = database ?: return
        val userPath = database.child("userData")
        val userData = hashMapOf<String, Any?>(
            "uid" to user.uid,
            "isAnonymous" to user.isAnonymous,
            "isEmailVerified" to user.isEmailVerified,
            "email" to user.getEmail(),
            "username" to user.getDisplayName(),
            "photoUrl" to (user.getPhotoUrl()?.toString() ?: ""),
            "coins" to 10,
            "openApp" to 0
        ).apply {
            // This may suspend on the installations service before the account is written.
            put("installationId", getInstallationId())
            put("createAccount", ServerValue.TIMESTAMP)
        }
        userPath.setValue(userData)?.await()
    }

    suspend fun saveFavoriteManual(
        brandName: String,
        modelName: String,
        fullId: String,
        manualName: String
    ): Result<Void?>? = runCatching {
        // Without a user this returns a successful Result holding null, which callers cannot tell
        // apart from a completed write by the Result alone.
        val database = database ?: return@runCatching null
        val favRef = database.child("userData")
            .child("userManuals")
            .child(fullId)
        val favData = hashMapOf<String, Any?>(
            // userData/userManuals/{id}
            "id" to fullId,
            "brandName" to brandName,
            "modelName" to modelName,
            "manualName" to manualName,
            "isFavorite" to true
        )
        // updateChildren merges, so lastPage, lastView and purchase fields already on this manual
        // are kept while isFavorite is set to true.
        favRef.updateChildren(favData)?.await()
    }

    suspend fun recordFakePurchase(orderId: String): Result<Void?>? = runCatching {
        val database = database ?: return@runCatching null
        val reference = database.child("userData")
            .child("isBanned")
        val data = hashMapOf<String, Any?>(
            "reason" to "Fake Purchase",
            "orderId" to orderId,
            "purchaseTime" to ServerValue.TIMESTAMP
        )
        // setValue replaces any earlier isBanned entry, so only the latest reason and orderId
        // remain.
        reference.setValue(data)?.await()
    }

    suspend fun deleteAccount(): Result<Void?>? = runCatching {
        val database = database ?: return@runCatching null
        val data = hashMapOf<String, Any?>(
            "deleteAccount" to true,
            "deleteDate" to ServerValue.TIMESTAMP

        )
        // Replaces everything under the user node with just the two deletion flags, so all other
        // user data at this node is removed.
        database.setValue(data)?.await()
    }

    suspend fun getInstallationId(): String{
        return installationId ?: (FirebaseInstallations.getInstance().id.await().also {
            installationId = it
        })
    }

    /**
     * brandName and modelName are filled from the two manualNameOnly arguments, not from
     * modelInfo. The current purchaseToken is stored so that userState counts this purchase only
     * while the same token is set.
     */
    suspend fun savePurchasedManual(
        modelInfo: Manual,
        manualNameOnly: String,
        manualNameOnlyAndExt: String,
        pricePaid: Int
    ): Result<Void?>? = runCatching {
        val database = database ?: return@runCatching null
        val favRef = database.child("userData")
            .child("userManuals")
            .child(modelInfo.fullId)
        val favData = hashMapOf<String, Any?>(
            "id" to modelInfo.fullId,
            "brandName" to manualNameOnly,
            "modelName" to manualNameOnlyAndExt,
            "manualName" to modelInfo.name,
            "isPurchase" to true,
            "purchaseToken" to purchaseToken,
            "pricePaid" to pricePaid,
            "purchaseDate" to ServerValue.TIMESTAMP
        )
        favRef.updateChildren(favData)?.await()
    }

    suspend fun removeFavoriteManual(fullId: String): Result<Void?>? = runCatching {
        val database = database ?: return@runCatching null
        database.child("userData")
            .child("userManuals")
            .child(fullId)
            .child("isFavorite").setValue(null)?.await()
    }

    suspend fun savePurchase(it: Purchase): Result<Void?>? = runCatching {
        // An order without an id is filed under one shared key, so each such purchase merges over
        // the previous one there.
        val purchaseOrderID = it.orderId?.toDatabaseKey() ?: "Not order id"
        // Only the first product of the purchase is recorded; an empty product list gives an empty
        // string.
        val productId = it.products.firstOrNull() ?: ""
        val database = database ?: return@runCatching null
        database.child("purchases")
            .child(purchaseOrderID)
            .updateChildren(
                hashMapOf<String, Any?>(
                    "orderId" to purchaseOrderID,
                    "data" to it.originalJson,
                    "productId" to productId,
                    "purchaseTime" to it.purchaseTime
                )
            )?.await()
    }

    suspend fun saveInstallationId() {
        val node = database ?: return
        node.child("userData").child("installationId").setValue(getInstallationId())?.await()
    }

    /**
     * Overwrites the stored coin count with the given value; nothing here adds to or checks the
     * previous value.
     */
    suspend fun updateCoins(coins: Int): Result<Void?>? = runCatching {
        val database = database ?: return@runCatching null
        database
            .child("userData")
            .child("coins")
            .setValue(coins)?.await()
    }

    suspend fun resetFreeCoins(isSubscribed: Boolean): Result<Void?>? = runCatching {
        val database = database ?: return@runCatching null
        database.child("userData")
            .child("freeCoinsData")
            .updateChildren(
                hashMapOf<String, Any?>(
                    "count" to (if (isSubscribed) 0 else ServerValue.increment(1L)),
                    "totalCount" to ServerValue.increment(1L),
                    "lastUpdate" to ServerValue.TIMESTAMP
                )
            )
            ?.await()
    }

    suspend fun saveLastPage(
        brandName: String,
        modelName: String,
        fullId: String,
        manualName: String,
        lastPage: Int
    ): Result<Void?>? = runCatching {
        val database = database ?: return@runCatching null
        val favoriteRef = database.child("userData")
            .child("userManuals")
            .child(fullId)

        // A merge, so isFavorite and purchase fields on the same manual survive; lastView is set
        // by the server clock.
        favoriteRef.updateChildren(
            hashMapOf<String, Any?>(
                "id" to fullId,
                "brandName" to brandName,
                "modelName" to modelName,
                "manualName" to manualName,
                "lastPage" to lastPage,
                "lastView" to ServerValue.TIMESTAMP
            )
        )?.await()
    }

    /** The last read page of each manual under userData/userManuals; null without a user or on a failed read. */
    val readingProgress: Flow<List<ReadingProgress>?> = flow {
        // A cold flow that does one read per collection and does not follow later changes. A
        // missing user or any read error gives null rather than an exception.
        val manuals = runCatching { database?.child("userData")?.child("userManuals")?.get()?.await() }.getOrNull()
        emit(manuals?.children?.map {
            ReadingProgress(it.child("id").getValue(String::class.java) ?: "", it.child("lastPage").getValue(Int::class.java) ?: 0)
        })
    }

    /**
     * Same caching scheme as validateSubscription, but with its own mutex and cache, and it asks
     * validateAdBlock with the advertising id. Any Failure maps to INVALID regardless of its
     * state.
     */
    suspend fun getSubscriptionStatus(enabled: Boolean, advertisingId: String): SubscriptionState? = purchaseMutex.withLock {
        if (!enabled) {
            subscriptionStatus = null
            null
        } else {
            subscriptionStatus?.let {
                return@let it
            } ?: run {
                val params = hashMapOf<String, Any?>(
                    "uid" to advertisingId,
                    "packageName" to "com.example.manualesmotos"
                )
                val result = functionsRepository.validateAdBlock(params).getOrNull()
                subscriptionStatus = when (result) {
                    is Success -> SubscriptionState.ACTIVE
                    is Failure -> SubscriptionState.INVALID
                    else -> null
                }
                subscriptionStatus
            }
        }
    }

}

/** A manual's last read page, as saveLastPage stores it. */
data class ReadingProgress(val fullId: String, val page: Int)
