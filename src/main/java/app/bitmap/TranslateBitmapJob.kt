/*
 * Wraps page translation as a suspending function of a CoroutineScope: each invoke builds a new
 * BitmapTranslator from the stored image manager, bitmap, url, text size and callbacks, then runs
 * its translate in the given scope.
 */
package app.bitmap

import android.graphics.Bitmap
import app.image.ImageLoadCallback
import app.imagecache.BitmapTranslator
import app.imagecache.ImageManager
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Draws the translation of a page's [bitmap] with text of size [textSize] (BitmapTranslator). */
class TranslateBitmapJob(
    val imageManager: ImageManager,
    val bitmap: Bitmap,
    val imageUrl: String,
    val textSize: Float,
    val onSuccess: ImageLoadCallback,
    val onError: ImageLoadCallback,
    completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        BitmapTranslator(imageManager, bitmap, imageUrl, textSize, onSuccess, onError).translate(scope)
}
