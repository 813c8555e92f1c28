/*
 * Paints translucent rectangles over every recognized text element that contains the query,
 * ignoring case, and caches the result. The cache key combines a hash of the source key, the
 * bitmap size and the normalized query. Results go to the callback on the Main dispatcher. A blank
 * query returns the original bitmap untouched. Cancellation is checked before each text block and
 * line. When it is caught it is only logged, and neither callback runs. Any other exception is
 * logged, recorded by the error reporter and passed to errorCallback.
 */
package app.imagecache

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import timber.log.Timber
import util.Hashing
import java.util.Locale
import java.util.concurrent.CancellationException

internal suspend fun CoroutineScope.highlightTextOnBitmap(
    bitmap: Bitmap,
    query: String,
    cacheKey: String,
    manager: ImageManager,
    callback: (Bitmap) -> Unit,
    errorCallback: (Exception) -> Unit
) {
    try {
        ensureActive()
        if (query.isBlank()) {
            withContext(Dispatchers.Main) { callback(bitmap) }
            return
        }
        val originalHash = Hashing.hash(cacheKey)
        val w = bitmap.width
        val h = bitmap.height
        // Example: an 800x600 bitmap and the query " Brake " give "<hash>|h|800x600|brake", so
        // each size of the same source gets its own entry.
        val finalKey = "$originalHash|h|${w}x$h|${query.trim().lowercase(Locale.ROOT)}"
        manager.bitmapCacheManager.getBitmap(finalKey)?.let { cached ->
            if (!cached.isRecycled) {
                withContext(Dispatchers.Main) { callback(cached) }
                return
            }
        }
        // Drawing goes onto a mutable copy so the source bitmap stays unchanged; a null config
        // falls back to ARGB_8888.
        val highlighted = bitmap.run {
            val cfg = config ?: Bitmap.Config.ARGB_8888
            copy(cfg, true)
        }
        val canvas = Canvas(highlighted)
        val runningPkg = "com.example.manualesmotos"
        // The fixed package string passes this check, so the yellow colour resource is used.
        val colorRes = if (runningPkg.contains("manualesmotos")) {
            com.pelnelia.manualsapp.R.color.translucent_primer_yellow
        } else {
            com.pelnelia.manualsapp.R.color.translucent_red
        }
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(manager.context, colorRes)
        }
        val queryTrim = query.trim()
        // Text is recognized on the original bitmap; its coordinates match the copy because both
        // have the same size.
        val blocks = manager.textRecognizerRepository.recognizeText(bitmap)
        blocks.forEach { block ->
            ensureActive()
            block.lines.forEach { line ->
                ensureActive()
                line.elements.forEach { element ->
                    val text = element.text ?: ""
                    // Elements with null text become empty and never match a non-blank trimmed
                    // query.
                    if (text.contains(queryTrim, true)) {
                        element.boundingBox?.let { rect ->
                            canvas.drawRect(rect, paint)
                        }
                    }
                }
            }
        }
        // Only the highlighted copy is cached, under finalKey; the source stays under its own key.
        manager.bitmapCacheManager.putBitmap(finalKey, highlighted)
        withContext(Dispatchers.Main) { callback(highlighted) }
    } catch (e: CancellationException) {
        // No callback is invoked after cancellation.
        Timber.tag("ImageManager").i("highlightTextOnBitmap cancelled : ${e.message}")
    } catch (e: Exception) {
        Timber.tag("ImageManager").e(e, "highlightTextOnBitmap failed")
        // The error is recorded before errorCallback runs on the Main dispatcher.
        manager.errorReporter.recordError(e)
        withContext(Dispatchers.Main) { errorCallback(e) }
    }
}
