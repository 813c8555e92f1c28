package app.consent

import android.content.Context
import com.google.android.gms.internal.consent_sdk.zza
import com.google.android.gms.internal.consent_sdk.zzj
import app.firebase.FirebaseClient
import java.util.concurrent.atomic.AtomicBoolean

class ConsentInitializer(
    context: Context,
    firebaseClient: FirebaseClient
) {

    /**
     * Both values are resolved once, when the initializer is built, from the constructor
     * arguments.
     */
    val consentManager: zzj = zza.zza(context).zzb()
    private val firebaseConfig = firebaseClient.remoteConfig()
    private val initialized = AtomicBoolean(false)


}
