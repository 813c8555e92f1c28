/*
 * Keeps a Play Billing client connected while a lifecycle owner is active, and mirrors product
 * listings and owned purchases into a state flow. Lifecycle callbacks build the client and start a
 * connection. A successful setup marks billing ready and launches refreshAll, while a failed setup
 * or a disconnect schedules a retry with a growing delay. refreshAll queries products and
 * purchases, publishes labelled products and purchases in state, then hands the purchases to
 * processPurchases. processPurchases finishes them through handlePurchase one at a time under a
 * mutex and records them in the user's cloud data.
 */
package app.billing

import android.app.Activity
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.billing2.BillingState
import app.billing2.Product
import app.firebase.FirebaseClient
import app.functions.BillingFunctions
import app.user.UserCloudStore
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.consumePurchase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * Listens both to its lifecycle owner and to the billing client's setup callbacks, and sends every
 * outcome through the shared scope and state.
 */
@Singleton
class BillingRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    firebaseClient: FirebaseClient,
    private val userCloudStore: UserCloudStore,
    private val billingFunctions: BillingFunctions
) : DefaultLifecycleObserver, BillingClientStateListener {

    /**
     * Built once by ensureClient and never set back to null. onDestroy only ends its connection,
     * so a later onStart starts a connection on the same instance.
     */
    var billingClient: BillingClient? = null

    val errorReporter = firebaseClient.errorReporter()
    /**
     * SupervisorJob keeps one failing refresh or retry coroutine from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    val state = MutableStateFlow(BillingState())
    /**
     * Starts at 1 s, doubles after each retry wait and returns to 1 s on a successful setup,
     * giving waits of 1, 2, 4, 8, 16 and 32 s, then 60 s for every later attempt.
     */
    private var retryDelayMs = 1_000L
    private val maxRetryDelayMs = 60_000L
    /**
     * Set while a startConnection call awaits onBillingSetupFinished, so repeated start or resume
     * calls don't begin a second connection.
     */
    @Volatile private var connecting = false

    override fun onCreate(owner: LifecycleOwner) {}

    override fun onStart(owner: LifecycleOwner) {
        ensureClient()
        startConnection()
    }

    override fun onPause(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) {}

    override fun onDestroy(owner: LifecycleOwner) {
        // Pending retries and refreshes end with the owner; the next onStart connects again.
        scope.coroutineContext.cancelChildren()
        runCatching { billingClient?.endConnection() }
        // Both flags are cleared so the next startConnection is not blocked by a state that no
        // longer holds.
        connected = false
        connecting = false
    }

    override fun onResume(owner: LifecycleOwner) {
        startConnection()
        // refreshAll returns at once while the client is neither connected nor ready, so this
        // refresh may do nothing until setup finishes and launches its own.
        scope.launch { refreshAll() }
    }

    @Volatile var connected = false

    private fun ensureClient() {
        if (billingClient != null) return
        // The listener ignores the result and purchase list it receives and reloads everything by
        // query, so new or changed purchases reach state only through refreshAll.
        billingClient = BillingClient.newBuilder(context)
            .setListener { _, _ -> scope.launch { refreshAll() } }
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
            )
            .build()
    }

    private fun startConnection() {
        if (billingClient == null) ensureClient()
        if (connected || connecting) return
        connecting = true
        try {
            billingClient?.startConnection(this)
        } catch (t: Throwable) {
            connecting = false
            Timber.tag("BillingRepo").e(t, "startConnectionIfNeeded failed")
            errorReporter.report(t)
            scheduleRetry()
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        connecting = false
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            val msg = "Billing setup failed: ${billingResult.responseCode} - ${billingResult.debugMessage}"
            Timber.tag("BillingRepo").e(msg)
            errorReporter.reportMessage(msg)
            connected = false
            state.update { it.withBillingReady(false) }
            scheduleRetry()
            return
        }
        connected = true
        // Only a successful setup resets the backoff, so repeated failures keep lengthening the
        // wait.
        retryDelayMs = 1_000L
        state.update { it.withBillingReady(true) }
        scope.launch { refreshAll() }
    }

    override fun onBillingServiceDisconnected() {
        Timber.tag("BillingRepo").i("Billing service disconnected")
        connected = false
        connecting = false
        state.update { it.withBillingReady(false) }
        scheduleRetry()
    }

    // Reconnects after a delay that doubles on each attempt, capped at maxRetryDelayMs.
    private fun scheduleRetry() {
        if (billingClient == null) return
        scope.launch {
            delay(retryDelayMs)
            // The delay doubles after the wait, so the first retry waits 1 s and the second 2 s.
            retryDelayMs = (retryDelayMs * 2).coerceAtMost(maxRetryDelayMs)
            startConnection()
        }
    }

    /**
     * Acknowledges when acknowledge is true and consumes otherwise. It returns success(true) for
     * an OK response and success(false) for any other response code. It returns a failure when the
     * client is not ready, the purchase is not PURCHASED, the call times out or an exception is
     * thrown.
     */
    suspend fun handlePurchase(purchase: Purchase, acknowledge: Boolean, timeoutMs: Long): Result<Boolean> =
        withContext(Dispatchers.IO) {
            val bc = billingClient
            if (bc == null || !bc.isReady) {
                return@withContext Result.failure(IllegalStateException("Billing client not ready"))
            }
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                return@withContext Result.failure(IllegalStateException("Purchase not in PURCHASED state"))
            }
            // Only the acknowledge path has this shortcut; a consume request is always sent to the
            // client.
            if (acknowledge && purchase.isAcknowledged) {
                scope.launch { refreshAll() }
                return@withContext Result.success(true)
            }
            runCatching {
                // On timeout, withTimeout throws, and runCatching turns that into a failed Result.
                val done = withTimeout(timeoutMs) {
                    if (acknowledge) {
                        val params = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                        bc.acknowledgePurchase(params).responseCode == BillingClient.BillingResponseCode.OK
                    } else {
                        val params = ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                        bc.consumePurchase(params).billingResult.responseCode == BillingClient.BillingResponseCode.OK
                    }
                }
                // The refresh is launched whether or not the response was OK, so state reloads
                // after every completed attempt.
                scope.launch { refreshAll() }
                done
            }
        }

    suspend fun refreshAll() {
        val bc = billingClient ?: return
        // Proceeds when either the connected flag or the client's own readiness is true.
        if (!connected && !bc.isReady) return
        try {
            // Each of the four queries falls back to an empty list on failure, so a failed query
            // publishes an empty list for its part instead of keeping the earlier one.
            val inAppDetails = ProductDetailsQuery.queryInAppProductDetails(bc).getOrElse {
                Timber.tag("BillingRepo").e(it, "query IN_APP product details failed")
                emptyList()
            }
            val subsDetails = ProductDetailsQuery.querySubsProductDetails(bc).getOrElse {
                Timber.tag("BillingRepo").e(it, "query SUBS product details failed")
                emptyList()
            }
            val inAppPurchases = PurchaseQuery.queryInAppPurchases(bc).getOrElse {
                Timber.tag("BillingRepo").e(it, "query IN_APP purchases failed")
                emptyList()
            }
            val subsPurchases = PurchaseQuery.querySubsPurchases(bc).getOrElse {
                Timber.tag("BillingRepo").e(it, "query SUBS purchases failed")
                emptyList()
            }

            val oneTimeUi = inAppDetails.map { pd ->
                val offer = pd.oneTimePurchaseOfferDetails
                val price = offer?.formattedPrice ?: "—"
                val currency = offer?.priceCurrencyCode ?: "—"
                // Label joins the formatted price and the currency code, for example "€1.99" and
                // "EUR" become "€1.99 EUR", with "—" for each part when there is no one-time
                // offer.
                Product("$price $currency", pd)
            }
            val subsUi = subsDetails.map { pd ->
                val phase = pd.subscriptionOfferDetails
                    ?.firstOrNull()
                    ?.pricingPhases
                    ?.pricingPhaseList
                    ?.firstOrNull()
                val price = phase?.formattedPrice ?: "—"
                val period = phase?.billingPeriod ?: "—"
                Product("$price $period", pd)
            }

            state.update {
                it.copy(
                    oneTimeProducts = oneTimeUi,
                    subscriptions = subsUi,
                    inAppPurchases = inAppPurchases,
                    subsPurchases = subsPurchases
                )
            }
            // Purchases are processed after state is published, so the UI sees them before they
            // are acknowledged or consumed.
            processPurchases(inAppPurchases + subsPurchases)
        } catch (t: Throwable) {
            Timber.tag("BillingRepo").e(t, "refreshAllSafely failed")
            errorReporter.report(t)
        }
    }

    /**
     * processPurchases launches refreshAll again through handlePurchase, and this lock makes those
     * nested runs wait instead of handling the same purchase at the same time.
     */
    private val purchaseMutex = Mutex()

    /**
     * A bought product: a coin pack ("N_paquete_C_monedas") is consumed and its C coins credited to
     * the user's node, any other product acknowledged and handed to the server (createSubscription
     * for a subscription, validateOneTimeProduct for ad_block), which marks it in the user's node;
     * each is saved under the user's purchases.
     */
    private suspend fun processPurchases(purchases: List<Purchase>) = purchaseMutex.withLock {
        for (purchase in purchases) {
            // Already acknowledged purchases are skipped, and so is any purchase not yet
            // PURCHASED.
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED || purchase.isAcknowledged) continue
            // Only the first product id of a purchase decides how it is handled.
            val productId = purchase.products.firstOrNull() ?: continue
            // The third underscore segment is the coin count, for example "2_paquete_500_monedas"
            // gives 500. A non-numeric segment throws, which ends the loop and is caught in
            // refreshAll.
            val coins = if (productId.endsWith("_monedas")) productId.split("_")[2].toInt() else 0
            // A purchase whose call fails or is not OK is left unchanged and handled again on a
            // later refresh.
            if (handlePurchase(purchase, coins == 0, 15_000L).getOrNull() != true) continue
            if (coins > 0) {
                val coinsRef = userCloudStore.database?.child("userData")?.child("coins") ?: continue
                // Credits by reading the stored count (0 when absent) and writing the sum, for
                // example 120 stored plus a 500 pack writes 620.
                val current = coinsRef.get().await().getValue(Int::class.java) ?: 0
                userCloudStore.updateCoins(current + coins)
            } else {
                val params = hashMapOf<String, Any?>(
                    "uid" to userCloudStore.database?.key,
                    "packageName" to "com.example.manualesmotos",
                    "productId" to productId,
                    "purchaseToken" to purchase.purchaseToken,
                    "orderId" to purchase.orderId
                )
                // Product ids containing "suscripcion" go to createSubscription, and every other
                // non-coin product goes to validateOneTimeProduct.
                if (productId.contains("suscripcion")) billingFunctions.createSubscription(params)
                else billingFunctions.validateOneTimeProduct(params)
            }
            // Reached only after the coins are credited or the server call returns, so a failure
            // before this line means the purchase is not saved.
            userCloudStore.savePurchase(purchase)
        }
    }
}
