/*
 * Exercises the coin store, purchases and membership through a live MainActivity. setUp resets the
 * database and the billing client, signs in an anonymous user with 10 coins, launches the activity
 * and waits until the billing repository has loaded its one-time products. showStore then replaces
 * the content with StoreScreen, built from the repository state and the user's coins as they are
 * read from the database. Purchases come either from taps on the screen or from
 * deliverStubPurchase, and their effects are checked in the database node, in MainViewModel's
 * account, and by opening a paid manual. Because answers arrive on the main looper, every step
 * goes through settle.
 */
package com.pelnelia.manualsapp.store

import account.AccountInfo
import android.security.keystore.AndroidKeyStoreStandIn
import androidx.lifecycle.Lifecycle
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import app.billing2.SubscriptionState
import billing.MembershipStatus
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.concurrent.TimeUnit
import android.content.Context
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.activity.compose.setContent
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.billing.BillingRepository
import app.billing2.BillingInfo
import app.store.StoreScreen
import app.purchase.PurchaseAndReviewHandler
import androidx.lifecycle.ViewModelProvider
import com.pelnelia.manualsapp.ui.activity.main.MainViewModel
import com.android.billingclient.api.BillingClient
import com.google.android.gms.ads.MobileAds
import com.pelnelia.manualsapp.R
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.FirebaseDatabase
import com.pelnelia.manualsapp.ui.activity.main.MainActivity
import com.pelnelia.manualsapp.ui.activity.main.ProvideAppLocals
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StoreTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Set up again for every test and closed in tearDown, so each test works with its own
     * activity.
     */
    private lateinit var scenario: ActivityScenario<MainActivity>
    /**
     * Taken from the activity, so purchases delivered to the billing client show up in the same
     * state the screen reads.
     */
    private lateinit var billing: BillingRepository
    /**
     * The anonymous user's uid; every path in userNode and read is built from it.
     */
    private lateinit var uid: String

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        FirebaseDatabase.resetStub()
        BillingClient.resetStub()
        // The user starts with 10 coins, which every coin count later in these tests is measured
        // against.
        uid = FirebaseAuth.getInstance().signInAnonymously().result.user!!.uid
        userNode().child("coins").setValue(10)
        scenario = ActivityScenario.launch(MainActivity::class.java)
        scenario.onActivity { billing = it.billingRepository }
        // Waits until the products have loaded, since StoreScreen lists nothing while
        // oneTimeProducts is null.
        settle { billing.state.value.oneTimeProducts != null }
    }

    @After
    fun tearDown() {
        scenario.close()
    }

    private fun userNode() = FirebaseDatabase.getInstance().getReference("userData/$uid/userData")

    /**
     * Blocks on the database Task and returns the child at path under the user's node, for example
     * "coins" or "freeCoinsData/count".
     */
    private fun read(path: String): DataSnapshot = userNode().child(path).get().result

    /** Runs the main looper (the stand-ins answer there) a few rounds, or until [done] (at most ten times as many). */
    private fun settle(done: (() -> Boolean)? = null) {
        // Without a condition it runs 50 rounds, about 1 second of sleeps at 20 ms each. With one
        // it runs up to 500 rounds, about 10 seconds, and stops early once done returns true.
        repeat(if (done == null) 50 else 500) {
            if (done?.invoke() == true) return
            compose.waitForIdle()
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /**
     * freeAdsWatched is read during composition, so a state-backed lambda lets a test change the
     * count and see the screen recompose.
     */
    private fun showStore(freeAdsWatched: () -> Int = { 0 }, lastFreeCoins: Long = System.currentTimeMillis()) {
        scenario.onActivity { activity ->
            activity.setContent {
                ProvideAppLocals(activity) {
                    val state = billing.state.value
                    // Only the billing state's readiness and product lists go into BillingInfo,
                    // and the coin count is read from the database at the moment of composition.
                    StoreScreen(
                        BillingInfo(state.isBillingReady, state.oneTimeProducts, state.subscriptions),
                        false, null, read("coins").getValue(Int::class.java) ?: 0, freeAdsWatched(),
                        lastFreeCoins, System.currentTimeMillis(),
                        PurchaseAndReviewHandler(ViewModelProvider(activity)[MainViewModel::class.java], activity), {}, {}
                    )
                }
            }
        }
        settle()
    }

    /** The account that MainViewModel shows across the app. */
    private fun account(): AccountInfo? {
        var account: AccountInfo? = null
        // ViewModelProvider returns the activity's existing MainViewModel, so this is the same
        // account that the rest of the app shows.
        scenario.onActivity { account = ViewModelProvider(it)[MainViewModel::class.java].uiState.value.details }
        return account
    }

    /** From Home to honda/xr150l's parts manual (25 coins), then its "Open manual". */
    private fun openPaidManual() {
        // Steps through the brand, model, manual and open button in order, waiting for the screen
        // to settle after each tap.
        for (text in listOf("HONDA", "XR150L", "Manual de Partes XR150L", "Open manual")) {
            // Scrolls only when no node with the text has been composed yet, since
            // performScrollToNode needs a scrollable container.
            if (compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty()) scrollTo(text)
            compose.onNodeWithText(text).performClick()
            settle()
        }
    }

    private fun scrollTo(text: String) {
        compose.onNode(hasScrollAction()).performScrollToNode(hasText(text))
    }

    @Test
    fun theStoreListsTheProductsWithTheirPrices() {
        showStore()
        compose.onNodeWithText("10 coins").assertExists()
        compose.onNodeWithText("€0.99 EUR").assertExists()
        // scrollTo fails if no node with the text can be reached, so these two lines also check
        // that the prices are listed.
        scrollTo("€2.99 EUR")
        scrollTo("€24.99 P1Y")
    }

    @Test
    fun anUnpaidCoinPackLeavesTheCoinsAsTheyWere() {
        showStore()
        scrollTo("50 coins")
        compose.onNodeWithText("50 coins").performClick()
        settle()
        // Tapping the 50-coin pack launches the product with the ID shown here, but the coin count
        // stays 10 because no purchase is delivered.
        assertEquals(listOf("3_paquete_50_monedas"), BillingClient.getStubLaunchedProductIds())
        assertEquals(10, read("coins").getValue(Int::class.java))
    }

    @Test
    fun aDeliveredCoinPackIsConsumedAndCredited() {
        // A purchase delivered this way goes to the billing repository just as a real one would,
        // without any tap on the store.
        val purchase = BillingClient.deliverStubPurchase("3_paquete_50_monedas")
        // 10 starting coins plus the pack's 50 gives the 60 being waited for.
        settle { read("coins").getValue(Int::class.java) == 60 }
        assertEquals(60, read("coins").getValue(Int::class.java))
        // The order ID has its dots replaced with underscores, because Realtime Database keys
        // cannot contain '.'.
        val saved = FirebaseDatabase.getInstance().getReference("userData/$uid/purchases/${purchase.orderId!!.replace('.', '_')}").get().result
        assertEquals("3_paquete_50_monedas", saved.child("productId").getValue(String::class.java))
        settle()
        // After another settle the balance is still 60, so the purchase is credited only once.
        assertEquals(60, read("coins").getValue(Int::class.java))
    }

    @Test
    fun freeCoinsAreGivenUntilTheDaysAdsAreUsedUp() {
        // With 4 ads watched the screen reports 1 ad left, which puts the daily limit at 5.
        val watched = mutableIntStateOf(4)
        showStore({ watched.intValue })
        scrollTo("Free coins")
        compose.onNodeWithText("Free coins").performClick()
        settle()
        compose.onNodeWithText("Each ad you watch gives you 1 coins. Ads left today: 1.").assertExists()
        // Excludes any node that also carries "Free coins", so the tap lands on the action that
        // shows the ad.
        compose.onNode(hasText("Watch an ad") and hasText("Free coins").not()).performClick()
        // The single watched ad raises 10 coins to 11 and writes a count of 1 under freeCoinsData.
        settle { read("coins").getValue(Int::class.java) == 11 }
        assertEquals(11, read("coins").getValue(Int::class.java))
        assertEquals(1, read("freeCoinsData/count").getValue(Int::class.java))
        // Raising the watched count to 5 reaches the limit, so the dialog now refuses and the
        // button is disabled.
        watched.intValue = 5
        settle()
        scrollTo("Free coins")
        compose.onNodeWithText("Free coins").performClick()
        settle()
        compose.onNodeWithText("No more free coins today. Come back tomorrow.").assertExists()
        compose.onNodeWithText("Free coins").assertIsNotEnabled()
        assertEquals(11, read("coins").getValue(Int::class.java))
    }

    @Test
    fun aFailedRewardedAdShowsTheMessageAndGrantsNothing() {
        MobileAds.setStubLoadFailure(true)
        try {
            showStore({ 0 })
            scrollTo("Free coins")
            compose.onNodeWithText("Free coins").performClick()
            settle()
            compose.onNode(hasText("Watch an ad") and hasText("Free coins").not()).performClick()
            settle()
            // When the ad fails to load, the activity's message host shows the text of that string
            // resource, and the coins stay at 10.
            scenario.onActivity { assertEquals(context.getString(R.string.unable_to_send_ota_files_shutting_down), it.messageHost.message.value?.text) }
            assertEquals(10, read("coins").getValue(Int::class.java))
        } finally {
            // The failure flag is cleared even if an assertion fails, so later tests load ads
            // normally.
            MobileAds.setStubLoadFailure(false)
        }
    }

    @Test
    fun aDeliveredSubscriptionIsActiveInSettingsAndOpensPaidManuals() {
        BillingClient.deliverStubPurchase("1_suscripcion")
        // Waits until MainViewModel reports the membership as active.
        settle { account()?.membership?.status == MembershipStatus.ACTIVE }
        // the subscription check's message ("Subscription is up to date.") covers the bar: it shows, then goes before the tap
        settle { compose.onAllNodes(hasText("Subscription is up to date.")).fetchSemanticsNodes().isNotEmpty() }
        // Advances the Compose clock by 5 seconds so the message goes away before the Settings
        // tap.
        compose.mainClock.advanceTimeBy(5_000)
        settle()
        compose.onAllNodes(hasText("Settings")).onFirst().performClick()
        settle()
        compose.onNodeWithText("Plan: Monthly plan").assertExists()
        compose.onNodeWithText("Status: Subscription active").assertExists()
        // Going back leaves Settings so that openPaidManual can start from Home.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        settle()
        openPaidManual()
        compose.onNodeWithContentDescription("Translate").assertExists()
        // The active membership opens the 25-coin manual without spending anything, so the balance
        // is still 10.
        assertEquals(10, read("coins").getValue(Int::class.java))
    }

    @Test
    fun aDeliveredAdRemovalStopsTheAdsButPaidManualsStillAskForCoins() {
        BillingClient.deliverStubPurchase("ad_block")
        // The ad-removal purchase makes subscriptionStatus active while the membership stays
        // inactive.
        settle { account()?.subscriptionStatus == SubscriptionState.ACTIVE }
        assertEquals(MembershipStatus.INACTIVE, account()?.membership?.status)
        // coming back a minute later shows no app-open ad
        FirebaseAnalytics.RECORDED.clear()
        // Moves the looper clock on 61 seconds, then takes the activity through CREATED back to
        // RESUMED, as if the user came back.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS)
        scenario.moveToState(Lifecycle.State.CREATED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        settle()
        // Counts recorded analytics entries that start with an ad_revenue logEvent; zero means no
        // ad was shown on resume.
        assertEquals(0, FirebaseAnalytics.RECORDED.count { it.startsWith("logEvent ad_revenue") })
        openPaidManual()
        // 10 coins is less than the 25 the manual costs, so the screen offers a purchase that the
        // user cannot yet afford.
        compose.onNodeWithText("Buy for 25 coins (you have 10)").assertExists()
    }
}
