package com.pelnelia.manualsapp.ui.activity.main

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.locals.LocalAnalyticsLogger
import app.locals.LocalAuthRepository
import app.locals.LocalFacebookLoginHelper
import app.locals.LocalGoogleCredentialProvider
import app.locals.LocalInterstitial
import app.locals.LocalMessageHost
import app.locals.LocalRewardedController
import com.pelnelia.manualsapp.R

/**
 * The main screen's root (the source form of app/purchase/MainScreenContent.java): a themed
 * Scaffold with the app's messages in a snackbar.
 */
@Composable
fun LazyColumnComponent(textSizeFactor: Float, visibility: Boolean, floatingActionButtonText: String, expanded: Boolean) {
    val activity = LocalContext.current as MainActivity
    val snackbar = remember { SnackbarHostState() }
    val message by activity.messageHost.message.collectAsState()
    LaunchedEffect(message) { message?.let { snackbar.showSnackbar(it.text) } }
    ProvideAppLocals(activity) {
        MaterialTheme {
            Scaffold(snackbarHost = { SnackbarHost(snackbar) }) { padding ->
                Text(stringResource(R.string.app_name), Modifier.padding(padding))
            }
        }
    }
}

/** Gives the screens the app's objects that they read from the composition. */
@Composable
fun ProvideAppLocals(activity: MainActivity, content: @Composable () -> Unit) {
    CompositionLocalProvider(
        LocalMessageHost provides activity.messageHost,
        LocalAnalyticsLogger provides activity.analyticsLogger,
        LocalAuthRepository provides activity.authRepository,
        LocalFacebookLoginHelper provides activity.facebookLoginHelper,
        LocalGoogleCredentialProvider provides activity.googleCredentialProvider,
        LocalRewardedController provides activity.rewardedController,
        LocalInterstitial provides activity.interstitialController,
        content = content,
    )
}
