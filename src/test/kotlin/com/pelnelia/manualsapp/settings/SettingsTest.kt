/*
 * Drives SettingsScreen inside a real MainActivity and checks what it shows and what it does. Most
 * tests use showSettings, which launches the activity and swaps its content for the settings
 * screen, wrapped in the same app locals and text-size repository the activity supplies. The
 * screen's close-session and delete-account callbacks only bump counters here, so the tests can
 * check that confirmation dialogs gate them. setUp resets the database, installs the keystore
 * class, lets Facebook login go through and signs in a fresh anonymous user, so every test starts
 * with a known uid. The last two tests go through the real Google and Facebook linking flows and
 * then check the linked account.
 */
package com.pelnelia.manualsapp.settings

import account.AccountInfo
import android.content.Context
import android.security.keystore.AndroidKeyStoreStandIn
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.locals.LocalSettingsRepository
import app.settings.SettingsScreen
import com.facebook.login.LoginManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.pelnelia.manualsapp.R
import com.pelnelia.manualsapp.ui.activity.main.MainActivity
import com.pelnelia.manualsapp.ui.activity.main.ProvideAppLocals
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowServiceManager
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * The empty compose rule attaches to whatever activity the scenario launches, so the content
     * comes from MainActivity or from showSettings.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Counts how many times the screen called the close-session callback, so tests can check it
     * fires only after the confirmation.
     */
    private var closeSessionCalls = 0
    /**
     * Counts how many times the screen called the delete-account callback, so tests can check it
     * fires only after the confirmation.
     */
    private var deleteAccountCalls = 0

    @Before
    fun setUp() {
        // The database is reset before each test, so manuals and coins written by one test are not
        // seen by the next.
        FirebaseDatabase.resetStub()
        AndroidKeyStoreStandIn.install()
        // With cancel set to false, the Facebook login in the linking test completes instead of
        // being dismissed.
        LoginManager.setStubCancel(false)
        // Signing out first makes the following anonymous sign-in create a new user, and .result
        // waits for it, so currentUser is set before any test reads its uid.
        FirebaseAuth.getInstance().signOut()
        FirebaseAuth.getInstance().signInAnonymously().result
    }

    /** Settings as Host shows it, inside MainActivity with the root's locals. */
    private fun showSettings(account: AccountInfo?): ActivityScenario<MainActivity> {
        // MainActivity launches with its own content first, and setContent then replaces that
        // content with the settings screen alone.
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        scenario.onActivity { activity ->
            activity.setContent {
                ProvideAppLocals(activity) {
                    // The screen reads its text-size and quality settings from the activity's own
                    // preferences, so values it writes can be checked later through
                    // scenario.onActivity.
                    CompositionLocalProvider(LocalSettingsRepository provides activity.textSizePreferences) {
                        // The two counting lambdas go in the close-session and delete-account
                        // positions; the two empty lambdas are ignored.
                        SettingsScreen(account, { closeSessionCalls++ }, { deleteAccountCalls++ }, {}, {})
                    }
                }
            }
        }
        settle()
        return scenario
    }

    /**
     * Alternates Compose idling with draining the main looper five times, so that work posted from
     * one step and the recomposition it triggers both finish.
     */
    private fun settle() = repeat(5) { compose.waitForIdle(); ShadowLooper.idleMainLooper() }

    /**
     * Sections are reached by index in the screen's scrollable list, because a section that is off
     * screen has no nodes to find.
     */
    private fun scrollToSection(index: Int) = compose.onNode(hasScrollToIndexAction()).performScrollToIndex(index)

    private fun text(id: Int) = context.getString(id)

    private fun confirmInDialog(label: String) =
        compose.onNode(hasText(label) and hasClickAction() and hasAnyAncestor(isDialog())).performClick()

    /**
     * Matches any node that accepts SetProgress, which the text-size slider is assumed to be the
     * only node on the screen to do.
     */
    private val slider = SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)

    @Test
    fun showsTheAccountAndTheCountsOfTheUsersManuals() {
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // m1 counts once as a favorite and once in history because it has a lastView, and m2
        // counts once as a purchase, which gives the 1 · 1 · 1 line checked below.
        FirebaseDatabase.getInstance().getReference("userData/$uid/userData/userManuals").setValue(
            mapOf(
                "m1" to mapOf("isFavorite" to true, "lastView" to 5L),
                "m2" to mapOf("isPurchase" to true),
            )
        )
        showSettings(AccountInfo(uid = uid, name = "Tester", email = "tester@example.com", credits = 7)).use {
            compose.onNodeWithText("User: Tester").assertExists()
            compose.onNodeWithText("Email: tester@example.com").assertExists()
            compose.onNodeWithText("Coins: 7").assertExists()
            compose.onNodeWithText("Plan: ${text(R.string.plan_placeholder_generic)}").assertExists()
            compose.onNodeWithText("Favorites: 1 · History: 1 · Purchases: 1").assertExists()
        }
    }

    @Test
    fun textSizeAndQualityAreKeptAcrossARestart() {
        showSettings(AccountInfo()).use {
            scrollToSection(3)
            // Sets the slider to 30 directly through its semantics action instead of dragging it.
            compose.onNode(slider).performSemanticsAction(SemanticsActions.SetProgress) { it(30f) }
            compose.onNodeWithText(text(R.string.quality_low)).performClick()
            settle()
        }
        // stored encrypted: the file does not hold the plain value
        val stored = context.getSharedPreferences("encrypted_prefs", Context.MODE_PRIVATE).getString("translate_text_size", null)
        assertNotEquals("30.0", stored)
        // A second launch has to read the value back from storage, because nothing from the first
        // scenario's composition survives.
        showSettings(AccountInfo()).use { scenario ->
            scrollToSection(3)
            // Range 12..44 with 15 steps gives 16 intervals of 2, so 30 is a value the slider can
            // hold.
            compose.onNode(slider).assert(
                SemanticsMatcher.expectValue(SemanticsProperties.ProgressBarRangeInfo, ProgressBarRangeInfo(30f, 12f..44f, 15))
            )
            // The default of "2" passed to getString means a "0" here can only come from the
            // earlier tap on the low-quality option.
            scenario.onActivity { assertEquals("0", it.textSizePreferences.prefs.getString("quality", "2")) }
        }
    }

    @Test
    fun clearCacheEmptiesTheImageCacheAndClosesTheApp() {
        // A 4 KB page file in cacheDir/dataImg gives the clear-cache action something to delete.
        val images = File(context.cacheDir, "dataImg").apply { mkdirs() }
        File(images, "page.webp").writeBytes(ByteArray(4096))
        showSettings(AccountInfo()).use { scenario ->
            scrollToSection(2)
            compose.onNodeWithText(text(R.string.delete_cache)).performClick()
            // The first click only opens the dialog; nothing is deleted until the dialog's own
            // button is pressed.
            confirmInDialog(text(R.string.delete_cache_confirm))
            settle()
            assertFalse(images.exists())
            assertEquals(text(R.string.cache_deleted), ShadowToast.getTextOfLatestToast())
            // Besides deleting the files and showing the toast, clearing the cache finishes the
            // activity.
            scenario.onActivity { assertTrue(it.isFinishing) }
        }
    }

    @Test
    fun closeSessionRunsOnlyAfterTheConfirmation() {
        showSettings(AccountInfo(name = "Tester", isAnonymous = false)).use {
            // Requiring a click action skips plain text that shows the same label, so the tap
            // lands on the button that opens the dialog.
            compose.onNode(hasText(text(R.string.close_session)) and hasClickAction()).performClick()
            assertEquals(0, closeSessionCalls)
            // confirmInDialog only matches a node inside a dialog, so this press hits the dialog's
            // button and not the screen's button with the same label.
            confirmInDialog(text(R.string.close_session))
            assertEquals(1, closeSessionCalls)
        }
    }

    @Test
    fun deleteAccountRunsOnlyAfterTheConfirmation() {
        showSettings(AccountInfo(name = "Tester", isAnonymous = false)).use {
            compose.onNode(hasText(text(R.string.delete_account)) and hasClickAction()).performClick()
            // Cancelling leaves the counter at 0; a second, fresh dialog is then confirmed and the
            // counter becomes 1.
            confirmInDialog(text(R.string.cancel))
            assertEquals(0, deleteAccountCalls)
            compose.onNode(hasText(text(R.string.delete_account)) and hasClickAction()).performClick()
            confirmInDialog(text(R.string.delete_account))
            assertEquals(1, deleteAccountCalls)
        }
    }

    @Test
    fun googleLinksTheAnonymousUserAndSettingsShowsTheAccountWithItsCoins() {
        // The credential service is reported unavailable before the activity launches, so the
        // Google sign-in below runs without it.
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        ActivityScenario.launch(MainActivity::class.java).use {
            settle()
            // The coins are written after launch, so the 7 shown later must come from the database
            // while the test runs, not from startup.
            FirebaseDatabase.getInstance().getReference("userData/$uid/userData/coins").setValue(7)
            // More than one node carries the settings label, so the first one is tapped.
            compose.onAllNodes(hasText(text(R.string.settings))).onFirst().performClick()
            settle()
            compose.onNodeWithText("Google").performClick()
            settle()
            compose.onNodeWithText("User: Test User").assertExists()
            compose.onNodeWithText("Email: tester@example.com").assertExists()
            compose.onNodeWithText("Coins: 7").assertExists()
            compose.onNode(hasText(text(R.string.close_session)) and hasClickAction()).assertIsEnabled()
            // The uid stays the anonymous one, so this reads the same user node and shows that
            // linking rewrote isAnonymous and email there.
            val node = FirebaseDatabase.getInstance().getReference("userData/$uid/userData").get().result
            assertEquals(false, node.child("isAnonymous").value)
            assertEquals("tester@example.com", node.child("email").value)
        }
    }

    @Test
    fun facebookLinksTheAnonymousUserKeepingItsUid() {
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        showSettings(AccountInfo(uid = uid, isAnonymous = true)).use {
            compose.onNodeWithText("Facebook").performClick()
            settle()
            val user = FirebaseAuth.getInstance().currentUser!!
            // Linking keeps the anonymous uid and clears isAnonymous, instead of signing in as a
            // new user.
            assertEquals(uid, user.uid)
            assertFalse(user.isAnonymous)
        }
    }
}
