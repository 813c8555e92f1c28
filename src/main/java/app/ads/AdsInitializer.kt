package app.ads

import android.content.Context
import app.consent.AdapterStatusLogger
import app.consent.ConsentState
import com.google.android.gms.ads.MobileAds
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Starts the ads SDK once: the adapters' statuses go to the consent state's adsReady through
 * AdapterStatusLogger.
 */
@Singleton
class AdsInitializer @Inject constructor(@ApplicationContext context: Context) {
    val consentState = ConsentState(context)

    fun initialize() {
        MobileAds.initialize(consentState.context, AdapterStatusLogger(consentState))
    }
}
