package app.consent

import android.content.Context
import app.firebase.FirebaseClient
import com.google.android.ump.ConsentInformation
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
     * Both values are resolved once, when the initializer is built, from the constructor
     * arguments.
     */
    val consentManager: ConsentInformation = UserMessagingPlatform.getConsentInformation(context)
    private val firebaseConfig = firebaseClient.remoteConfig.value
    private val initialized = AtomicBoolean(false)


}
