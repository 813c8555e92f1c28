/*
 * Ensures the image file is on disk, decodes it at the target size and stores the bitmap in the
 * bitmap cache under its cache key. A file already in the cache directory is reused only when its
 * length matches the length stored in prefs under its file name. BitmapFetchTask captures all the
 * arguments as a suspend function object and forwards them unchanged to fetchBitmap.
 */
package app.imagecache

import android.graphics.Bitmap
import kotlinx.coroutines.withTimeoutOrNull
import java.io.File
import java.io.IOException

/** The download-and-decode job of one image, as the image loaders hand it to getOrStartLoad. */
class BitmapFetchTask(
    private val cacheDir: File,
    private val fileName: String,
    private val manager: ImageManager,
    private val cacheKey: String,
    private val imageUrl: String,
    private val targetWidth: Int,
    private val targetHeight: Int,
    private val kind: Int
) : suspend () -> Any? {
    override suspend fun invoke(): Any? =
        manager.fetchBitmap(cacheDir, fileName, cacheKey, imageUrl, targetWidth, targetHeight, kind)
}

internal suspend fun ImageManager.fetchBitmap(
    cacheDir: File,
    fileName: String,
    cacheKey: String,
    imageUrl: String,
    targetWidth: Int,
    targetHeight: Int,
    kind: Int
): Bitmap {
    val file = File(cacheDir, fileName)
    // A missing or unparsable entry becomes 0, which is treated as a mismatch, so an existing file
    // with no recorded length is deleted and fetched again.
    val savedLen = prefs.getString(fileName, 0L.toString())
        .toLongOrNull()
        ?: 0L
    // Drop a cached file whose length doesn't match the recorded one
    if (file.exists() && (savedLen == 0L || savedLen != file.length())) {
        file.delete()
        prefs.remove(fileName)
    }
    if (!file.exists()) {
        // On timeout this yields null and execution still continues to the decode step.
        withTimeoutOrNull(25_000L) {
            // kind selects which downloader fills the file
            if (kind == 0) {
                downloadFromHttp(imageUrl, file, fileName)
            } else {
                downloadFromStorage(imageUrl, file, fileName)
            }
        }
    }
    enqueuePending(file)
    // A decode taking longer than 12 seconds also gives null, which the next line turns into an
    // IOException.
    val bitmap = withTimeoutOrNull(12_000L) {
        decodeBitmap(this@fetchBitmap, file, targetWidth, targetHeight)
    }
    if (bitmap == null) throw IOException("Bitmap is null")
    if (bitmap.isRecycled) throw IOException("Bitmap recycled")
    // Stored under cacheKey, so a later getBitmap with the same key returns this bitmap.
    bitmapCacheManager.putBitmap(cacheKey, bitmap)
    return bitmap
}
