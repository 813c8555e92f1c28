package app.ads

import android.app.Activity
import android.content.Context
import app.analytics.AnalyticsLogger
import app.cache.MessageHost
import app.ui.InterstitialLoadTask
import app.firebase.FirebaseClient
import javax.inject.Inject
import javax.inject.Singleton
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@Singleton
class InterstitialController @Inject constructor(
    val analytics: AnalyticsLogger,
    firebaseClient: FirebaseClient
) {
    val errorReporter = firebaseClient.errorReporter()
    /**
     * Main.immediate runs launched work at once when already on the main thread; SupervisorJob
     * keeps one failed child from cancelling the rest.
     */
    val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())
    val loading = MutableStateFlow(false)
    val loadInProgress = AtomicBoolean(false)

    /**
     * Loads an interstitial and shows it on [context]'s activity; [onDone] runs once it is
     * dismissed or could not be shown. Does nothing while a load is running.
     */
    fun show(context: Context, messageHost: MessageHost, onDone: () -> Unit) {
        val activity = context as? Activity ?: return
        if (loadInProgress.compareAndSet(false, true)) {
            scope.launch(block = InterstitialLoadTask(activity, this, onDone, onDone, null, 1))
        }
    }
}
