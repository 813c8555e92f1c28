package com.pelnelia.manualsapp.ui.activity.main

import account.AccountInfo
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.compose.rememberNavController
import app.locals.LocalAnalyticsLogger
import app.locals.LocalAuthRepository
import app.locals.LocalFacebookLoginHelper
import app.locals.LocalGoogleCredentialProvider
import app.locals.LocalInterstitial
import app.locals.LocalMessageHost
import app.locals.LocalRewardedController
import app.locals.LocalSettingsRepository
import app.purchase.AdFlagCollector
import app.purchase.MainScaffoldContent
import app.purchase.checkForUpdate
import app.purchase.requestReview
import app.billing2.SubscriptionState
import billing.MembershipStatus
import com.google.android.ump.ConsentRequestParameters
import kotlinx.coroutines.launch

/**
 * The main screen's root, the source form of app/purchase/MainScreenContent.java: the startup
 * effects (update check and open count, review, consent and the ads SDK, the refresh and the
 * app-open ad on coming back), then a themed Scaffold whose body is MainScaffoldContent.
 */
@Composable
fun LazyColumnComponent(textSizeFactor: Float, visibility: Boolean, floatingActionButtonText: String, expanded: Boolean) {
    val activity = LocalContext.current as MainActivity
    val viewModel: MainViewModel = hiltViewModel()
    val uiState = viewModel.uiState.collectAsState()
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    val navController = rememberNavController()
    // true while an update is required (MainStartupTask kind 6)
    val needUpdate = remember { mutableStateOf(false) }
    // the overlay of the app-open ad and of loading and errors
    val overlayShown = remember { mutableStateOf(false) }
    val overlayMessage = remember { mutableStateOf("") }
    val drawerState = remember { mutableStateOf(false) }
    val flagState = remember { mutableStateOf(false) }
    // the app-open ad: when one was last shown, whether a show is pending or running
    val lastShownTime = remember { mutableLongStateOf(-60_001L) }
    val adRequested = remember { mutableStateOf(false) }
    val adLoading = remember { mutableStateOf(false) }
    val adShown = remember { mutableStateOf(false) }
    val adTime = remember { mutableLongStateOf(0L) }
    val adScaffold = remember { mutableIntStateOf(0) }
    val resumed = remember { mutableStateOf(false) }

    LaunchedEffect(Unit) { checkForUpdate(activity, viewModel, needUpdate) }
    LaunchedEffect(uiState.value.launchCount) { requestReview(viewModel, activity, uiState) }
    LaunchedEffect(Unit) {
        // The consent update is only requested when ads can already be requested
        // (ManualsCoroutine kind 7), then the ads SDK starts (kind 1).
        val consent = activity.consentInitializer
        if (consent.consentInformation.canRequestAds() && consent.initialized.compareAndSet(false, true)) {
            consent.consentInformation.requestConsentInfoUpdate(
                activity,
                ConsentRequestParameters.Builder().build(),
                { consent.onConsentInfoUpdated(activity) {} },
                { formError -> consent.onConsentInfoUpdateFailed(formError) {} },
            )
        }
        activity.adsInitializer.initialize()
    }
    // A real stop followed by a resume refreshes the account and asks for the app-open ad.
    DisposableEffect(lifecycleOwner) {
        var stopped = false
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP && !activity.isChangingConfigurations) stopped = true
            if (event == Lifecycle.Event.ON_RESUME) {
                resumed.value = true
                if (stopped) {
                    stopped = false
                    scope.launch { viewModel.refresh() }
                }
            }
            if (event == Lifecycle.Event.ON_PAUSE) resumed.value = false
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    LaunchedEffect(Unit) {
        // No app-open ad before the account is known, nor with ad removal or a subscription.
        val adFree = { a: AccountInfo? -> a == null || a.subscriptionStatus == SubscriptionState.ACTIVE || a.membership?.status == MembershipStatus.ACTIVE }
        snapshotFlow { resumed.value && !uiState.value.isLoading && !needUpdate.value && !adFree(uiState.value.details) }.collect(
            AdFlagCollector(
                lifecycleOwner, lastShownTime, adShown, adLoading, overlayShown, overlayMessage, adRequested,
                adTime, adScaffold, adShown, adShown, adShown, activity, true,
            ),
        )
    }

    val snackbar = remember { SnackbarHostState() }
    val message by activity.messageHost.message.collectAsState()
    LaunchedEffect(message) { message?.let { snackbar.showSnackbar(it.text) } }
    ProvideAppLocals(activity) {
        MaterialTheme {
            Scaffold(snackbarHost = { SnackbarHost(snackbar) }) { padding ->
                remember(navController) {
                    MainScaffoldContent(activity, activity, scope, viewModel, drawerState, flagState, navController, uiState,
                        overlayShown, overlayMessage, needUpdate)
                }(padding)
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
        LocalSettingsRepository provides activity.textSizePreferences,
        content = content,
    )
}
