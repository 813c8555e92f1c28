package app.bitmap

import android.graphics.Bitmap
import app.image.ImageLoadCallback
import app.imagecache.BitmapTranslator
import app.imagecache.ImageManager
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Draws the translation of a page's [bitmap] with text of size [scale] (BitmapTranslator). */
class ScaledSaveJob(
    val repository: ImageManager,
    val bitmap: Bitmap,
    val path: String,
    val scale: Float,
    val onSuccess: ImageLoadCallback,
    val onError: ImageLoadCallback,
    completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        BitmapTranslator(repository, bitmap, path, scale, onSuccess, onError).translate(scope)
}
