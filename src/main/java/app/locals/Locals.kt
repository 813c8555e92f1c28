/*
 * Declares the composition locals through which screens reach shared app objects. Each one is
 * static, so providing a new value recomposes the whole provided subtree. Each default throws, so
 * a read outside a provider fails at once and names the missing type.
 */
package app.locals

import androidx.compose.runtime.staticCompositionLocalOf
import app.ads.InterstitialController
import app.ads.RewardedController
import app.analytics.AnalyticsLogger
import app.auth2.AuthRepository
import app.auth2.FacebookLoginHelper
import app.auth2.GoogleCredentialProvider
import app.cache.MessageHost

/** The app's objects that screens read from the composition; the main screen's root provides them. */
val LocalMessageHost = staticCompositionLocalOf<MessageHost> { error("MessageHost not provided") }
/**
 * Reading current with no CompositionLocalProvider above it runs this lambda, and error() throws
 * IllegalStateException.
 */
val LocalAnalyticsLogger = staticCompositionLocalOf<AnalyticsLogger> { error("AnalyticsLogger not provided") }
val LocalAuthRepository = staticCompositionLocalOf<AuthRepository> { error("AuthRepository not provided") }
val LocalFacebookLoginHelper = staticCompositionLocalOf<FacebookLoginHelper> { error("FacebookLoginHelper not provided") }
val LocalGoogleCredentialProvider = staticCompositionLocalOf<GoogleCredentialProvider> { error("GoogleCredentialProvider not provided") }
val LocalRewardedController = staticCompositionLocalOf<RewardedController> { error("RewardedController not provided") }
val LocalInterstitial = staticCompositionLocalOf<InterstitialController> { error("InterstitialController not provided") }
