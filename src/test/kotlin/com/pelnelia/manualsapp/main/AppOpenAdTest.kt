/*
 * Checks how often MainActivity shows an app-open ad, counting ads by the ad_revenue events in
 * FirebaseAnalytics.RECORDED, which setUp clears along with the other resets. settle advances the
 * main looper in 250 ms steps, so whole seconds of delayed work run. comeBack takes the activity
 * to CREATED and back to RESUMED, as a return to the app would.
 */
package com.pelnelia.manualsapp.main

import android.security.keystore.AndroidKeyStoreStandIn
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.pelnelia.manualsapp.ui.activity.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppOpenAdTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        FirebaseDatabase.resetStub()
        FirebaseAuth.getInstance().signInAnonymously()
        FirebaseAnalytics.RECORDED.clear()
    }

    /** Ads shown so far: each shown ad reports its paid event, which the app logs. */
    private fun adsShown() = FirebaseAnalytics.RECORDED.count { it.startsWith("logEvent ad_revenue") }

    private fun settle(seconds: Long) {
        // Four 250 ms steps per second, so settle(60) moves the looper a full minute on, past the
        // gap the app keeps between ads.
        repeat(seconds.toInt() * 4) {
            compose.waitForIdle()
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS)
        }
    }

    private fun ActivityScenario<MainActivity>.comeBack() {
        moveToState(Lifecycle.State.CREATED)
        moveToState(Lifecycle.State.RESUMED)
        settle(1)
    }

    @Test
    fun theAppOpenAdShowsAtMostOnceAMinute() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            settle(1)
            // the consent update ran and the ads SDK reported ready
            scenario.onActivity { assertTrue(it.adsInitializer.consentState.adsReady.value) }
            // The first start shows one ad, an immediate return shows none, and a return after 60
            // s shows the second.
            assertEquals(1, adsShown())
            scenario.comeBack()
            assertEquals(1, adsShown())
            settle(60)
            scenario.comeBack()
            assertEquals(2, adsShown())
        }
    }

    @Test
    fun aSubscriberGetsNoAppOpenAd() {
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // the subscription as the backend writes it: the user's flag and the billing record
        FirebaseDatabase.getInstance().getReference("userData/$uid/userData/subscription").setValue(true)
        // An expiry one day after now keeps the subscription live for the whole test.
        FirebaseDatabase.getInstance().getReference("billing/subscriptions/$uid").setValue(mapOf("autoRenewing" to true,
            "subscriptionId" to "1_suscripcion", "expiryTime" to System.currentTimeMillis() + 86_400_000L, "dateLastCoins" to 0L))
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            settle(1)
            scenario.comeBack()
            // Even on a return to the app, a subscriber is shown no ad, so the count stays at 0.
            assertEquals(0, adsShown())
        }
    }
}
