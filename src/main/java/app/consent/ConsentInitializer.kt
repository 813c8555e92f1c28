/*
 * Holds the User Messaging Platform consent information as an app-wide singleton and routes the
 * two outcomes of a consent-info update. After a success it asks the platform to load the consent
 * form and show it if needed. After a failure it passes the error into a form listener's dismissal
 * handling. In both cases the caller's onConsentGathered callback runs next.
 */
package app.consent

import android.app.Activity
import android.content.Context
import app.firebase.FirebaseClient
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import java.util.concurrent.atomic.AtomicBoolean

@Singleton
class ConsentInitializer @Inject constructor(
    @ApplicationContext context: Context,
    firebaseClient: FirebaseClient
) {

    /**
     * Built from the application context, so this singleton keeps no Activity reference.
     */
    val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(context)
    val errorReporter = firebaseClient.errorReporter()
    val initialized = AtomicBoolean(false)

    /** The consent information is up to date: the form shows if it is required. */
    fun onConsentInfoUpdated(activity: Activity, onConsentGathered: () -> Unit) {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, ConsentFormListener(this, null))
        // Runs as soon as the load call is made, without waiting for the listener.
        onConsentGathered()
    }

    fun onConsentInfoUpdateFailed(error: FormError, onConsentGathered: () -> Unit) {
        // The update error goes through the same dismissal path that a form error would take.
        ConsentFormListener(this, null).onConsentFormDismissed(error)
        onConsentGathered()
    }


}
