/*
 * Drives the manuals list screen under Robolectric inside the launched MainActivity, replacing its
 * content with a NavHost whose destinations are ManualsScreen variants and an empty viewer. Tests
 * seed nodes under the signed-in user or the catalog, show the list, click through the action
 * sheet by its labels, and then check the recorded routes, the user's coins and manuals in the
 * database, the activity's message, started intents or downloaded files. setUp has to run before
 * showModel because the uid and scenario come from it. showModel has to run before open or any use
 * of nav and viewModel, because its composition assigns them.
 */
package com.pelnelia.manualsapp.manuals

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.security.keystore.AndroidKeyStoreStandIn
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.manuals.ManualStorage
import app.manuals.ManualsViewModel
import app.manuals.cancelDownload
import app.manuals.downloadManual
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.pelnelia.manualsapp.ui.activity.main.MainActivity
import com.pelnelia.manualsapp.ui.activity.main.ProvideAppLocals
import com.pelnelia.manualsapp.ui.navigation.Routes
import listing.ListingType
import manuals.ManualsScreen
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.io.File
import kotlinx.coroutines.runBlocking

// A tall screen, so that the whole action sheet is on it.
@Config(qualifiers = "w400dp-h1200dp")
@RunWith(RobolectricTestRunner::class)
class ManualsTest {
    /**
     * An empty rule, because the activity comes from ActivityScenario and showModel sets its
     * content; the rule is used only to find nodes and wait for idle.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var scenario: ActivityScenario<MainActivity>
    private lateinit var uid: String
    /**
     * Assigned inside the composition in showModel, so it stays uninitialised until showModel has
     * run.
     */
    private lateinit var nav: NavHostController
    /**
     * Reassigned each time the Manuals destination composes; the download tests read its state and
     * call its methods directly.
     */
    private lateinit var viewModel: ManualsViewModel
    /**
     * Every route that ManualsScreen navigates to is added here, in order, before navigation
     * happens, so tests can assert on the last one.
     */
    private val routes = mutableListOf<Routes>()

    private val taller = "Manual de Taller XR150L"
    private val partes = "Manual de Partes XR150L"

