package app.analytics

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.firebase.FirebaseClient
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Category
import com.google.android.gms.ads.AdValue
import javax.inject.Inject
import javax.inject.Singleton

/** The app's analytics events, logged to Firebase Analytics. */
@Singleton
class AnalyticsLogger @Inject constructor(firebaseClient: FirebaseClient) {
    val analytics = firebaseClient.analytics.value

    /** An event with the id of what it concerns and the screen it came from. */
    fun logEvent(name: String, id: String, screen: String) {
        analytics.logEvent(name, Bundle().apply {
            putString("id", id)
            putString("screen", screen)
        })
    }

    /** A paid event of an ad: its value in micros and currency. */
    fun logAdRevenue(adValue: AdValue) {
        analytics.logEvent("ad_revenue", Bundle().apply {
            putLong("value_micros", adValue.valueMicros)
            putString("currency", adValue.currencyCode)
            putInt("precision", adValue.precisionType)
        })
    }

    // Home and models screens
    /** A category card opened from the home screen. */
    fun logCategoryClick(category: Category) = logEvent("open_category", category.id, "home_screen")

    /** A model search: the query typed and the screen it came from. */
    fun log(eventName: String, queryName: String, source: String) = logEvent(eventName, queryName, source)
    /** Offers [text] to the apps that share plain text. */
    fun shareApp(context: Context, text: String) {
        logEvent("share_app", "", "settings_screen")
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        context.startActivity(Intent.createChooser(intent, null))
    }

    /** Opens this app's page in the Play Store. */
    fun rateApp(context: Context) {
        logEvent("rate_app", "", "settings_screen")
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName)))
    }

    fun logNotificationRequest() {
        logEvent("notification_request", "", "settings_screen")
    }
}
