package app.ads

import app.analytics.AnalyticsLogger
import app.firebase.FirebaseClient
import javax.inject.Inject
import javax.inject.Singleton
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow

@Singleton
class InterstitialController @Inject constructor(
    val analytics: AnalyticsLogger,
    firebaseClient: FirebaseClient
) {
    val firebaseInstance = firebaseClient.errorReporter()
    /**
     * Main.immediate runs launched work at once when already on the main thread; SupervisorJob
     * keeps one failed child from cancelling the rest.
     */
    val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())
    val loading = MutableStateFlow(false)
    val loadInProgress = AtomicBoolean(false)
}
