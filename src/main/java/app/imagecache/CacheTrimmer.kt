package app.imagecache

import java.io.File

/**
 * 200 × 1024 × 1024 bytes, i.e. 200 MiB.
 */
private const val MAX_CACHE_BYTES = 209_715_200L
private const val MAX_CACHE_FILES = 5000
/** Files not read for a week are evicted first. */
private const val MAX_FILE_AGE_MILLIS = 7 * 24 * 60 * 60 * 1000L

/**
 * Evicts cached image files, first by age, then until the total size and file count are within the limits.
 * Runs at most once every 10 seconds.
 */
internal suspend fun ImageManager.trimCacheDir(dir: File) {
    if (!dir.exists()) return
    val now = System.currentTimeMillis()
    // The throttle check runs before taking the lock, so calls within 10 seconds of the last trim
    // return without waiting.
    if (now - lastTrimMillis < 10_000L) return
    trimMutex.lock()
    try {
        lastTrimMillis = now
        // Age-based eviction
        val old = dir.listFiles()?.asSequence()
            ?.filter { it.lastModified() < now - MAX_FILE_AGE_MILLIS }
            ?.toList().orEmpty()
        for (f in old) deleteCachedFile(f)

        // Size/count-based eviction
        val files = dir.listFiles()?.filter { it.isFile }.orEmpty()
        // The totals are computed once, and each deletion subtracts from them instead of
        // rescanning the directory.
        var total = 0L
        for (f in files) total += f.length()
        var count = files.size
        val entries = files.map { CacheEntry(it, it.length(), it.lastModified()) }
            .sortedBy { it.lastModified } // LRU: oldest first
        for (e in entries) {
            // Stops once both limits hold, deleting the oldest lastModified first.
            if (total <= MAX_CACHE_BYTES && count <= MAX_CACHE_FILES) break
            total -= e.length
            count--
            deleteCachedFile(e.file)
        }
    } finally {
        trimMutex.unlock()
    }
}
