package com.pelnelia.manualsapp.home

import android.security.keystore.AndroidKeyStoreStandIn
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import app.catalog.CatalogLoader
import androidx.lifecycle.ViewModelProvider
import app.brands.BrandsViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Brand
import com.pelnelia.manualsapp.ui.activity.main.MainActivity
import com.pelnelia.manualsapp.ui.activity.main.ProvideAppLocals
import com.pelnelia.manualsapp.ui.navigation.Routes
import androidx.activity.compose.setContent
import home.HomeScreen
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import state.Loading
import state.Success

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val routes = mutableListOf<Routes>()

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        FirebaseDatabase.resetStub()
        FirebaseAuth.getInstance().signInAnonymously()
    }

    private fun showHome(): ActivityScenario<MainActivity> {
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        scenario.onActivity { it.setContent { ProvideAppLocals(it) { HomeScreen(null) { route -> routes.add(route) } } } }
        settle()
        return scenario
    }

    private fun settle() = repeat(20) { compose.waitForIdle(); ShadowLooper.idleMainLooper(); Thread.sleep(20) }

    @Test
    fun brandsAndCategoriesOpenTheirScreens() {
        showHome().use {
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
            scenario.onActivity { activity ->
                val repository = ViewModelProvider(activity)[BrandsViewModel::class.java].repository
                repository.brandCache.clear()
                val results = runBlocking { flow<Any?>(CatalogLoader(repository, 0)).toList() }
                assertEquals(Loading, results.first())
                @Suppress("UNCHECKED_CAST")
                val brands = (results.last() as Success<List<Brand>>).data
                assertEquals(setOf("honda", "yamaha", "suzuki", "motoschinas"), brands.map { it.id }.toSet())
            }
        }
    }
}
