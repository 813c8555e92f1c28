package app.manuals.pdf

import android.content.Context
import app.functions.BillingFunctions
import app.core.FirebaseClient
import app.core.Logging
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Manual
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.OkHttpClient

class PdfManager(
    val context: Context,
    val functionsRepository: BillingFunctions,
    val httpClient: OkHttpClient,
    firebaseClient: FirebaseClient,
) {
    val storage = firebaseClient.storage.value
    val crashReporter = firebaseClient.crashReporter()
    /**
     * SupervisorJob keeps one failed child from cancelling the scope. IO suits the blocking
     * network and file work.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Polled by the download loop between chunk reads, possibly from another thread.
     */
    val cancelled = AtomicBoolean(false)
    @Volatile var activeCall: Call? = null
    var job: Job? = null

    fun logFailure(stage: String, manual: Manual, e: Throwable) {
        Logging.logger.apply {
            tag("PdfManager")
            logError(e, "PDF %s failed: %s", stage, manual.getFullId())
        }
        // The keys are set before recordError so they attach to this report.
        crashReporter.setKey("pdf_stage", stage)
        crashReporter.setKey("pdf_manual_fullId", manual.getFullId())
        crashReporter.recordError(e)
    }

    // Runs the callback on the main dispatcher and waits for it to finish.
    internal suspend fun runOnMain(block: () -> Unit) {
        // immediate runs the block without re-dispatching when the caller is already on the main
        // thread.
        withContext(Dispatchers.Main.immediate) { block() }
    }
}
