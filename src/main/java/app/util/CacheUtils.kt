package app.util

import android.content.Context
import android.text.format.Formatter
import java.io.File

object CacheUtils {
    /**
     * The size of the cached page images, formatted for the current locale. A missing directory
     * counts as 0, and only the files at the top level of cacheDir/dataImg are summed.
     */
    fun formatCacheSize(context: Context): String {
        val dir = File(context.cacheDir, "dataImg")
        val sizeBytes: Long = if (dir.exists() && dir.isDirectory) {
            dir.listFiles()?.sumOf { it.length() } ?: 0L
        } else {
            0L
        }
        return Formatter.formatFileSize(context, sizeBytes)
    }
}
