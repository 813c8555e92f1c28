/*
 * Pairs a cache file with its recorded length and modification time.
 */
package app.imagecache

import java.io.File

data class CacheEntry(val file: File, val length: Long, val lastModified: Long) {
    override fun toString(): String = "Entry(file=$file, len=$length, mTime=$lastModified)"
}
