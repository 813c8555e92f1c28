package com.pelnelia.manualsapp.ui.activity.main

import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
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
import app.billing2.SubscriptionState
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
import app.theme.AppTheme
import billing.MembershipStatus
import com.google.android.ump.ConsentRequestParameters
import kotlinx.coroutines.launch
import ui.status.showStatusMessages

/**
 * The main screen's root: the startup effects (update check and open count, review, consent and
 * the ads SDK, the refresh and the app-open ad on coming back), then a themed Scaffold whose body
 * is MainScaffoldContent.
 */
@Composable
fun MainScreen(textSizeFactor: Float, visibility: Boolean, floatingActionButtonText: String, expanded: Boolean) {
    val activity = LocalContext.current as MainActivity
    val viewModel: MainViewModel = hiltViewModel()
    val uiState = viewModel.uiState.collectAsState()
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    val navController = rememberNavController()
    // true while an update is required
    val needUpdate = remember { mutableStateOf(false) }
    // the overlay of the app-open ad and of loading and errors
    val overlayShown = remember { mutableStateOf(false) }
    val overlayMessage = remember { mutableStateOf("") }
    val drawerState = remember { mutableStateOf(false) }
    val purchaseFlowState = remember { mutableStateOf(false) }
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
        // The consent update is only requested when ads can already be requested, then the ads
        // SDK starts.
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
        snapshotFlow {
            // no app-open ad with access: no account, an active account or an active subscription
            val account = uiState.value.details
            val access = account == null || account.subscriptionStatus == SubscriptionState.ACTIVE || account.membership?.status == MembershipStatus.ACTIVE
            !access && resumed.value && !uiState.value.isLoading && !needUpdate.value
        }.collect(
            AdFlagCollector(
                lifecycleOwner, lastShownTime, adShown, adLoading, overlayShown, overlayMessage, adRequested,
                adTime, adScaffold, adShown, adShown, adShown, activity, true,
            ),
        )
    }

    val snackbar = remember { SnackbarHostState() }
    val message by activity.messageHost.message.collectAsState()
    LaunchedEffect(message) { message?.let { snackbar.showSnackbar(it.text, duration = if (it.duration > 4_000L) SnackbarDuration.Long else SnackbarDuration.Short) } }
    // The status messages after each load: each shown once, and the manual count of the load before.
    val screenState by viewModel.screenState.collectAsState()
    val statusResult = remember { mutableStateOf<Boolean?>(null) }
    val shownError = remember { mutableStateOf(false) }
    val shownDetail = remember { mutableStateOf(false) }
    val shownCount = remember { mutableStateOf(false) }
    val previousCount = remember { mutableIntStateOf(0) }
    LaunchedEffect(screenState) {
        showStatusMessages(screenState, activity.messageHost, activity, statusResult, true, shownError, shownDetail, shownCount, previousCount)
    }
    ProvideAppLocals(activity) {
        AppTheme.apply {
            Scaffold(snackbarHost = { SnackbarHost(snackbar) }) { padding ->
                remember(navController) {
                    MainScaffoldContent(activity, activity, scope, viewModel, drawerState, purchaseFlowState, navController, uiState,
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
