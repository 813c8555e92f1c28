package textcache

import android.content.Context
import app.firebase.FirebaseClient
import app.functions.AuthorizedWithUrl
import app.functions.BillingFunctions
import app.functions.SignedUrlMissing
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Manual
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber
import util.Hashing

/**
 * The manuals' text files ("--> Page N" lines, then that page's lines), cached in cacheDir/dataTxt
 * under the hash of their path.
 */
@Singleton
class TextManager @Inject constructor(
    @ApplicationContext val context: Context,
    val contentRepository: BillingFunctions,
    private val okHttpClient: OkHttpClient,
    private val firebaseClient: FirebaseClient,
) {
    val cacheJobStarted = AtomicBoolean(false)
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val crashReporter = firebaseClient.errorReporter()

    /** The text file of [manual], or null when it cannot be had or holds only page markers. */
    suspend fun getTextFile(manual: Manual): File? = getText(manual.path + "text.txt")

    suspend fun getText(path: String): File? {
        var directory: File? = File(context.cacheDir, "dataTxt")
        // Only the first call per TextManager moves the texts of the old location.
        if (cacheJobStarted.compareAndSet(false, true)) {
            val newDir = directory!!
            scope.launch { moveOldTexts(newDir) }
        }
        if (!directory!!.exists() && !directory.mkdirs()) {
            Timber.tag("TextManager").e("Could not create text directory: $directory")
            directory = null
        }
        if (directory == null) return null
        // Any existing file counts as cached and skips the download.
        val textFile = File(directory, Hashing.hash(path))
        if (!textFile.exists()) {
            try {
                if (!path.contains("Motorcycles Content") && !path.contains("Cars Content")) {
                    // A failed Result becomes null and ends in "Error getting content".
                    val url = when (val resolved = contentRepository.getContent(path, true).getOrNull()) {
                        is AuthorizedWithUrl -> resolved.signedUrl
                        is SignedUrlMissing -> throw IllegalStateException("Signed URL expected")
                        else -> throw IllegalStateException("Error getting content")
                    }
                    if (!withContext(Dispatchers.IO) { download(textFile, url) }) throw IllegalStateException("Download failed")
                } else {
                    copyBundledText(path, textFile)
                }
            } catch (error: Throwable) {
                // The partial file is deleted because any file present counts as complete.
                textFile.delete()
                Timber.tag("TextManager").e(error, "getText download failed for $path")
                crashReporter.setKey("text_stage", "download")
                crashReporter.setKey("text_path_sha", Hashing.hash(path))
                crashReporter.recordError(error)
                return null
            }
        }
        // The file counts only if it has a line other than a page marker.
        return try {
            textFile.bufferedReader(Charsets.UTF_8).useLines { lines ->
                if (lines.any { !it.contains("--> Page") }) textFile else null
            }
        } catch (error: Throwable) {
            Timber.tag("TextManager").e(error, "getText read failed")
            crashReporter.setKey("text_stage", "read")
            crashReporter.setKey("text_path_sha", Hashing.hash(path))
            crashReporter.recordError(error)
            null
        }
    }

    /** The text of a path under the bundled content folders, straight from Storage. */
    suspend fun copyBundledText(path: String, target: File) {
        firebaseClient.storage.value.reference.child(path).getFile(target).await()
    }

    /** Downloads [url] into [file]; false on an HTTP failure. */
    private fun download(file: File, url: String): Boolean {
        val request = Request.Builder().url(url).header("Accept-Encoding", "identity").build()
        okHttpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) return false
            file.outputStream().use { response.body.byteStream().copyTo(it) }
            return true
        }
    }

    /** Moves the texts of the old location filesDir/dataTxt into [newDir]. */
    private fun moveOldTexts(newDir: File) {
        val oldDir = File(context.filesDir, "dataTxt")
        if (!oldDir.exists()) return
        val newDirFiles = newDir.listFiles()
        // Move the whole directory only when the target has no files yet.
        val renamed = if (newDirFiles != null && newDirFiles.isNotEmpty()) false
            else runCatching { oldDir.renameTo(newDir) }.getOrDefault(false)
        if (!renamed) {
            if (!newDir.exists()) newDir.mkdirs()
            for (oldFile in oldDir.listFiles()?.filter { it.isFile } ?: emptyList()) {
                val newFile = File(newDir, oldFile.name)
                when {
                    !newFile.exists() -> {
                        if (!oldFile.renameTo(newFile) && runCatching { oldFile.copyTo(newFile, overwrite = false) }.isSuccess) oldFile.delete()
                    }
                    newFile.length() == 0L && oldFile.length() > 0L ||
                        newFile.lastModified() < oldFile.lastModified() && oldFile.length() < newFile.length() -> {
                        newFile.delete()
                        if (!oldFile.renameTo(newFile)) runCatching { oldFile.copyTo(newFile, overwrite = true) }
                        oldFile.delete()
                    }
                    else -> oldFile.delete()
                }
            }
            runCatching { oldDir.deleteRecursively() }
        }
    }
}
