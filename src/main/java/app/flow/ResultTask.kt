package app.flow

import android.graphics.Bitmap
import app.imagecache.ImageManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import kotlin.coroutines.cancellation.CancellationException

/**
 * Awaits a bitmap download and hands the result to the image on the main thread: the bitmap to
 * [onSuccess]; a failure to [onFailure], which takes the exception ([kind] 9) or nothing (10).
 */
class ResultTask(
    private val download: Deferred<*>,
    private val url: String,
    private val imageManager: ImageManager,
    private val onSuccess: (Bitmap) -> Any?,
    private val onFailure: Function<Any?>,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val bitmap = download.await() as Bitmap
            withContext(Dispatchers.Main) { onSuccess(bitmap) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.tag("ImageManager")
            Timber.e(e, "Image load failed: $url")
            withContext(Dispatchers.Main) {
                if (kind == 9) (onFailure as (Exception) -> Any?)(e) else (onFailure as () -> Any?)()
            }
        }
    }
}
