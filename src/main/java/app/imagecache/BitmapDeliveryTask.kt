package app.imagecache

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope

/** Hands a bitmap already in memory to the image's callback. */
class BitmapDeliveryTask(
    private val callback: (Bitmap) -> Unit,
    private val bitmap: Bitmap,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = callback(bitmap)
}
