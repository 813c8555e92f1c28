/*
 * Keeps decoded bitmaps in an LRU cache whose budget, in kilobytes, is an eighth of the app's
 * memory class. The cache shrinks or empties itself when the system reports memory pressure
 * through the component callbacks it registers in init. Reads and writes both skip recycled
 * bitmaps.
 */
package app.imagecache

import android.app.ActivityManager
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BitmapCache @Inject constructor(
    @ApplicationContext private val context: Context
) : ComponentCallbacks2 {
    private val cache: BitmapLruCache

    init {
        context.registerComponentCallbacks(this)
        // Cache size in kilobytes, matching BitmapLruCache.sizeOf
        val cacheSize = lazy {
            // memoryClass is in megabytes, so 1024 times it gives kilobytes; with a memory class
            // of 256 the budget is 262144 / 8 = 32768 KB.
            val memClass = (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).memoryClass
            (1024 * memClass) / 8
        }.value
        // Kind 0 makes sizeOf count kilobytes, the same unit as cacheSize.
        cache = BitmapLruCache(cacheSize, 0)
    }

    fun getBitmap(key: String): Bitmap? {
        val bitmap = cache.get(key)
        // A recycled entry is reported as a miss but is left in the cache.
        return if (bitmap?.isRecycled == false) bitmap else null
    }

    fun putBitmap(key: String, bitmap: Bitmap) {
        if (!bitmap.isRecycled) {
            cache.put(key, bitmap)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // No-op
    }

    override fun onLowMemory() {
        cache.evictAll()
    }

    override fun onTrimMemory(level: Int) {
        when (level) {
            // Evicts least recently used entries until half the budget is in use; maxSize itself
            // stays the same.
            ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN -> cache.trimToSize(cache.maxSize() / 2)
            // Any other trim level leaves the cache untouched.
            ComponentCallbacks2.TRIM_MEMORY_BACKGROUND -> cache.evictAll()
        }
    }
}
