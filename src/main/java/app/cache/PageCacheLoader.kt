package app.cache

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import java.security.MessageDigest

class PageCacheLoader(
    private val cache: PageCache,
    private val pageUrl: String,
    private val delayMillis: Long
)
 {

     /**
      * Waits the optional delay first, then derives the key, updates the cache under the lock, and
      * only then starts the fetch.
      */
     suspend fun load() {
         if (delayMillis > 0) {
             delay(delayMillis)
         }

         // Key is the hex form of the first 6 bytes of the URL's SHA-256
         val digest = MessageDigest.getInstance("SHA-256")
         // Six bytes give a 12-character key, since "%02x" prints each byte, negative ones
         // included, as two hex digits.
         val hashBytes = digest.digest(pageUrl.toByteArray())
         val key = buildString {
             for (i in 0 until 6) {
                 append("%02x".format(hashBytes[i]))
             }
         }

         // Atomic update under lock
         cache.lock.withLock{
            // Cancels any in-flight fetch for the same key so only the fetch launched below stays
            // recorded.
            cache.pending.remove(key)?.cancel()

             // Move the key to the newest position, evicting the oldest entry when full
             if (cache.cache.containsKey(key)) {
                 cache.cache.remove(key)
             } else if (cache.cache.size >= 5) {
                 val oldestKey = cache.cache.entries.firstOrNull()?.key
                 if (oldestKey != null) {
                     cache.cache.remove(oldestKey)
                     cache.pending.remove(oldestKey)?.cancel()
                 }
             }

             cache.cache[key] = pageUrl
             // Publishes a snapshot list in cache order.
             cache.source.value = cache.cache.values.toList()
         }

         // Launch the load task, then record its job under lock
         val loadJob = cache.scope.launch {
             cache.fetchPage(key, pageUrl)
         }
         cache.lock.withLock{
             // A fetch recorded meanwhile for the key is cancelled; a key evicted meanwhile records none.
             if (cache.cache.containsKey(key)) cache.pending.put(key, loadJob)?.cancel() else loadJob.cancel()
         }
    }
}
