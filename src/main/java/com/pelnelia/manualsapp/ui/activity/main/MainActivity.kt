/*
 * Hosts the main Compose screen. onCreate sets black edge-to-edge system bars, creates the review
 * client, attaches the billing repository to this activity's lifecycle and then renders
 * MainScreen. MainScreen's inputs come from MainViewModel flows, collected with lifecycle
 * awareness so that collection pauses while the activity is below STARTED. The companion exposes
 * static helpers so Java callers can read and write Boolean Compose state.
 */
package com.pelnelia.manualsapp.ui.activity.main

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ads.AdsInitializer
import app.ads.InterstitialController
import app.ads.RewardedController
import app.ads.AppOpenAdController
import app.auth2.AuthRepository
import app.billing.BillingRepository
import app.auth2.FacebookLoginHelper
import app.auth2.GoogleCredentialProvider
import app.cache.MessageHost
import app.config.ConfigRepository
import app.consent.ConsentInitializer
import app.analytics.AnalyticsLogger
import app.imagecache.ImageManager
import app.prefs.TextSizePreferences
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity: Hilt_MainActivity() {

    /**
     * Each injected field is lateinit, so reading one before injection has happened throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var interstitialController: InterstitialController
    @Inject lateinit var configRepository: ConfigRepository
    @Inject lateinit var messageHost: MessageHost
    @Inject lateinit var rewardedController: RewardedController
    @Inject lateinit var adsInitializer: AdsInitializer
    @Inject lateinit var imageManager: ImageManager
    @Inject lateinit var analyticsLogger: AnalyticsLogger
    @Inject lateinit var textSizePreferences: TextSizePreferences
    @Inject lateinit var consentInitializer: ConsentInitializer
    @Inject lateinit var authRepository: AuthRepository
    @Inject lateinit var facebookLoginHelper: FacebookLoginHelper
    @Inject lateinit var googleCredentialProvider: GoogleCredentialProvider
    @Inject lateinit var startAppAd: AppOpenAdController
    @Inject lateinit var billingRepository: BillingRepository

    // Asks the user for a permission (the notification permission at start)
    val notificationPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {}

    // Cliente creado en onCreate
    lateinit var reviewManager: ReviewManager

    override fun onCreate(savedInstanceState: Bundle?) {
        // This call must come first, because Hilt fills the @Inject fields during it. The
        // billingRepository used below is only set after this call returns.
        super.onCreate(savedInstanceState)
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.BLACK),
            navigationBarStyle = SystemBarStyle.dark(Color.BLACK)
        )
        // The application context is passed so the review manager receives no reference to this
        // activity.
        val context: Context = applicationContext ?: this
        // Reading reviewManager before onCreate has run throws UninitializedPropertyAccessException.
        reviewManager = ReviewManagerFactory.create(context)
        // The billing connection follows this activity's lifecycle.
        lifecycle.addObserver(billingRepository)
        setContent {
            // Without a navigation graph, hiltViewModel() scopes the ViewModel to this activity.
            // The same instance is returned across recompositions and configuration changes, so
            // its flows keep their values.
            val viewModel: MainViewModel = hiltViewModel()

            // Each delegated `by` read subscribes this content to the flow. A new emission
            // recomposes the block and passes the fresh value into MainScreen.
            val textSizeFactor by viewModel.textSizeFactor.collectAsStateWithLifecycle()
            val floatingActionButtonText by viewModel.floatingActionButtonText.collectAsStateWithLifecycle()
            val fabExpanded by viewModel.fabExpanded.collectAsStateWithLifecycle()
            val fabVisibility by viewModel.fabVisible.collectAsStateWithLifecycle()

            MainScreen(
                textSizeFactor = textSizeFactor,
                visibility = fabVisibility,
                floatingActionButtonText = floatingActionButtonText,
                expanded = fabExpanded
            )
        }
    }

    companion object {
        // read by the Java lambdas of the main screen
        @JvmField
        val stable = 0

        /**
         * Writing to a MutableState notifies its snapshot readers, so any composable that reads
         * this state recomposes with the new value.
         */
        @JvmStatic
        fun setBooleanValue(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        /**
         * Reading the value inside a composition registers the caller as a reader of the state, so
         * it recomposes when the value changes.
         */
        @JvmStatic
        fun readBooleanState(state: State<Boolean>): Boolean = state.value
    }
}
