/*
 * Launches the app's launcher activity and checks that the three sign-in choices and the terms
 * link are displayed. Each one is found by its string resource, so the test follows the app's
 * strings rather than fixed text.
 */
package com.pelnelia.manualsapp

import android.content.Context
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun launcherShowsTheSignInChoices() {
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        ActivityScenario.launch<android.app.Activity>(launch).use {
            // onNodeWithText fails when no node or more than one node has the text, so each choice
            // must appear exactly once.
            for (choice in listOf(R.string.sign_in_with_google, R.string.sign_in_with_facebook, R.string.sign_in_anonymously, R.string.terms_and_conditions)) {
                compose.onNodeWithText(context.getString(choice)).assertIsDisplayed()
            }
        }
    }
}
