/*
 * Shows the models screen of a brand inside MainActivity, with a NavHost whose only destination is
 * that screen, and records the routes the screen asks for instead of navigating. Each test
 * launches its own scenario through showModels and closes it with use, then checks the model names
 * shown, the search results, the retry after a failed load and the routes it recorded.
 */
package com.pelnelia.manualsapp.models

import android.security.keystore.AndroidKeyStoreStandIn
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ActivityScenario
import app.models.ModelsScreen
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
import org.robolectric.shadows.ShadowLooper

/**
 * The activity comes from ActivityScenario in each test, so setUp launches nothing; the compose
 * rule is empty and only finds nodes.
 */
@RunWith(RobolectricTestRunner::class)
class ModelsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The screen's navigate callback only appends here and never navigates, so the models screen
     * stays shown after each click.
     */
    private val routes = mutableListOf<Routes>()

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        // Reset before the sign-in; the failure flag some tests set is switched off again within
        // that test.
        FirebaseDatabase.resetStub()
        FirebaseAuth.getInstance().signInAnonymously()
    }

    /** The models screen of [brand] as Host opens it, its navigation recorded in [routes]. */
    private fun showModels(brand: Routes.Models): ActivityScenario<MainActivity> {
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        scenario.onActivity {
            it.setContent {
                ProvideAppLocals(it) {
                    NavHost(rememberNavController(), startDestination = brand) {
                        // The second callback does nothing.
                        composable<Routes.Models> { ModelsScreen({ route -> routes.add(route) }, {}) }
                    }
                }
            }
        }
        settle()
        return scenario
    }

    /**
     * Always runs all 20 rounds of idling and 20 ms sleeps, with no early exit.
     */
    private fun settle() = repeat(20) { compose.waitForIdle(); ShadowLooper.idleMainLooper(); Thread.sleep(20) }

    /**
     * The brand route that every test but the aggregated one starts from.
     */
    private val honda = Routes.Models("honda", "Honda", "images/brands/honda.png")

    @Test
    fun modelsOpenTheirManualsAndTheTrainingLinks() {
        showModels(honda).use {
            compose.onNodeWithText("CB500F").assertExists()
            compose.onNodeWithText("CBR600RR").performClick()
            compose.onNodeWithText("Training").performClick()
            // Scrolling the list until XR150L is found fails the test if that model is missing; it
            // adds no route.
            compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("XR150L"))
            // The model's route carries its brand and model ids, names and image path, followed by
            // the training links of that brand, in click order.
            assertEquals(
                listOf(
                    Routes.Manuals("honda", "Honda", modelId = "cbr600rr", modelName = "CBR600RR",
                        modelImageUrl = "images/models/honda/cbr600rr.png"),
                    Routes.TrainingLinks("honda"),
                ),
                routes
            )
        }
    }

    @Test
    fun searchLeavesTheMatchingModelsAndAnEmptyQueryBringsAllBack() {
        showModels(honda).use {
            // The query is applied when the search icon is clicked; "cbr 6" keeps CBR600RR and
            // drops CB500F.
            compose.onNodeWithText("Search").performTextInput("cbr 6")
            compose.onNodeWithContentDescription("Search").performClick()
            settle()
            compose.onNodeWithText("CBR600RR").assertExists()
            compose.onNodeWithText("CB500F").assertDoesNotExist()
            compose.onNodeWithText("cbr 6").performTextReplacement("zzz")
            compose.onNodeWithContentDescription("Search").performClick()
            settle()
            compose.onNodeWithText("No results found.").assertExists()
            compose.onNodeWithText("CBR600RR").assertDoesNotExist()
            // An empty query restores the full list with no click on the search icon.
            compose.onNodeWithText("zzz").performTextReplacement("")
            settle()
            compose.onNodeWithText("CB500F").assertExists()
        }
    }

    @Test
    fun loadErrorShowsRetryWhichLoads() {
        // Set before the launch so the first load fails and the error with Retry is shown.
        FirebaseDatabase.setStubFailure(true)
        showModels(honda).use {
            compose.onNodeWithText("Load error").assertExists()
            // Cleared before Retry so the reload succeeds.
            FirebaseDatabase.setStubFailure(false)
            compose.onNodeWithText("Retry").performClick()
            settle()
            compose.onNodeWithText("CB500F").assertExists()
        }
    }

    @Test
    fun aggregatedBrandGathersTheChineseBrandsWithTheirNames() {
        showModels(Routes.Models("motoschinas", "Motos Chinas", "")).use {
            compose.onNodeWithText("KP150 - (Lifan)").performClick()
            compose.onNodeWithText("ZS200GS - (Zongshen)").assertExists()
            // The aggregated brand labels each model with its own brand's name. Clicking it
            // records exactly one route, which carries that model's brand id rather than the
            // aggregated one.
            assertEquals("lifan", (routes.single() as Routes.Manuals).brandId)
        }
    }
}