    /**
     * The order matters: keystore first, then a reset database, then the anonymous sign-in whose
     * uid every userNode path uses, and only then the activity launch.
     */
    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        FirebaseDatabase.resetStub()
        uid = FirebaseAuth.getInstance().signInAnonymously().result.user!!.uid
        scenario = ActivityScenario.launch(MainActivity::class.java)
        settle()
    }

    @After
    fun tearDown() {
        scenario.close()
    }

    /**
     * The signed-in user's data node, userData/<uid>/userData; coins, favourites and purchases
     * live under it.
     */
    private fun userNode() = FirebaseDatabase.getInstance().getReference("userData/$uid/userData")

    /**
     * This is null when no coins value is stored.
     */
    private fun coins(): Int? = userNode().child("coins").get().result.getValue(Int::class.java)

    /**
     * Runs up to 60 rounds of idling Compose and the main looper and sleeping 20 ms, which adds up
     * to at least 1.2 s. done is checked before each round, so it returns as soon as the condition
     * holds. With the default condition every round runs.
     */
    private fun settle(done: () -> Boolean = { false }) {
        repeat(60) {
            if (done()) return
            compose.waitForIdle()
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /** The list [start] (honda/xr150l) as [type] with [credits] coins and no subscription, in its own NavHost. */
    private fun showModel(
        credits: Int = 10,
        start: Routes.Manuals = Routes.Manuals("honda", "Honda", modelId = "xr150l", modelName = "XR150L"),
        type: ListingType = ListingType.DEFAULT,
    ) {
        scenario.onActivity { activity ->
            activity.setContent {
                ProvideAppLocals(activity) {
                    nav = rememberNavController()
                    // remember keeps one lambda across recompositions, and it records the route
                    // before navigating, so routes lists every navigation the screen requests.
                    val navigate = remember { { route: Routes -> routes.add(route); nav.navigate(route) } }
                    NavHost(nav, startDestination = start) {
                        composable<Routes.Manuals> {
                            viewModel = hiltViewModel()
                            // Going back pops this NavHost's own back stack.
                            ManualsScreen(type, credits, false, false, navigate) { nav.popBackStack() }
                        }
                        // Favorites and Purchases show the same screen with their list types and
                        // the same credits, so a manual bought or favourited on the model list can
                        // be found there after open.
                        composable<Routes.Favorites> { ManualsScreen(ListingType.FAVORITES, credits, false, false, navigate) {} }
                        composable<Routes.Purchases> { ManualsScreen(ListingType.PURCHASES, credits, false, false, navigate) {} }
                        // The viewer destination is empty: tests only check that it was reached,
                        // through routes.
                        composable<Routes.Viewer> {}
                    }
                }
            }
        }
        settle()
    }

    private fun open(route: Routes) {
        // Navigates on the main thread through the NavHost from showModel, then waits for the new
        // destination to settle.
        scenario.onActivity { nav.navigate(route) }
        settle()
    }

    private fun message(): String? {
        var text: String? = null
        // Read on the main thread through onActivity; null when the activity's message host has no
        // message.
        scenario.onActivity { text = it.messageHost.message.value?.text }
        return text
    }

    private fun storage(activity: MainActivity) = ManualStorage(activity.messageHost, activity.analyticsLogger) {}

    /**
     * The download target, for example schematics/honda_xr150l_taller-en.pdf under the app's
     * external Documents directory.
     */
    private fun pdf(fullId: String) =
        File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "schematics/$fullId.pdf")

    @Test
    fun eachFilterChipShowsItsSubsetAndAllShowsEverything() {
        showModel()
        // Each chip filters the same two manuals: Workshop keeps only the workshop manual, Parts
        // only the parts manual, and All brings both back.
        compose.onNodeWithText("Workshop").performClick()
        compose.onNodeWithText(taller).assertExists()
        compose.onNodeWithText(partes).assertDoesNotExist()
        compose.onNodeWithText("Parts").performClick()
        compose.onNodeWithText(partes).assertExists()
        compose.onNodeWithText(taller).assertDoesNotExist()
        compose.onNodeWithText("All").performClick()
        compose.onNodeWithText(taller).assertExists()
        compose.onNodeWithText(partes).assertExists()
    }

    @Test
    fun theOtherChipShowsAManualOfNoKnownKind() {
        val servicio = "Manual de Servicio XR150L"
        // Written before showModel so the list loads it; its id servicio-en fits neither the
        // workshop nor the parts kind, which is why it appears under Other.
        FirebaseDatabase.getInstance().getReference("catalog/manuals/honda/xr150l/servicio-en")
            .setValue(mapOf("fullId" to "honda_xr150l_servicio-en", "id" to "servicio-en", "name" to servicio, "price" to 0))
        showModel()
        compose.onNodeWithText("Other").performClick()
        // Settles after the click so the filtered list has recomposed before the assertions.
        settle()
        compose.onNodeWithText(servicio).assertExists()
        compose.onNodeWithText(taller).assertDoesNotExist()
    }

    @Test
    fun theTrainingLinksListTheBrandsLinkedManuals() {
        showModel(type = ListingType.TRAINING_LINKS)
        compose.onNodeWithText("Wiring Basics").assertExists()
        compose.onNodeWithText("Engine Basics Course").assertExists()
        compose.onNodeWithText("Fuses and Relays").assertDoesNotExist()
    }

    @Test
    fun reportingAManualOffersAMailToSupportAboutIt() {
        showModel()
        compose.onNodeWithText(partes).performClick()
        compose.onNodeWithText("Report a problem").performClick()
        var chooser: Intent? = null
        // The started activity is a chooser, and the mail intent sits inside it as EXTRA_INTENT.
        scenario.onActivity { chooser = shadowOf(it).nextStartedActivity }
        val mail = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertArrayEquals(arrayOf("support@example.com"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        // The subject ends with the full id of the manual that was reported.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.endsWith(": honda_xr150l_partes-en"))
    }

    @Test
    fun aFavouriteAppearsInFavoritesAndLeavesItWhenRemoved() {
        showModel()
        compose.onNodeWithText(taller).performClick()
        compose.onNodeWithText("Add to favorites").performClick()
        // Waits for the sheet to switch its action to Remove from favorites before leaving the
        // screen.
        settle { compose.onAllNodesWithTextCount("Remove from favorites") > 0 }
        open(Routes.Favorites)
        compose.onNodeWithText(taller).assertExists()
        compose.onNodeWithText(taller).performClick()
        compose.onNodeWithText("Remove from favorites").performClick()
        // The list is empty again (the sheet, still open, shows the manual in its header).
        settle { compose.onAllNodesWithTextCount("0 manuals") > 0 }
        compose.onNodeWithText("0 manuals").assertExists()
        // After the removal the isFavorite flag is gone from the user's manual entry, not just set
        // to false.
        assertEquals(null, userNode().child("userManuals/honda_xr150l_taller-en/isFavorite").get().result.value)
    }

    @Test
    fun enoughCoinsBuyTheManualWhichOpensAndShowsInPurchases() {
        // The stored coins and the credits given to the screen are both 30. The price is 25, so
        // the purchase goes through and leaves 30 − 25 = 5.
        userNode().child("coins").setValue(30)
        showModel(credits = 30)
        compose.onNodeWithText(partes).performClick()
        compose.onNodeWithText("Buy manual").performClick()
        settle { routes.any { it is Routes.Viewer } }
        // A bought manual opens in the viewer with false as the second route argument; the
        // ad-opened special manual below uses true.
        assertEquals(Routes.Viewer("honda_xr150l_partes-en", false), routes.last())
        assertEquals(5, coins())
        open(Routes.Purchases)
        compose.onNodeWithText(partes).assertExists()
        compose.onNodeWithText(taller).assertDoesNotExist()
    }

    @Test
    fun withoutAccessTheSheetShowsTheCardsPriceAndNoDiscount() {
        showModel()
        compose.onNodeWithText(partes).performClick()
        // the card's price line and the sheet's
        assertEquals(2, compose.onAllNodesWithTextCount("Price: 25 coins"))
        assertEquals(0, compose.onAllNodesWithTextCount("25% off for you"))
    }

    @Test
    fun tooFewCoinsAreRefusedAndKept() {
        // 10 coins are fewer than the 25 price. The purchase is refused with a message, the coins
        // stay 10, there is no viewer route and no userManuals entry is written.
        userNode().child("coins").setValue(10)
        showModel(credits = 10)
        compose.onNodeWithText(partes).performClick()
        compose.onNodeWithText("Buy manual").performClick()
        settle()
        assertEquals("You do not have enough coins for this manual.", message())
        compose.onNodeWithText("Buy manual").assertDoesNotExist()
        assertEquals(10, coins())
        assertFalse(routes.any { it is Routes.Viewer })
        assertFalse(userNode().child("userManuals/honda_xr150l_partes-en").get().result.exists())
    }

    @Test
    fun aSpecialManualOfACategoryOpensInTheViewer() {
        // Starts from a category route marked as a special list rather than a brand and model.
        showModel(start = Routes.Manuals(categoryId = "cursos", categoryName = "Training Courses", isSpecialList = true), type = ListingType.SPECIAL)
        compose.onNodeWithText("Engine Basics Course").performClick()
        compose.onNodeWithText("Open manual").performClick()
        // a special manual is not for sale: the ad or premium
        assertEquals(0, compose.onAllNodesWithTextCount("Buy for", substring = true))
        compose.onNodeWithText("Open it by watching an ad").performClick()
        settle { routes.isNotEmpty() }
        assertEquals(Routes.Viewer("special_cursos_engine-course", true), routes.last())
    }

    @Test
    fun anOwnedManualsPdfIsDownloadedIntoDocumentsAndShared() {
        val file = pdf("honda_xr150l_taller-en")
        // Deleted first so that the bytes checked below come from this download.
        file.delete()
        // Marks the manual as purchased for this user so the sheet offers Share manual.
        userNode().child("userManuals/honda_xr150l_taller-en").setValue(mapOf("id" to "honda_xr150l_taller-en", "isPurchase" to true, "purchaseToken" to ""))
        showModel()
        compose.onNodeWithText(taller).performClick()
        compose.onNodeWithText("Share manual").performClick()
        // Waits until the view model reports 100 as the share progress, which is when the file
        // should be complete.
        settle { viewModel.state.value.sharedPdfProgress == 100 }
        assertArrayEquals(File("stubs/data/storage/manuals/honda/xr150l/taller-en/pdf.pdf").readBytes(), file.readBytes())
        var chooser: Intent? = null
        scenario.onActivity { chooser = shadowOf(it).nextStartedActivity }
        val shared = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, shared.action)
        // The shared stream is a content URI, not a file path.
        assertEquals("content", shared.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.scheme)
    }

    @Test
    fun aCancelledDownloadLeavesNoFileAndClosesTheDialog() {
        val file = pdf("honda_xr150l_taller-en")
        file.delete()
        showModel()
        // The download and its cancellation are issued in one onActivity block, so the cancel
        // comes before settle lets any queued main-thread work run.
        scenario.onActivity { activity ->
            val manual = viewModel.state.value.manualsUI.first { it.manual.name == taller }.manual
            viewModel.downloadManual(activity, storage(activity), manual)
            viewModel.cancelDownload()
        }
        settle()
        assertFalse(file.exists())
        // Neither the final file nor its .part sibling may remain after cancelling.
        assertFalse(File(file.path + ".part").exists())
        // -1 is the progress value the view model holds once no download dialog is shown.
        assertEquals(-1, viewModel.state.value.sharedPdfProgress)
    }

    @Test
    fun aManualWithoutPdfShowsTheError() {
        val fullId = "honda_cbr600rr_usuario-en"
        showModel()
        scenario.onActivity { activity ->
            val manual = runBlocking { viewModel.catalogRepository.getManual(fullId, false) }!!
            viewModel.downloadManual(activity, storage(activity), manual)
        }
        settle { message() != null }
        assertEquals("The PDF could not be downloaded.", message())
        assertFalse(pdf(fullId).exists())
        // A failed download also resets the progress to -1.
        assertTrue(viewModel.state.value.sharedPdfProgress == -1)
    }

    /**
     * Counts matching nodes in the merged tree; substring is false by default, so the text has to
     * match exactly.
     */
    private fun androidx.compose.ui.test.junit4.ComposeTestRule.onAllNodesWithTextCount(text: String, substring: Boolean = false) =
        onAllNodes(androidx.compose.ui.test.hasText(text, substring)).fetchSemanticsNodes().size
}
