/*
 * Tests ViewerScreen on the pages and text of a manual inside MainActivity: saved pages, the text
 * cache, the scroll handle, errors, search and translation. showViewer launches the activity,
 * optionally adjusts it, then replaces its content with a NavHost that starts at the viewer route,
 * and a back press there bumps backs. Page decoding, OCR and translation run on other threads, so
 * checks go through awaitValue, which keeps settling until a value appears. Several tests reach
 * into the Hilt image manager to check the bitmaps it caches or to trim a cache directory
 * directly.
 */
package com.pelnelia.manualsapp.viewer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.security.keystore.AndroidKeyStoreStandIn
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.image.ImageManagerEntryPoint
import app.imagecache.trimCacheDir
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.robolectric.annotation.Config
import textrecognition.TextRecognizerRepository
import util.Hashing
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.pelnelia.manualsapp.ui.activity.main.MainActivity
import com.pelnelia.manualsapp.ui.activity.main.ProvideAppLocals
import com.pelnelia.manualsapp.ui.navigation.Routes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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

    /**
     * Counts the viewer's back callbacks, so the error test can check that Back leaves the viewer
     * exactly once.
     */
    private var backs = 0

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        FirebaseDatabase.resetStub()
        FirebaseAuth.getInstance().signInAnonymously()
        // The native graphics library is loaded on the main thread before the pages decode on others.
        ImageDecoder.decodeBitmap(ImageDecoder.createSource(File("stubs/data/storage/manuals/honda/xr150l/taller-en/img/0.webp")))
    }

    /**
     * Points to this user's entry for one manual under userData/<uid>/userData/userManuals, where
     * the viewer keeps lastPage.
     */
    private fun userManual(fullId: String) = FirebaseDatabase.getInstance().getReference("userData")
        .child(FirebaseAuth.getInstance().currentUser!!.uid).child("userData").child("userManuals").child(fullId)

    /**
     * before runs on the activity before setContent, so preferences it sets are in place when the
     * viewer first composes.
     */
    private fun showViewer(fullId: String, before: (MainActivity) -> Unit = {}): ActivityScenario<MainActivity> {
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        scenario.onActivity { activity ->
            before(activity)
            activity.setContent {
                ProvideAppLocals(activity) {
                    // Starting the NavHost at the viewer route gives ViewerScreen its manual ID as
                    // a route argument, as in-app navigation would.
                    NavHost(rememberNavController(), startDestination = Routes.Viewer(fullId, false)) {
                        composable<Routes.Viewer> { ViewerScreen(false) { backs++ } }
                    }
                }
            }
        }
        settle()
        return scenario
    }

    /**
     * Each call runs 40 rounds and sleeps 25 ms in each, so about 1 second passes for work on
     * other threads.
     */
    private fun settle() = repeat(40) { compose.waitForIdle(); ShadowLooper.idleMainLooper(); Thread.sleep(25) }

    /** Lets the app run until [value] gives something (the page loads, OCR and translation run on other threads). */
    private fun <T> awaitValue(value: () -> T?): T {
        // Tries up to 60 times with a settle between tries, about a minute in all, then calls
        // value once more and fails on null.
        repeat(60) { value()?.let { return it }; settle() }
        return value()!!
    }

    private fun awaitText(text: String) = awaitValue { compose.onAllNodesWithText(text).fetchSemanticsNodes().firstOrNull() }

    @Test
    fun opensAtTheSavedPageAndSavesThePageOnPause() {
        // lastPage is stored zero-based, so page 3 is shown as "4 / 6" and its image has the
        // content description "3".
        userManual("honda_xr150l_taller-en").updateChildren(mapOf<String, Any>("id" to "honda_xr150l_taller-en", "lastPage" to 3))
        showViewer("honda_xr150l_taller-en").use { scenario ->
            awaitText("4 / 6")
            compose.onNodeWithContentDescription("3").assertExists()
            // Dropping to STARTED pauses the activity, and the viewer saves the current page on
            // pause.
            scenario.moveToState(Lifecycle.State.STARTED)
            settle()
            assertEquals(3L, userManual("honda_xr150l_taller-en").child("lastPage").get().result.value)
        }
    }

    @Test
    fun aNewerTextOfTheOldLocationReplacesTheCachedOne() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The cache file's name is the hash of the text's storage path, so both copies below
        // belong to the same manual.
        val name = Hashing.hash("manuals/honda/xr150l/taller-en/text.txt")
        // The cached copy's modification time is set long in the past, so the copy in filesDir
        // counts as newer.
        val cached = File(context.cacheDir, "dataTxt/$name").apply { parentFile!!.mkdirs(); writeText("--> Page 1\nan older, longer text"); setLastModified(1_000_000L) }
        File(context.filesDir, "dataTxt/$name").apply { parentFile!!.mkdirs(); writeText("--> Page 1\nnewer") }
        showViewer("honda_xr150l_taller-en").use {
            awaitText("1 / 6")
            // Opening the viewer replaces the cache with the newer text even though the older copy
            // is longer.
            assertEquals("--> Page 1\nnewer", cached.readText())
        }
    }

    @Test
    fun draggingTheHandleHalfItsTrackShowsALaterPage() {
        showViewer("honda_xr150l_taller-en").use {
            awaitText("1 / 6")
            // The height of the scrollable list is used as the handle's track length.
            val track = compose.onNode(hasScrollAction()).fetchSemanticsNode().size.height
            compose.onNodeWithText("1 / 6").performTouchInput {
                down(center)
                // Ten moves of track/20 add up to half the track, which lands on a later page of
                // the six.
                repeat(10) { moveBy(Offset(0f, track / 20f)) }
                up()
            }
            settle()
            assertTrue(compose.onAllNodesWithText("1 / 6").fetchSemanticsNodes().isEmpty())
            // The indicator no longer reads "1 / 6", and the page with the content description "3"
            // is composed.
            compose.onNodeWithContentDescription("3").assertExists()
        }
    }

    @Test
    fun missingPagesShowTheErrorViewAndBackLeaves() {
        // No page images are found for this manual, so the error view appears instead of pages.
        showViewer("honda_cb500f_diagrama-en").use {
            awaitText("Something went wrong")
            compose.onNodeWithContentDescription("Back").performClick()
            assertEquals(1, backs)
        }
    }

    /**
     * Gets the app's image manager through its Hilt entry point, outside any composition.
     */
    private fun imageManager() = EntryPointAccessors.fromApplication(
        ApplicationProvider.getApplicationContext<Context>(), ImageManagerEntryPoint::class.java
    ).imageManager()

    @Test
    fun aTrimKeepsCachedPagesReadWithinTheWeek() {
        val dir = File(ApplicationProvider.getApplicationContext<Context>().cacheDir, "dataImg").apply { mkdirs() }
        // The page was modified one minute ago, well within a week, so the trim must keep it.
        val page = File(dir, "page").apply { writeText("x"); setLastModified(System.currentTimeMillis() - 60_000L) }
        runBlocking { imageManager().trimCacheDir(dir) }
        assertTrue(page.exists())
    }

    private fun search(scenario: ActivityScenario<MainActivity>, word: String): String? {
        // The search field is cleared first so each word replaces the one before instead of being
        // appended.
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNode(hasSetTextAction()).performTextInput(word)
        compose.onNode(hasSetTextAction()).performImeAction()
        settle()
        var message: String? = null
        // The search result is read from the activity's message host after the field's IME action.
        scenario.onActivity { message = it.messageHost.message.value?.text }
        return message
    }

    @Test
    fun searchJumpsToTheHitsWrapsAroundAndMarksTheWord() {
        showViewer("honda_xr150l_taller-en").use { scenario ->
            awaitText("1 / 6")
            compose.onNodeWithContentDescription("Search").performClick()
            // while the search panel is open, the translate toggle can't be used
            compose.onNodeWithContentDescription("Translate").assertIsNotEnabled()
            // The two matching lines are on pages 3 and 5, so "Next result" goes to 5 and then
            // wraps back to 3.
            assertEquals("Found on 2 lines.", search(scenario, "carburetor"))
            awaitText("3 / 6")
            compose.onNodeWithContentDescription("Next result").performClick()
            awaitValue { compose.onAllNodesWithContentDescription("5").fetchSemanticsNodes().firstOrNull() }
            compose.onNodeWithContentDescription("5").assertIsDisplayed()
            compose.onNodeWithContentDescription("Next result").performClick()
            awaitText("3 / 6")
            // The word's box is drawn over page 2's image.
            val key = Hashing.hash("manuals/honda/xr150l/taller-en/img/2.webp")
            val cache = imageManager().bitmapCacheManager
            // The highlighted bitmap is cached under the page key with "|h|", its size and the
            // word, and it must differ from the plain bitmap at 320x640.
            assertFalse(awaitValue { cache.getBitmap("$key|h|320x426|carburetor") }.sameAs(cache.getBitmap("$key-320x640")))
            // A word with no match reports "No results found." through the same message host.
            assertEquals("No results found.", search(scenario, "gearbox"))
        }
    }

    @Test
    @Config(qualifiers = "es-w600dp-h900dp-mdpi")
    fun translateAfterTheAdDrawsTheSpanishText() {
        // Sets the translated text size to 24 before the viewer composes, which is why the cache
        // key below ends in "24.0".
        showViewer("honda_xr150l_taller-en") { it.textSizePreferences.prefs.putString("translate_text_size", "24") }.use {
            awaitValue { compose.onAllNodesWithContentDescription("0").fetchSemanticsNodes().firstOrNull() }
            compose.onNodeWithContentDescription("Translate").performClick()
            compose.onNodeWithText("Translate (watch an ad)").performClick()
            settle()
            val translated = awaitValue {
                // The translated page is cached under the page key with "|t|", its size and the
                // text size.
                imageManager().bitmapCacheManager.getBitmap(Hashing.hash("manuals/honda/xr150l/taller-en/img/0.webp") + "|t|600x800|24.0")
            }
            val text = runBlocking { TextRecognizerRepository().recognizeText(translated) }.joinToString(" ") { it.text }
            assertTrue(text, text.contains("taller"))
            // Each line's translation is drawn inside its white box, so none starts above the page's first line.
            val source = File("stubs/data/storage/manuals/honda/xr150l/taller-en/img/0.webp").inputStream().use(BitmapFactory::decodeStream)
            val top = { page: Bitmap -> runBlocking { TextRecognizerRepository().recognizeText(page) }.flatMap { it.lines }.minOf { it.boundingBox!!.top } }
            // Allows 4 px of slack between the top of the first recognized line on the translated
            // page and on the source page.
            assertTrue(top(translated) >= top(source) - 4)
        }
    }
}
