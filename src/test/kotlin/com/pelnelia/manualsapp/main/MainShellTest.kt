/*
 * Runs MainActivity as a whole. It covers the home root and back, coins following the database,
 * the update screen from Remote Config, the review on the tenth launch, subscription and error
 * messages, the new-manuals count, snackbar timing and the Settings actions. Each test starts
 * signed in anonymously on a reset database. tearDown resets Remote Config, so a min_version set
 * by one test does not reach the next. settle moves the main looper, while
 * compose.mainClock.advanceTimeBy moves Compose's own clock for timed delays.
 */
package com.pelnelia.manualsapp.main

import android.app.Application
import android.content.Context
import android.security.keystore.AndroidKeyStoreStandIn
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.prefs.EncryptedPrefs
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.pelnelia.manualsapp.R
import com.pelnelia.manualsapp.ui.activity.main.MainActivity
import com.pelnelia.manualsapp.ui.activity.start.StartActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainShellTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        FirebaseDatabase.resetStub()
        FirebaseAuth.getInstance().signInAnonymously()
    }

    @After
    fun tearDown() {
        FirebaseRemoteConfig.resetStub()
    }

    /**
     * Four 250 ms looper steps per second, one second by default; unlike a sleep-based wait, no
     * real time passes.
     */
    private fun settle(seconds: Long = 1) {
        repeat(seconds.toInt() * 4) {
            compose.waitForIdle()
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS)
        }
    }

    @Test
    fun theRootShowsHomeAndBackOnHomeLeavesTheApp() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            settle()
            compose.onNodeWithText(context.getString(R.string.choose_brand)).assertIsDisplayed()
            var finishing = false
            // Back at the root must finish the activity, because no screen lies behind home.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed(); finishing = it.isFinishing }
            assertTrue(finishing)
        }
    }

    @Test
    fun theAccountShownFollowsTheUsersData() {
        ActivityScenario.launch(MainActivity::class.java).use {
            settle()
            val uid = FirebaseAuth.getInstance().currentUser!!.uid
            // The coins are written after the screen is up, and the coins_count text must follow
            // without a relaunch.
            FirebaseDatabase.getInstance().getReference("userData/$uid/userData/coins").setValue(42)
            settle()
            compose.onNodeWithText(context.getString(R.string.coins_count, 42)).assertIsDisplayed()
        }
    }

    @Test
    fun aMinimumVersionAboveTheAppsShowsTheUpdateScreen() {
        // the app's fetch at start brings it in
        FirebaseRemoteConfig.setStubValue("min_version", "1.49")
        ActivityScenario.launch(MainActivity::class.java).use {
            settle()
            compose.onNodeWithText(context.getString(R.string.update_required)).assertIsDisplayed()
            // The home screen must not be composed behind the update screen: no node may carry the
            // choose_brand text.
            assertTrue(compose.onAllNodesWithTextCount(context.getString(R.string.choose_brand)) == 0)
        }
    }

    @Test
    fun theReviewIsRequestedOnTheTenthLaunch() {
        val prefs = EncryptedPrefs(context)
        // Nine earlier launches are stored, so this launch is the tenth; the counter is kept as a
        // string and must read "10" afterwards.
        prefs.putString("key_open_app", "9")
        // The review launch count is reset so that the expected 1 counts only this test's request.
        ReviewManagerFactory.resetStubLaunchCount()
        ActivityScenario.launch(MainActivity::class.java).use {
            settle()
            // the review is asked for three seconds after the start
            compose.mainClock.advanceTimeBy(3_500)
            settle()
            assertEquals(1, ReviewManagerFactory.getStubLaunchCount())
            assertEquals("10", prefs.getString("key_open_app", ""))
            assertTrue(prefs.getBoolean("key_qualify_app"))
        }
    }

    @Test
    fun anExpiredSubscriptionInTheBackendShowsItsMessage() {
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        FirebaseDatabase.getInstance().getReference("userData/$uid/userData/subscription").setValue(true)
        FirebaseDatabase.getInstance().getReference("billing/subscriptions/$uid")
            .setValue(mapOf("autoRenewing" to false, "subscriptionId" to "premium", "expiryTime" to 1L, "dateLastCoins" to 0L))
        ActivityScenario.launch(MainActivity::class.java).use {
            settle()
            compose.onNodeWithText(context.getString(R.string.sync_subscription_status_1)).assertIsDisplayed()
        }
    }

    @Test
    fun theErrorOverlayGoesOnceTheAccountLoads() {
        // a subscriber, so that no app-open ad takes the overlay down
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        FirebaseDatabase.getInstance().getReference("userData/$uid/userData/subscription").setValue(true)
        FirebaseDatabase.getInstance().getReference("billing/subscriptions/$uid").setValue(mapOf("autoRenewing" to true,
            "subscriptionId" to "1_suscripcion", "expiryTime" to System.currentTimeMillis() + 86_400_000L, "dateLastCoins" to 0L))
        // Reads fail from the start, so an overlay whose text contains permission appears; once
        // failures stop, a pause and resume reload the account and the overlay must be gone.
        FirebaseDatabase.setStubFailure(true)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            settle()
            compose.onNodeWithText("permission", substring = true).assertIsDisplayed()
            FirebaseDatabase.setStubFailure(false)
            scenario.moveToState(Lifecycle.State.CREATED)
            scenario.moveToState(Lifecycle.State.RESUMED)
            settle()
            compose.onNodeWithText(context.getString(R.string.choose_brand)).assertIsDisplayed()
            compose.onNodeWithText("permission", substring = true).assertDoesNotExist()
        }
    }

    @Test
    fun aManualAddedToTheCatalogueBetweenTwoLoadsShowsAsNew() {
        ActivityScenario.launch(MainActivity::class.java).use {
            settle()
            // The new index entry adds a manual between two loads. The expected text reads 1 new
            // of 9 in total, so the first load counted 8 and the reload counts 9, giving a
            // difference of 1.
            FirebaseDatabase.getInstance().getReference("catalog/manuals-index/honda_xr150l_nuevo-en")
                .setValue(mapOf("fullId" to "honda_xr150l_nuevo-en", "brandId" to "honda", "modelId" to "xr150l", "manualId" to "nuevo-en"))
            // a change to the user's node loads the account again
            val uid = FirebaseAuth.getInstance().currentUser!!.uid
            FirebaseDatabase.getInstance().getReference("userData/$uid/userData/coins").setValue(42)
            settle()
            compose.onNodeWithText("1 new manuals (9 in total)").assertIsDisplayed()
        }
    }

    @Test
    fun theSameMessageTwiceInARowShowsTwiceForItsDuration() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            settle()
            val text = context.getString(R.string.not_enough_coins)
            // Each round shows the same text, checks it, then moves the Compose clock 5 s, past
            // the 4 s short duration, so it is gone before the next round shows it again.
            repeat(2) {
                scenario.onActivity { it.messageHost.show(text) }
                settle()
                compose.onNodeWithText(text).assertIsDisplayed()
                // a short snackbar goes after 4 s
                compose.mainClock.advanceTimeBy(5_000)
                settle()
                compose.onNodeWithText(text).assertDoesNotExist()
            }
            // a message of 10 s takes the long one
            scenario.onActivity { it.messageHost.show(text, 10_000) }
            // After 5 s, longer than a short snackbar lasts, the 10 s message must still be
            // displayed.
            compose.mainClock.advanceTimeBy(5_000)
            settle()
            compose.onNodeWithText(text).assertIsDisplayed()
        }
    }

    /**
     * Counts matching nodes without asserting anything, so the update test can require a count of
     * zero.
     */
    private fun androidx.compose.ui.test.junit4.ComposeTestRule.onAllNodesWithTextCount(text: String) =
        onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().size

    /** Signs in with the test account, opens Settings and confirms [action] in its dialog. */
    private fun confirmInSettings(action: Int): String? {
        // signOut drops the anonymous user from setUp. The Google credential then signs in
        // test-user-1, the uid whose data the delete test checks.
        FirebaseAuth.getInstance().signOut()
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("google-id-token-test-user-1", null))
        ActivityScenario.launch(MainActivity::class.java).use {
            settle()
            // The Settings text can match more than one node, and the first one opens Settings.
            compose.onAllNodes(hasText(context.getString(R.string.settings))).onFirst().performClick()
            settle()
            // performScrollTo brings the action into view before the click. The dialog repeats the
            // action's text on its confirm button, which is the last node matching that text.
            compose.onNodeWithText(context.getString(action)).performScrollTo().performClick()
            settle()
            compose.onAllNodes(hasText(context.getString(action))).onLast().performClick()
            settle()
            // Returns the class of the activity started after the confirmation, or null if none
            // started.
            return shadowOf(context as Application).nextStartedActivity?.component?.className
        }
    }

    @Test
    fun closingTheSessionSignsOutAndReturnsToTheStartScreen() {
        assertEquals(StartActivity::class.java.name, confirmInSettings(R.string.close_session))
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun deletingTheAccountRemovesTheUsersDataAndReturnsToTheStartScreen() {
        assertEquals(StartActivity::class.java.name, confirmInSettings(R.string.delete_account))
        // The user's data node must be gone, not only the sign-in.
        assertFalse(FirebaseDatabase.getInstance().getReference("userData/test-user-1/userData").get().result.exists())
        assertNull(FirebaseAuth.getInstance().currentUser)
    }
}
