package app.imagecache

import java.io.File
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

/**
 * Moves image files from the old filesDir "dataImg" tree into rootDir and logs one summary line
 * with the counts.
 */
class CacheMigrator(private val manager: ImageManager, private val rootDir: File) {
    suspend fun run() {
        val prefs = manager.prefs

        startTime = System.currentTimeMillis()

        val oldRootDir = File(manager.context.filesDir, "dataImg")

        // With no old tree there is nothing to move, so the done flag is written at once and later
        // runs can skip.
        if (!oldRootDir.exists()) {
            prefs.putString("img_cache_migrated_v2", "1")
            return
        }

        // The list is built before anything moves, so totalCount still reflects the old tree when
        // the fast path renames it away.
        val oldFilesToMigrate = oldRootDir.walkTopDown().filter { it.isFile }.toList().also {
            totalCount = it.size
        }

        cacheDir = rootDir

        // Runs under manager.trimMutex, so any other holder of that lock waits until the move has
        // finished.
        manager.trimMutex.withLock {
            // listFiles() returns null when the directory is missing or unreadable, and the !=
            // false check treats that as empty.
            val newRootDirEmpty = (cacheDir.listFiles()?.isEmpty() != false)

            // An empty target is deleted so the whole old tree can be renamed into its place. A
            // throw from delete counts as success, and a throw from rename falls back to per-file
            // moves.
            if (newRootDirEmpty && runCatching { cacheDir.deleteRecursively() }.getOrDefault(true) &&
                runCatching { oldRootDir.renameTo(cacheDir) }.getOrDefault(false)
            ) {
                // Entire-directory fast path. No file collision checks are needed in this case.
                movedCount = totalCount
            } else {
                // Per-file fallback path. Move all children to the new cache directory.
                oldFilesToMigrate.forEach { oldFile ->
                    runCatching {
                        // Only the file name is kept, so files from nested folders land flat in
                        // cacheDir and can collide by name.
                        val newFile = File(cacheDir, oldFile.name)

                        // No conflict. Proceed to move the file.
                        if (!newFile.exists()) {
                            // Try to move the file. If we failed, try to copy it.
                            if (!oldFile.renameTo(newFile)) {
                                // renameTo can fail across filesystems. In that case the file is
                                // copied and then the source deleted, and getOrThrow hands a copy
                                // failure to the outer errorCount.
                                runCatching {
                                    oldFile.copyTo(newFile)
                                }.onSuccess {
                                    oldFile.delete()
                                }.getOrThrow()
                            }
                            movedCount++
                            return@runCatching
                        }

                        // Collision - resolve it if one of the following is true:
                        // 1. The destination file is empty, while the source file contains some data
                        // 2. OR The source file is newer and not smaller than the destination file

                        // If any of those conditions are met - replace the old file with the new one.
                        if ((newFile.length() == 0L && oldFile.length() > 0) ||
                            (oldFile.lastModified() > newFile.lastModified() && oldFile.length() >= newFile.length())
                        ) {
                            // The target is deleted first so the rename can take its place. The
                            // copy with overwrite covers a failed delete.
                            newFile.delete()

                            if (!oldFile.renameTo(newFile)) {
                                runCatching {
                                    oldFile.copyTo(newFile, true)
                                }.onSuccess {
                                    oldFile.delete()
                                }.getOrThrow()
                            }
                            movedCount++
                            replacedCount++
                            return@runCatching
                        }

                        // None of the conditions were met. Don't overwrite, just delete the old file.
                        oldFile.delete()
                        // The existing destination is kept and the source is still removed.
                        skippedCount++

                    }.onFailure {
                        errorCount++
                    }
                }

                // Delete the old directory.
                runCatching {
                    // Removes whatever remains of the old tree. Failures here are ignored.
                    oldRootDir.deleteRecursively()
                }
            }
        }

        // We've done it. Mark it as complete.
        prefs.putString("img_cache_migrated_v2", "1")

        val timeTotal = System.currentTimeMillis() - startTime
        val logger = Timber.Forest
        logger.tag("ImageManager")
        logger.d(
            "Cache migration done in %dms, migrated=%d/%d, replaced=%d, skipped=%d, errors=%d",
            timeTotal,
            movedCount, totalCount,
            replacedCount, skippedCount, errorCount
        )
    }

    private lateinit var cacheDir: File
    private var startTime = 0L
    private var totalCount = 0
    private var movedCount = 0
    private var replacedCount = 0
    private var skippedCount = 0
    private var errorCount = 0
}
