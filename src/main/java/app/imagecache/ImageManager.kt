/*
 * Keeps a directory of cached image files, fills it from Firebase Storage or over HTTP, and
 * decodes cached files into downsampled bitmaps. Both download paths write to a ".part" file
 * beside the target, rename it into place and record the file's byte length in prefs under the
 * given key; deleteCachedFile undoes both. getOrStartLoad lets callers share one running load per
 * key. markAccessed and enqueuePending move a file's modification time forward, and trimCacheDir
 * evicts oldest-modified files first, so recently used files survive longest.
 */
package app.imagecache

import timber.log.Timber

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.google.firebase.storage.FirebaseStorage
import app.firebase.FirebaseClient
import app.functions.BillingFunctions
import app.prefs.EncryptedPrefs
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.tasks.await
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.buffer
import okio.sink
import javax.inject.Inject
import javax.inject.Singleton
import textrecognition.TextRecognizerRepository
import translation.TranslatorRepository

@Singleton
class ImageManager @Inject constructor(
    @ApplicationContext internal val context: Context,
    internal val prefs: EncryptedPrefs,
    internal val textRecognizerRepository: TextRecognizerRepository,
    val bitmapCacheManager: BitmapCache,
    internal val translatorRepository: TranslatorRepository,
    private val functionsRepository: BillingFunctions,
    private val okHttpClient: OkHttpClient,
    firebaseClient: FirebaseClient
) {
  private val storage: FirebaseStorage = firebaseClient.storage.value
  private val firebaseService: FirebaseCrashlytics = firebaseClient.crashlytics
  internal val errorReporter = firebaseClient.errorReporter()
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
  /**
   * Holds a key only while its load runs; the load's finally block removes it, so a call after
   * completion starts a new load.
   */
  private val inFlightDownloads = ConcurrentHashMap<String, Deferred<*>>()
  /**
   * Used as a concurrent set of files waiting for a timestamp update; the value is always true.
   */
  private val pendingTouches = ConcurrentHashMap<File, Boolean>()
  private val lastAccessTimes = ConcurrentHashMap<String, Long>()
  /**
   * Held by trimCacheDir for its whole eviction pass, so two trims never delete files at the same
   * time.
   */
  internal val trimMutex = Mutex()
  private val downloadMutex = Mutex()
  private val migrationStarted = AtomicBoolean(false)
  // Cache trim throttling
  @Volatile internal var lastTrimMillis = 0L
  @Volatile private var trimJob: Job? = null

  /**
   * Each step is wrapped on its own, so a failed file delete still removes the pref entry, and
   * neither failure reaches the caller.
   */
  internal fun deleteCachedFile(file: File) {
    kotlin.runCatching { file.delete() }
    kotlin.runCatching { prefs.remove(file.name) }
  }

  /**
   * Returns null when the bounds pass reports no size, for example on an unreadable file, or when
   * all three decode attempts throw.
   */
  private fun decodeSampled(file: File, reqWidth: Int, reqHeight: Int): Bitmap? {
    // Non-positive requests are clamped to 1 so the halving loop below always ends.
    val targetW = max(reqWidth, 1)
    val targetH = max(reqHeight, 1)
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(file.absolutePath, bounds)
    val w = bounds.outWidth
    val h = bounds.outHeight
    if (w <= 0 || h <= 0) return null

    var sample = 1
    if (h > targetH || w > targetW) {
      var halfH = h / 2
      var halfW = w / 2
      // Doubles the power-of-two sample while both halves still meet the target. For a 4000x3000
      // image and a 500x500 target, halfW=2000 and halfH=1500, so sample goes 1, 2, 4; at 4,
      // 1500/4=375 is below 500, which gives a decode of about 1000x750.
      while (halfH / sample >= targetH && halfW / sample >= targetW) {
        sample *= 2
      }
    }
    sample = sample.coerceAtLeast(1)

    // After an OutOfMemoryError or IllegalArgumentException the sample doubles, for example 4, 8,
    // 16. A null from decodeFile is returned at once without a retry.
    repeat(3) { // Try up to 3 different sample sizes
      val opts = BitmapFactory.Options().apply {
        inJustDecodeBounds = false
        // Two bytes per pixel, half of ARGB_8888.
        inPreferredConfig = Bitmap.Config.RGB_565
        inSampleSize = sample
        inMutable = false
      }
      try {
        return BitmapFactory.decodeFile(file.absolutePath, opts)
      } catch (e: OutOfMemoryError) {
        Timber.tag("ImageManager")
        Timber.e("BitmapFactory failed: ${e.message}")
      } catch (e: IllegalArgumentException) {
        Timber.tag("ImageManager")
        Timber.e("BitmapFactory failed: ${e.message}")
      }
      sample *= 2
    }
    return null
  }

  @Throws(IOException::class)
  internal suspend fun downloadFromStorage(path: String, target: File, key: String) {
    // The temp file sits beside the target, so the rename stays inside one directory.
    val tmp = File(target.parentFile, "${target.name}.part")
    if (tmp.exists()) {
      tmp.delete()
    }
    try {
      storage.reference.child(path).getFile(Uri.fromFile(tmp)).await()
      if (target.exists()) {
        target.delete()
      }
      if (!tmp.renameTo(target)) {
        throw IOException("Failed to move tmp to " + target.absolutePath)
      }
      prefs.putString(key, target.length().toString())
      Timber.tag("ImageManager")
      Timber.d("Storage downloaded to " + target.absolutePath)
    } catch (e: Throwable) {
      tmp.delete()
      throw e
    }
  }

  internal fun downloadFromHttp(url: String, target: File, key: String) {
    val tmp = File(target.parentFile, "${target.name}.part")
    if (tmp.exists()) {
      tmp.delete()
    }
    val request = Request.Builder()
        .url(url)
        .header("Accept-Encoding", "identity")
        .build()
    // Blocks the calling thread; this function is not suspending.
    val response = okHttpClient.newCall(request).execute()
    response.use {
      try {
        val successful = response.isSuccessful
        val body = response.body
        if (!successful) {
          throw IOException("HTTP " + response.code + " downloading " + url)
        }
        val expected = body.contentLength()
        FileOutputStream(tmp, false).sink().buffer().use { sink ->
          val source = body.source()
          var written = 0L
          while (true) {
            // Reads at most 8192 bytes straight into the sink's buffer. Emitting complete segments
            // each round keeps memory bounded.
            val read = source.read(sink.buffer, 8192L)
            if (read == -1L) break
            sink.emitCompleteSegments()
            written += read
          }
          sink.flush()
          // A length of -1 means the server gave none, so the check is skipped.
          if (expected != -1L && written != expected) {
            throw IOException("Size mismatch: expected=" + expected + " got=" + written)
          }
        }
      } catch (e: Throwable) {
        tmp.delete()
        throw e
      }
    }
    // This runs only after the response is closed and the temp file is complete.
    if (target.exists()) {
      target.delete()
    }
    if (!tmp.renameTo(target)) {
      tmp.delete()
      throw IOException("Failed to move tmp to ${target.absolutePath}")
    }
    prefs.putString(key, target.length().toString())
    Timber.tag("ImageManager")
    Timber.d("HTTP downloaded to ${target.absolutePath}")
  }

  // Shares one running load per key
  fun getOrStartLoad(key: String, block: suspend () -> Any?): Deferred<*> {
    val existing = inFlightDownloads[key]
    if (existing != null) return existing
    // LAZY keeps the block from running before the map entry exists.
    val deferred = scope.async(start = CoroutineStart.LAZY) {
      try {
        block()
      } finally {
        inFlightDownloads.remove(key)
      }
    }
    // If another caller registered first, its Deferred is returned instead and this one never runs;
    // this one starts only once registered, so its removal always follows its registration.
    val registered = inFlightDownloads.putIfAbsent(key, deferred)
    // Cancelling a lazy Deferred that was never started means its block never runs.
    if (registered != null) deferred.cancel() else deferred.start()
    return registered ?: deferred
  }

  // Handles a name at most once per minute
  fun markAccessed(name: String) {
    val now = System.currentTimeMillis()
    val previous = lastAccessTimes[name]
    // The first call for a name has no previous time, so 0 is used and it always passes.
    if (now - (previous ?: 0L) >= 60_000L) {
      lastAccessTimes[name] = now
      val dir = cacheDirectory()
      if (dir != null) {
        // Marking the file as just modified makes it the newest entry in trimCacheDir's
        // oldest-first order.
        enqueuePending(File(dir, name))
      }
    }
  }

  fun cacheDirectory(): File? {
    val dir = File(context.cacheDir, "dataImg")
    // Returns null when the directory cannot be created; markAccessed then skips the touch.
    if (!dir.exists() && !dir.mkdirs()) {
      return null
    }
    // Launched on every call; trimCacheDir itself returns early if it ran within the last 10
    // seconds.
    scope.launch { trimCacheDir(dir) }
    // compareAndSet lets only the first call on each instance start the migration and size pass.
    if (!migrationStarted.compareAndSet(false, true) ||
        prefs.getBoolean("img_cache_migrated_v2")) {
      return dir
    }
    scope.launch(Dispatchers.IO) {
      CacheMigrator(this@ImageManager, dir).run()
      // Records each remaining file's length under its file name, the same form the download paths
      // store.
      dir.listFiles()?.filter { it.isFile }?.forEach {
        prefs.putString(it.name, it.length().toString())
      }
    }
    return dir
  }

  fun enqueuePending(file: File) {
    // Each launch drains the whole set, and remove returns non-null in only one coroutine, so a
    // file queued twice before a drain is touched once.
    pendingTouches[file] = true
    scope.launch {
      val now = System.currentTimeMillis()
      for (pending in pendingTouches.keys) {
        if (pendingTouches.remove(pending) != null) {
          pending.setLastModified(now)
        }
      }
    }
  }
}
