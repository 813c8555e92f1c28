/*
 * Wraps text highlighting as a suspending function of a CoroutineScope: invoke runs
 * highlightTextOnBitmap in the given scope with the stored query, cache key and image manager, and
 * each result goes to onSuccess or onError through a forwarding lambda.
 */
package app.bitmap

import android.graphics.Bitmap
import app.image.ImageLoadCallback
import app.imagecache.ImageManager
import app.imagecache.highlightTextOnBitmap
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Marks [query] on a copy of a page's [bitmap] (highlightTextOnBitmap), cached under [cacheKey]. */
class HighlightBitmapJob(
    val query: String,
    val imageManager: ImageManager,
    val bitmap: Bitmap,
    val onSuccess: ImageLoadCallback,
    val cacheKey: String,
    val onError: ImageLoadCallback,
    completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        scope.highlightTextOnBitmap(bitmap, query, cacheKey, imageManager, { onSuccess(it) }, { onError(it) })
}
