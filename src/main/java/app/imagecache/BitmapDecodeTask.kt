/*
 * Decodes an image file into a bitmap on the Default dispatcher, letting DownsampleListener shrink
 * it toward the requested width and height.
 */
package app.imagecache

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

internal suspend fun decodeBitmap(
    manager: ImageManager,
    file: File,
    w: Int,
    h: Int
): Bitmap? = withContext(Dispatchers.Default) {
    ImageDecoder.decodeBitmap(ImageDecoder.createSource(file), DownsampleListener(w, h))
}
