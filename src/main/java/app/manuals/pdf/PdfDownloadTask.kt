/*
 * Downloads one manual's PDF into the app's external documents folder and reports the outcome
 * through callbacks on the main thread. PdfDownloadTask reads its dependencies and shared state
 * from PdfManager: the context, the storage and functions clients, the HTTP client, the
 * cancellation flag and the active call slot. If the file is already cached it is handed over at
 * once. Otherwise the task resolves a download URL, streams the body into a ".part" file with
 * progress updates, and renames that file to the final name. Each failure stage passes a different
 * code to PdfErrorCallback, while a cancellation only cleans up.
 */
package app.manuals.pdf

import android.os.Environment
import app.callbacks.DownloadStartedAction
import app.functions.AuthorizedWithUrl
import app.core.ProgressUpdate
import app.functions.SignedUrlMissing
import app.flow.DownloadCallbacks
import app.flow.SharePdfAction
import app.dispatch.ManualsFailureAction
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.pelnelia.manualsapp.R
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Manual
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.tasks.await
import okhttp3.Request
import timber.log.Timber

/**
 * Single responsibility: execute one PDF download and fire start/progress/completion/failure callbacks
 * on the main thread.
 */
class PdfDownloadTask(
    private val manager: PdfManager,
    private val manual: Manual,
    private val onError: ManualsFailureAction,
    private val onFileReady: SharePdfAction,
    private val onProgress: DownloadCallbacks,
    private val continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Lets the task be passed anywhere a suspend block taking a CoroutineScope is expected; the
     * scope itself is not used.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
            val base = manager.context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                ?: run {
                    manager.runOnMain(PdfErrorCallback(onError, 0))
                    return
                }
            val dir = File(base, manager.context.getString(R.string.schematic_dir))
            if (!dir.exists() && !dir.mkdirs()) {
                manager.runOnMain(PdfErrorCallback(onError, 1))
                return
            }

            val final = File(dir, "${manual.fullId}.pdf")
            // An existing non-empty file counts as a finished download and is reused without any
            // network call; an empty file is downloaded again.
            if (final.exists() && final.length() > 0L) {
                manager.runOnMain { onFileReady(final) }
                return
            }

            val url = try {
                // Paths under these two prefixes get a URL from Firebase Storage, with "/pdf.pdf"
                // appended; every other path goes through the functions repository, with "pdf.pdf"
                // appended directly.
                if (manual.path.startsWith("Motorcycles Content/") || manual.path.startsWith("Cars Content/")) {
                    manager.storage.getReference("${manual.path}/pdf.pdf").downloadUrl.await().toString()
                } else {
                    // A failed call becomes null through getOrNull and ends in the else branch. So
                    // does any unmatched result type. Both give an empty URL, which the check
                    // below treats as a failure. SignedUrlMissing instead throws, so it is logged
                    // before it becomes empty.
                    when (val result = manager.functionsRepository.getContent("${manual.path}pdf.pdf", getUrl = true).getOrNull()) {
                        is AuthorizedWithUrl -> result.signedUrl
                        is SignedUrlMissing -> throw IllegalStateException("Signed URL expected")
                        else -> ""
                    }
                }
            } catch (ex: Exception) {
                manager.logFailure("resolve_url", manual, ex)
                ""
            }

            if (url.isEmpty()) {
                manager.runOnMain(PdfErrorCallback(onError, 2))
                return
            }

            // Stream to a temp file first, then replace final.
            val tmp = File(dir, "${manual.fullId}.pdf.part")
            // A leftover partial file from an earlier run is removed so that the new stream starts
            // from zero bytes.
            if (tmp.exists()) tmp.delete()

            try {
                manager.runOnMain(DownloadStartedAction(onProgress))

                // Asking for an unencoded body keeps the reported content length usable as the
                // progress total.
                val req = Request.Builder()
                    .url(url)
                    .addHeader("Accept-Encoding", "identity")
                    .build()

                val call = manager.httpClient.newCall(req)
                // The in-flight call is published on the shared manager and cleared in finally,
                // whatever the outcome.
                manager.activeCall = call
                FirebasePerfOkHttpClient.execute(call).use { resp ->
                    if (!resp.isSuccessful) error("HTTP ${resp.code}")
                    val body = resp.body
                    // A zero or unknown length becomes -1, which turns off percentage updates for
                    // this download.
                    val total = body.contentLength().takeIf { it > 0 } ?: -1L

                    val buf = ByteArray(DEFAULT_BUFFER_SIZE)
                    var readSum = 0L
                    var lastPct = -1

                    body.byteStream().buffered(DEFAULT_BUFFER_SIZE).use { input ->
                        FileOutputStream(tmp).use { out ->
                            while (true) {
                                // Both coroutine cancellation and the manager's flag are checked
                                // before each read. Either one raises CancellationException, which
                                // is handled by the first catch below.
                                coroutineContext.ensureActive()
                                if (manager.cancelled.get()) {
                                    throw CancellationException("Cancelled by user")
                                }
                                val n = input.read(buf)
                                if (n == -1) break
                                out.write(buf, 0, n)
                                readSum += n

                                if (total > 0) {
                                    // For example, 512000 of 1024000 bytes gives 50. A callback is
                                    // posted only when the whole percent changes, so there are at
                                    // most 101 posts.
                                    val pct = ((readSum * 100L) / total).toInt().coerceIn(0, 100)
                                    if (pct != lastPct) {
                                        lastPct = pct
                                        manager.runOnMain(ProgressUpdate(onProgress, pct, 1))
                                    }
                                }
                            }
                            out.flush()
                        }
                    }
                }

                // Swap: tmp -> final
                if (final.exists()) final.delete()
                // A failed rename removes the partial file and throws, so it reaches the general
                // catch and reports code 3.
                if (!tmp.renameTo(final)) {
                    tmp.delete()
                    error("Failed to move tmp to ${final.absolutePath}")
                }

                // Signal completion
                manager.runOnMain {
                    // A final 100 is always sent, even when no percentages were reported because
                    // the length was unknown.
                    onProgress(100)
                    onFileReady(final)
                }
            } catch (e: CancellationException) {
                // Cancellation only logs and removes the partial file; onError is not called.
                Timber.tag("PdfManager").d("download cancelled for ${manual.fullId} : ${e.message}")
                tmp.delete()
            } catch (e: Throwable) {
                tmp.delete()
                manager.logFailure("download", manual, e)
                manager.runOnMain(PdfErrorCallback(onError, 3))
            } finally {
                manager.activeCall = null
            }
        }
}
