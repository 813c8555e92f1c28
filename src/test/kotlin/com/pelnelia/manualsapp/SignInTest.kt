/*
 * Launches the app's launcher activity under Robolectric, taps each sign-in choice and checks
 * which activity starts next and what FirebaseAuth and FirebaseDatabase then hold. setUp and
 * resetSwitches run around every test. setUp resets the database and turns the framework
 * credential service off. resetSwitches clears the stubs.data property and both cancel switches,
 * so one test's settings do not reach the next. tapOnStartScreen is the path most tests share:
 * launch, click, pump the main looper, then read the next started activity from the application's
 * shadow. account reads a user's userData node through the get task's result.
 */
package com.pelnelia.manualsapp

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.ImageDecoder
import android.security.keystore.AndroidKeyStoreStandIn
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.facebook.login.LoginManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.storage.FirebaseStorage
import com.google.android.gms.tasks.Tasks
import com.pelnelia.manualsapp.ui.activity.main.MainActivity
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.rules.TemporaryFolder
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowServiceManager

/**
 * Robolectric runs these tests on the JVM against a simulated Android framework, so the looper,
 * the package manager and started activities are shadows the test can inspect.
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    /**
     * The rule hosts no content of its own; it finds the Compose hierarchy of whichever activity
     * ActivityScenario launches.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The picture test copies the data files into a fresh folder from this rule, so it can edit
     * account.json without changing stubs/data.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun setUp() {
        // Runs before every test and ahead of any launch, so each sign-in works on the database as
        // resetStub leaves it.
        FirebaseDatabase.resetStub()
        // the device has no framework credential service: androidx.credentials uses its provider
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
    }

    @After
    fun resetSwitches() {
        // Undoes what the picture test and the cancel test set; without this, a later test would
        // read the edited data folder or see every sign-in cancelled.
        System.clearProperty("stubs.data")
        CredentialProviderPlayServicesImpl.setStubCancel(false)
        LoginManager.setStubCancel(false)
    }

    /** Taps a choice of the start screen and returns the activity the app then started, if any. */
    private fun tapOnStartScreen(choice: Int): String? {
        // This is the intent a launcher would send, so the test starts wherever the manifest
        // points rather than at a named class; the !! fails the test if the package has none.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        ActivityScenario.launch<Activity>(launch).use {
            compose.onNodeWithText(context.getString(choice)).performClick()
            // Ten rounds of waiting and idling let sign-in callbacks post further work to the main
            // thread and run it before the started activity is read.
            repeat(10) { compose.waitForIdle(); ShadowLooper.idleMainLooper() }
            // nextStartedActivity removes and returns the oldest recorded start, or null if the
            // app started nothing; the cancel test relies on that null.
            return shadowOf(context as Application).nextStartedActivity?.component?.className
        }
    }

    /**
     * The task's result is read at once, without waiting, so the read must already be complete
     * when this returns.
     */
    private fun account(uid: String): DataSnapshot =
        FirebaseDatabase.getInstance().getReference("userData/$uid/userData").get().result

    @Test
    fun googleSignInOpensMainAndWritesTheAccount() {
        // The Google path must reach MainActivity and leave user test-user-1 with an account
        // record holding that email and 10 coins.
        assertEquals(MainActivity::class.java.name, tapOnStartScreen(R.string.sign_in_with_google))
        val user = FirebaseAuth.getInstance().currentUser!!
        assertEquals("test-user-1", user.uid)
        val account = account(user.uid)
        assertEquals("tester@example.com", account.child("email").getValue(String::class.java))
        assertEquals(10L, account.child("coins").getValue(Long::class.java))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theHeaderShowsTheGoogleAccountsPictureFromItsUrl() {
        AndroidKeyStoreStandIn.install()
        // The native graphics library is loaded on the main thread before the picture decodes on another.
        ImageDecoder.decodeBitmap(ImageDecoder.createSource(File("stubs/data/storage/images/brands/honda.png")))
        // the account's photoUrl is an https URL: the Storage stand-in's file server
        val url = FirebaseStorage.getInstance().reference.child("images/brands/honda.png").downloadUrl.result.toString()
        // The copied account.json gets the download URL as its photoUrl, and stubs.data then
        // points the app at the copy rather than the original folder.
        val data = folder.newFolder("data").also { File("stubs/data").copyRecursively(it) }
        File(data, "account.json").writeText(JSONObject(File(data, "account.json").readText()).put("photoUrl", url).toString())
        System.setProperty("stubs.data", data.path)
        // This first launch signs in; the second launch below opens MainActivity directly with the
        // account that is already signed in.
        assertEquals(MainActivity::class.java.name, tapOnStartScreen(R.string.sign_in_with_google))
        ActivityScenario.launch(MainActivity::class.java).use {
            // the picture is composed only once its bitmap has loaded
            repeat(100) {
                // Up to 100 polls, with 50 ms sleeps or about 5 s in total, return as soon as a
                // node with content description Test User exists.
                if (compose.onAllNodesWithContentDescription("Test User").fetchSemanticsNodes().isNotEmpty()) return
                compose.waitForIdle(); ShadowLooper.idleMainLooper(); Thread.sleep(50)
            }
            // Reached only when all 100 polls pass without finding that node.
            throw AssertionError("the account's picture was not shown")
        }
    }

    @Test
    fun facebookSignInOpensMain() {
        assertEquals(MainActivity::class.java.name, tapOnStartScreen(R.string.sign_in_with_facebook))
        // For Facebook, the test checks only that MainActivity opens and that an account node
        // exists under the new uid.
        assertTrue(account(FirebaseAuth.getInstance().currentUser!!.uid).exists())
    }

    @Test
    fun anonymousSignInOpensMainWithAnAnonymousAccount() {
        assertEquals(MainActivity::class.java.name, tapOnStartScreen(R.string.sign_in_anonymously))
        val user = FirebaseAuth.getInstance().currentUser!!
        assertTrue(user.isAnonymous)
        // The anonymous flag must also be stored in the account record as a Boolean, not only on
        // the FirebaseAuth user.
        assertEquals(true, account(user.uid).child("isAnonymous").getValue(Boolean::class.java))
    }

    @Test
    fun cancelledSignInStaysOnTheStartScreen() {
        // Both providers' flows are set to end as cancelled; resetSwitches clears these after the
        // test.
        CredentialProviderPlayServicesImpl.setStubCancel(true)
        LoginManager.setStubCancel(true)
        // Neither tap may start an activity, and afterwards no user may be signed in.
        assertNull(tapOnStartScreen(R.string.sign_in_with_google))
        assertNull(tapOnStartScreen(R.string.sign_in_with_facebook))
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun aSignedInUserSkipsTheStartScreen() {
        // The result is read straight away, so the anonymous user exists before the launcher
        // starts.
        FirebaseAuth.getInstance().signInAnonymously().result
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        ActivityScenario.launch<Activity>(launch).use {
            // No tap and no idling loop are used here: the launcher must hand over to MainActivity
            // during the launch itself.
            assertEquals(MainActivity::class.java.name, shadowOf(context as Application).nextStartedActivity?.component?.className)
        }
    }
}
