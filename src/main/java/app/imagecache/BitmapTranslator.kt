/*
 * Overlays machine-translated text on a bitmap and delivers the result through callbacks, caching
 * it by image URL, bitmap size and text size. A call to translate first checks the cache and
 * returns a usable hit at once. Otherwise it takes the repository's active translator, copies the
 * source and runs text recognition on the source. For each recognized line with a bounding box, it
 * paints a white box over the line and writes the translation in black. The finished copy is
 * cached and passed to onSuccess on the main thread; cancellation is only logged, while other
 * failures are logged, reported and passed to onError.
 */
package app.imagecache

import timber.log.Timber

import android.graphics.Bitmap
import android.graphics.Canvas
import app.image.ImageLoadCallback
import com.google.mlkit.nl.translate.Translator
import com.google.mlkit.vision.text.Text
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import util.Hashing

class BitmapTranslator(
    private val manager: ImageManager,
    private val source: Bitmap,
    private val imageUrl: String,
    private val textSize: Float,
    private val onSuccess: ImageLoadCallback,
    private val onError: ImageLoadCallback
) {
    suspend fun translate(scope: CoroutineScope) {
        try {
            // Checks for cancellation before any cache or drawing work starts.
            scope.ensureActive()
            // Example key: "<hash>|t|640x480|14.0". The same image at another bitmap size or text
            // size gets its own entry.
            val key = Hashing.hash(imageUrl).let { "$it|t|${source.width}x${source.height}|${textSize}" }

            // Look up the translated bitmap in the cache
            manager.bitmapCacheManager.getBitmap(key).let {
                // A recycled cached bitmap counts as a miss and is rebuilt.
                if ((it?.isRecycled == false)) {
                    // If the bitmap is found in cache, return it
                    withContext(Dispatchers.Main) {
                        onSuccess.invoke(it)
                    }
                    // Returning here skips the translator lookup and text recognition entirely.
                    return
                }

                // Get the translator instance
                translator = manager.translatorRepository.let { repository ->
                    val activeTranslator = repository.activeKey?.let { activeKey -> repository.translators[activeKey] }
                    // Check if the translator is initialized
                    checkNotNull(activeTranslator) { "Translator is null" }
                }

                // Draw the translated text over a mutable copy of the source
                val bitmap = source.copy(source.config ?: Bitmap.Config.ARGB_8888, true)
                // Drawing goes into the mutable copy, so the source bitmap is not changed.
                canvas = Canvas(bitmap)

                boxPaint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                    color = android.graphics.Color.WHITE
                }
                textPaint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                    color = android.graphics.Color.BLACK
                    textSize = this@BitmapTranslator.textSize
                }

                // Recognition reads the unmodified source rather than the copy being painted.
                blocks = manager.textRecognizerRepository.recognizeText(source).iterator()

                while (true) {
                    blocks?.let {
                        if (it.hasNext()) {
                            // Get the next block
                            it.next().let { block ->
                                scope.ensureActive()
                                // Reads the block's lines while holding the block's monitor.
                                val lines = synchronized(block) { block.lines }
                                for (line in lines) {
                                    // Cancellation is checked per line, so a cancelled call stops
                                    // before the next translation request.
                                    scope.ensureActive()
                                    line.boundingBox?.let { rect ->
                                        textToTranslate = (line.text ?: "")

                                        translatedString = textToTranslate?.run {
                                            // await suspends until the translation task finishes;
                                            // a failed task throws here and fails the whole image
                                            // through the generic catch below.
                                            translator?.translate(this)?.await()
                                        }

                                        translatedString?.run {
                                            // A blank or missing translation leaves that line's
                                            // original text visible.
                                            if (isNotBlank()) {
                                                canvas?.drawRect(rect, boxPaint!!)
                                                // The baseline is top minus ascent; ascent is
                                                // negative, so with top 100 and ascent -11 the
                                                // baseline is 111 and the glyph tops meet the box
                                                // top.
                                                canvas?.drawText(this, rect.left.toFloat(), rect.top - textPaint!!.ascent(), textPaint!!)
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Cache the new bitmap
                            manager.bitmapCacheManager.putBitmap(key, bitmap).also {
                                // Both callbacks are invoked on the main dispatcher, never on the
                                // caller's thread.
                                withContext(Dispatchers.Main) {
                                    // Pass the bitmap to the callback
                                    onSuccess.invoke(bitmap)
                                }
                            }
                            // Nothing follows the loop, so returning ends it as a break would.
                            return
                        }
                    } ?: break
                }

            }
        } catch (ce: CancellationException) {
            // Caught ahead of the generic handler because CancellationException is itself an
            // Exception; a cancelled call fires neither callback.
            val logger = Timber.Forest
            logger.tag("ImageManager")
            logger.i("translateBitmap cancelled for $imageUrl : ${ce.message}")
        } catch (e: Exception) {
            // A missing active translator also lands here, since checkNotNull throws
            // IllegalStateException.
            val logger = Timber.Forest
            logger.tag("ImageManager")
            logger.e(e, "translateBitmap failed for $imageUrl")
            manager.errorReporter.recordException(e)
            withContext(Dispatchers.Main) { onError.invoke(e) }
        }
    }

    /**
     * Working state written by translate; within a call each field is assigned before it is read.
     */
    private var translator:
            Translator? = null
    private var canvas:
            android.graphics.Canvas? = null
    private var boxPaint:
            android.graphics.Paint? = null
    private var textPaint:
            android.graphics.Paint? = null
    private var blocks:
            Iterator<Text.TextBlock>? = null

    private var textToTranslate:
            String? = null
    private var translatedString:
            String? = null
}
