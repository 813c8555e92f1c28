package com.pelnelia.manualsapp.viewer

import android.graphics.ImageDecoder
import android.security.keystore.AndroidKeyStoreStandIn
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ActivityScenario
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.pelnelia.manualsapp.ui.activity.main.MainActivity
import com.pelnelia.manualsapp.ui.activity.main.ProvideAppLocals
import com.pelnelia.manualsapp.ui.navigation.Routes
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import viewer.ViewerScreen
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ViewerTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private var backs = 0

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        FirebaseDatabase.resetStub()
        FirebaseAuth.getInstance().signInAnonymously()
        // The native graphics library is loaded on the main thread before the pages decode on others.
        ImageDecoder.decodeBitmap(ImageDecoder.createSource(File("stubs/data/storage/manuals/honda/xr150l/taller-en/img/0.webp")))
    }

    private fun userManual(fullId: String) = FirebaseDatabase.getInstance().getReference("userData")
        .child(FirebaseAuth.getInstance().currentUser!!.uid).child("userData").child("userManuals").child(fullId)

    private fun showViewer(fullId: String): ActivityScenario<MainActivity> {
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        scenario.onActivity { activity ->
            activity.setContent {
                ProvideAppLocals(activity) {
                    NavHost(rememberNavController(), startDestination = Routes.Viewer(fullId, false)) {
                        composable<Routes.Viewer> { ViewerScreen(false) { backs++ } }
                    }
                }
            }
        }
        settle()
        return scenario
    }

    private fun settle() = repeat(40) { compose.waitForIdle(); ShadowLooper.idleMainLooper(); Thread.sleep(25) }

    @Test
    fun opensAtTheSavedPageAndSavesThePageOnPause() {
        userManual("honda_xr150l_taller-en").updateChildren(mapOf<String, Any>("id" to "honda_xr150l_taller-en", "lastPage" to 3))
        showViewer("honda_xr150l_taller-en").use { scenario ->
            compose.onNodeWithText("4 / 6").assertExists()
            compose.onNodeWithContentDescription("3").assertExists()
            scenario.moveToState(Lifecycle.State.STARTED)
            settle()
            assertEquals(3L, userManual("honda_xr150l_taller-en").child("lastPage").get().result.value)
        }
    }

    @Test
    fun missingPagesShowTheErrorViewAndBackLeaves() {
        showViewer("honda_cb500f_diagrama-en").use {
            compose.onAllNodesWithText("Something went wrong").onFirst().assertExists()
            compose.onNodeWithContentDescription("Back").performClick()
            assertEquals(1, backs)
        }
    }
}
