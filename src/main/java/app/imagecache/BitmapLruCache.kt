/*
 * Caches bitmaps by string key. Kind 0 measures each entry in kilobytes of allocated memory, so
 * maxSize is a kilobyte budget. Other kinds keep LruCache's default size and removal behaviour.
 */
package app.imagecache

import android.graphics.Bitmap
import androidx.collection.LruCache

// kind 0 sizes entries by the bitmap's memory in kilobytes
class BitmapLruCache(maxSize: Int, val kind: Int) :
    LruCache<String, Bitmap>(maxSize) {

    override fun sizeOf(key: String, bitmap: Bitmap): Int = when (kind) {
        0 -> {
            val bytes = runCatching {
                bitmap.allocationByteCount
            }.getOrElse {
                bitmap.byteCount
            }
            // Integer division rounds down: a 3000-byte bitmap counts as 2, and one under 1024
            // bytes counts as 0.
            bytes / 1024
        }
        else -> super.sizeOf(key, bitmap)
    }

    override fun entryRemoved(
        evicted: Boolean,
        key: String,
        oldValue: Bitmap,
        newValue: Bitmap?
    ) {
        when (kind) {
            // With kind 0, removed bitmaps are not recycled or otherwise released here.
            0 -> { Unit }
            else -> super.entryRemoved(evicted, key, oldValue, newValue)
        }
    }
}
