/*
 * Holds the dependencies and mutable state shared by PDF downloads as a singleton. The state is an
 * IO coroutine scope, a user cancellation flag, the current HTTP call and a job slot.
 * PdfDownloadTask reads the clients, checks the flag before each read and sets and clears
 * activeCall. It routes its callbacks through runOnMain and its errors through logFailure.
 */
package app.manuals.pdf

import android.content.Context
import app.functions.BillingFunctions
import app.firebase.FirebaseClient
import dagger.hilt.android.qualifiers.ApplicationContext
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Manual
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.OkHttpClient
import timber.log.Timber

@Singleton
class PdfManager @Inject constructor(
    @ApplicationContext val context: Context,
    val functionsRepository: BillingFunctions,
    val httpClient: OkHttpClient,
    firebaseClient: FirebaseClient,
) {
    val storage = firebaseClient.storage.value
    val crashReporter = firebaseClient.errorReporter()
    /**
     * SupervisorJob keeps one failed child from cancelling the scope or its other children.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * The download loop reads this before every read and, once it is true, stops by throwing
     * CancellationException.
     */
    val cancelled = AtomicBoolean(false)
    /**
     * Volatile because the download writes it from an IO thread while other threads may read it.
     */
    @Volatile var activeCall: Call? = null
    var job: Job? = null

    fun logFailure(stage: String, manual: Manual, e: Throwable) {
        Timber.tag("PdfManager").e(e, "PDF %s failed: %s", stage, manual.fullId)
        // The keys are set before recordError so the recorded error carries the stage and the
        // manual id.
        crashReporter.setKey("pdf_stage", stage)
        crashReporter.setKey("pdf_manual_fullId", manual.fullId)
        crashReporter.recordError(e)
    }

    // Runs the callback on the main dispatcher and waits for it to finish.
    internal suspend fun runOnMain(block: () -> Unit) {
        // Main.immediate runs the block without redispatching when the caller is already on the
        // main thread.
        withContext(Dispatchers.Main.immediate) { block() }
    }
}
