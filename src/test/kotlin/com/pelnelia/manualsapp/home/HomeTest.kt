/*
 * Tests the home screen's catalogue and the image-cache migration under Robolectric.
 * MainActivity's content is replaced by HomeScreen alone, and every route HomeScreen asks for is
 * collected in routes. Before each test, setUp installs the keystore class, resets the database
 * and signs in anonymously. showHome then settles, so each test starts on a loaded home screen.
 * FirebaseDatabase.setStubFailure(true) makes loads end in the error state that the retry and
 * local-store cases use.
 */
package com.pelnelia.manualsapp.home

import android.content.Context
import android.security.keystore.AndroidKeyStoreStandIn
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.catalog.CatalogLoader
import androidx.lifecycle.ViewModelProvider
import app.brands.BrandsViewModel
import app.firebase.FirebaseClient
import app.functions.BillingFunctions
import app.imagecache.BitmapCache
import app.imagecache.ImageManager
import app.prefs.EncryptedPrefs
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Brand
import com.pelnelia.manualsapp.ui.activity.main.MainActivity
import com.pelnelia.manualsapp.ui.activity.main.ProvideAppLocals
import com.pelnelia.manualsapp.ui.navigation.Routes
import androidx.activity.compose.setContent
import home.HomeScreen
import java.io.File
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import okhttp3.OkHttpClient
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import state.Loading
import state.Success
import textrecognition.TextRecognizerRepository
import translation.TranslatorRepository

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Holds every route HomeScreen navigates to, in order; the navigation test compares the whole
     * list, so any extra route fails it.
     */
    private val routes = mutableListOf<Routes>()

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        FirebaseDatabase.resetStub()
        // A user is signed in before each launch, because the home screen loads its data for a
        // signed-in user.
        FirebaseAuth.getInstance().signInAnonymously()
    }

    private fun showHome(): ActivityScenario<MainActivity> {
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        // setContent replaces MainActivity's own UI, so HomeScreen is shown alone inside
        // ProvideAppLocals, with null as its first argument and a lambda that records routes
        // instead of navigating.
        scenario.onActivity { it.setContent { ProvideAppLocals(it) { HomeScreen(null) { route -> routes.add(route) } } } }
        settle()
        return scenario
    }

    /**
     * Twenty rounds of waiting, idling the main looper and sleeping 20 ms, about 0.4 s of real
     * time, give background loads time to post their results.
     */
    private fun settle() = repeat(20) { compose.waitForIdle(); ShadowLooper.idleMainLooper(); Thread.sleep(20) }

    @Test
    fun brandsAndCategoriesOpenTheirScreens() {
        showHome().use {
            // The expected list has the Manuals route first and the Models route second, matching
            // the click order of category then brand.
            compose.onNodeWithText("ELECTRICAL DIAGRAMS").performClick()
            compose.onNodeWithText("HONDA").performClick()
            assertEquals(
                listOf(
                    Routes.Manuals(categoryId = "diagramas", categoryName = "Electrical Diagrams",
                        categoryBgUrl = "images/categories/diagramas.png", isSpecialList = true),
                    Routes.Models("honda", "Honda", "images/brands/honda.png"),
                ),
                routes
            )
        }
    }

    @Test
    fun errorShowsRetryWhichReloads() {
        // Set before showHome so the very first load fails; it is cleared before Retry so that the
        // reload succeeds and shows HONDA.
        FirebaseDatabase.setStubFailure(true)
        showHome().use {
            compose.onNodeWithText("Load error").assertExists()
            FirebaseDatabase.setStubFailure(false)
            compose.onNodeWithText("Retry").performClick()
            settle()
            compose.onNodeWithText("HONDA").assertExists()
        }
    }

    @Test
    fun secondLoadReadsTheLocalStore() {
        showHome().use { scenario ->
            compose.onNodeWithText("HONDA").assertExists()
            // The memory cache emptied and the database down: the brands come from the local store.
            FirebaseDatabase.setStubFailure(true)
            // The repository comes from the activity's BrandsViewModel, so the test uses the
            // instance the screen loaded from; onActivity runs on the main thread, and runBlocking
            // blocks it while the flow is collected.
            scenario.onActivity { activity ->
                val repository = ViewModelProvider(activity)[BrandsViewModel::class.java].repository
                // With the memory cache cleared and the database failing, the local store is the
                // only source left.
                repository.brandCache.clear()
                // The first emitted value must be Loading and the last a Success; the ids are
                // compared as a set, so their order does not matter.
                val results = runBlocking { flow<Any?>(CatalogLoader(repository, 0)).toList() }
                assertEquals(Loading, results.first())
                @Suppress("UNCHECKED_CAST")
                val brands = (results.last() as Success<List<Brand>>).data
                assertEquals(setOf("honda", "yamaha", "suzuki", "motoschinas"), brands.map { it.id }.toSet())
            }
        }
    }

    @Test
    fun oldImageFolderMovesIntoTheCacheOncePerInstall() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val prefs = EncryptedPrefs(context)
        // A file left in filesDir/dataImg before the first start is what the migration is expected
        // to move to cacheDir/dataImg.
        val oldDir = File(context.filesDir, "dataImg").apply { mkdirs() }
        File(oldDir, "old.webp").writeBytes(ByteArray(16))
        showHome().use {
            // Polls up to 50 times, 100 ms apart, for the migration flag, because the move
            // finishes off the main thread.
            repeat(50) { if (!prefs.getBoolean("img_cache_migrated_v2")) Thread.sleep(100) }
        }
        val moved = File(context.cacheDir, "dataImg/old.webp")
        assertTrue(moved.exists())
        assertFalse(oldDir.exists())
        assertTrue(prefs.getBoolean("img_cache_migrated_v2"))
        // the next start (a new ImageManager, as a new process builds it) does not move files again
        File(oldDir.apply { mkdirs() }, "left.webp").writeBytes(ByteArray(16))
        // A second ImageManager is built by hand, as a new process would build it. Its
        // cacheDirectory() call and the 500 ms wait give any move time to run. left.webp must stay
        // where it is, because the flag is already set.
        val client = FirebaseClient()
        ImageManager(context, prefs, TextRecognizerRepository(), BitmapCache(context), TranslatorRepository(),
            BillingFunctions(client), OkHttpClient(), client).cacheDirectory()
        Thread.sleep(500)
        assertTrue(File(oldDir, "left.webp").exists())
        assertTrue(moved.exists())
    }
}
