package app.cache

import android.os.StatFs
import com.naver.ads.NasLogger
import com.naver.ads.internal.SdkInitializer
import deferred.tasks.DeferredTasks
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

abstract class DiskLruCache<T>(
    private val cacheDir: String,
    defaultMaxSizeBytes: Long,
    availableSizePercent: Float
) {
    private val lock = ReentrantReadWriteLock()

    /**
     * A file's lock stays here when the file is deleted: a thread may still be waiting on it, and
     * every later caller must get that same lock.
     */
    private val fileLocks = ConcurrentHashMap<String, ReentrantReadWriteLock>()

    private val accessTimeMap = ConcurrentHashMap<String, Long>()

    /**
     * Get reference to the cache directory
     */
    private val cacheDirectory: File? by lazy {
        SdkInitializer.applicationContextOrNull?.let { context ->
            try {
                val dir = File(context.cacheDir, cacheDir)
                // mkdirs() returns false when the directory already exists, so exists() covers
                // that case. Lazy caches a null result too, so without an application context on
                // first use the cache stays disabled.
                if (dir.mkdirs() || dir.exists()) {
                    dir
                } else {
                    null
                }
            } catch (e: Exception) {
                NasLogger.warn(TAG, "Failed to create cache directory", e)
                null
            }
        }
    }

    /**
     * Get maximum cache size
     */
    private val maxSize: Long by lazy {
        try {
            val stat = StatFs(cacheDirectory?.absolutePath)
            val availableBytes = stat.availableBytes
            // For example, 10,000,000,000 available bytes at 0.1 gives 1,000,000,000, then capped
            // at defaultMaxSizeBytes. Any failure, including a missing directory, falls back to
            // the default.
            val calculatedSize = (availableBytes * availableSizePercent).toLong()

            // Use the smaller value between dynamic calculation and default
            calculatedSize.coerceAtMost(defaultMaxSizeBytes)
        } catch (e: Exception) {
            defaultMaxSizeBytes // Default fallback
        }
    }

    private fun getFileLock(fileName: String): ReentrantReadWriteLock {
        // The unlocked lookup serves existing entries; Kotlin's getOrPut on a ConcurrentHashMap is
        // not atomic, so creation is synchronized to keep two threads from each installing a
        // different lock for the same file.
        return fileLocks[fileName] ?: synchronized(fileLocks) {
            fileLocks.getOrPut(fileName) { ReentrantReadWriteLock() }
        }
    }

    /**
     * Sync lastModified timestamp with lastAccessTime in map
     */
    private fun syncAccessTime(fileName: String, file: File, accessTimeMillis: Long) {
        getFileLock(fileName).write { // Get a write lock for the file itself
            try {
                if (file.exists()) {
                    val currentAccessTime = accessTimeMap[fileName]

                    // Only update if the time is still the same (not modified by another thread)
                    if (currentAccessTime == accessTimeMillis) {
                        // Update the file's lastModified timestamp
                        file.setLastModified(accessTimeMillis)
                    }
                }
            } catch (e: Exception) {
                NasLogger.warn(TAG, "Failed to sync access time to filesystem", e)
            }
        }
    }

    /**
     * Schedule access time sync asynchronously
     */
    private fun scheduleAccessTimeSync(file: File, fileName: String, accessTimeMillis: Long) {
        DeferredTasks.asyncOnBackground {
            syncAccessTime(fileName, file, accessTimeMillis)
        }
    }

    /**
     * Get from disk cache (disk operation is read lock)
     */
    fun get(key: String): T? {
        val fileName = hashKey(key)
        getFileLock(fileName).read {
            try {
                val targetFile = File(cacheDirectory, fileName)
                if (targetFile.exists()) {
                    val now = System.currentTimeMillis()
                    accessTimeMap[fileName] = now

                    // The timestamp is written later because this thread holds the file's read
                    // lock, and a ReentrantReadWriteLock cannot upgrade read to write. Calling
                    // syncAccessTime here would deadlock; the task waits until the read lock is
                    // released.
                    scheduleAccessTimeSync(targetFile, fileName, now)
                    return readValue(targetFile)
                }
            } catch (e: Exception) {
                NasLogger.warn(TAG, "Failed to read from disk cache", e)
            }
            return null
        }
    }

    protected abstract fun writeValue(file: File, value: T)

    protected abstract fun readValue(file: File): T?

    /**
     * Put to disk cache (disk operation is write lock, try to trim)
     */
    fun put(key: String, value: T) {
        val fileName = hashKey(key)

        getFileLock(fileName).write {
            try {
                val targetFile = cacheDirectory?.let { File(it, fileName) } ?: return

                writeValue(targetFile, value)

                val now = System.currentTimeMillis()
                targetFile.setLastModified(now)
                accessTimeMap[fileName] = now
            } catch (e: Exception) {
                NasLogger.warn(TAG, "Failed to write to disk cache", e)
            }
        }

        // Try to trim cache asynchronously
        DeferredTasks.asyncOnBackground { trimLocked() }
    }

    /**
     * Remove from disk cache (disk operation is write lock)
     */
    fun remove(key: String) {
        val fileName = hashKey(key)
        getFileLock(fileName).write {
            try {
                val targetFile = File(cacheDirectory, fileName)
                if (targetFile.exists()) targetFile.delete()
            } catch (e: Exception) {
                NasLogger.warn(TAG, "Failed to remove from disk cache", e)
            } finally {
                accessTimeMap.remove(fileName)
            }
        }
    }

    /**
     * Clear disk cache (disk operation is write lock)
     */
    fun clear() {
        try {
            // Only the listing is taken under the cache-wide lock. Each delete then takes just
            // that file's lock, and the access times are emptied under the write lock at the end.
            val fileNames = lock.read {
                cacheDirectory?.listFiles()?.map { it.name } ?: emptyList()
            }

            fileNames.forEach { fileName ->
                getFileLock(fileName).write {
                    File(cacheDirectory, fileName).delete()
                }
            }

            lock.write {
                accessTimeMap.clear()
            }
        } catch (e: Exception) {
            NasLogger.warn(TAG, "Failed to clear disk cache", e)
        }
    }

    /**
     * Get cache size (disk access is read lock)
     */
    fun size(): Long = lock.read {
        try {
            cacheDirectory?.listFiles()?.sumOf { it.length() } ?: 0
        } catch (e: Exception) {
            NasLogger.warn(TAG, "Failed to calculate cache size", e)
            0
        }
    }

    /**
     * Trim disk cache with maximum age limit
     */
    private fun trimDiskCache() {
        try {
            val dir = cacheDirectory ?: return

            // Get all cache files
            val allFiles = dir.listFiles() ?: return

            val now = System.currentTimeMillis()

            // Combine all data collection in one pass
            val filesWithInfo = allFiles.map { file ->
                FileWithInfo(
                    file = file,
                    name = file.name,
                    length = file.length(),
                    lastAccessTime = accessTimeMap[file.name] ?: file.lastModified()
                )
            }

            // Calculate current total size
            var currentSize = filesWithInfo.sumOf { it.length }

            // Oldest access first. Because of this order, the loop can stop at the first file that
            // is both young enough and under the size limit: every later file is newer.
            val sortedFiles = filesWithInfo.sortedWith(AccessTimeComparator())

            // Remove until BOTH age and size requirements are met
            for (cacheFile in sortedFiles) {
                val age = now - cacheFile.lastAccessTime

                // Stop condition: Both age and size are acceptable
                if (age <= MAX_AGE_MILLIS && currentSize <= maxSize) {
                    break // Exit the loop, nothing more to trim
                }

                // --- ACQUIRE FINE-GRAINED WRITE LOCK BEFORE DELETING ---
                getFileLock(cacheFile.name).write {
                    try {
                        if (cacheFile.file.exists() && cacheFile.file.delete()) {
                            // The running total drops only when a file was really deleted, so a
                            // failed delete lets the loop go on to the next file.
                            currentSize -= cacheFile.length
                            accessTimeMap.remove(cacheFile.name)
                            if (age > MAX_AGE_MILLIS) {
                                NasLogger.debug(
                                    TAG,
                                    "Deleted expired file: " + cacheFile.name
                                )
                            }
                        }
                    } catch (e: Exception) {
                        NasLogger.warn(TAG, "Failed to delete file: " + cacheFile.name, e)
                    }
                }
            }
        } catch (e: Exception) {
            NasLogger.warn(TAG, "Failed to trim disk cache", e)
        }
    }

    /**
     * Trim cache while holding the cache-wide write lock
     */
    private fun trimLocked() {
        lock.write {
            trimDiskCache()
        }
    }

    private data class FileWithInfo(
        val file: File,
        val name: String,
        val length: Long,
        val lastAccessTime: Long
    )

    private class AccessTimeComparator : Comparator<FileWithInfo> {
        override fun compare(f1: FileWithInfo, f2: FileWithInfo): Int =
            compareValues(f1.lastAccessTime, f2.lastAccessTime)
    }

    private fun hashKey(key: String): String {
        return try {
            MessageDigest.getInstance("MD5")
                .digest(key.toByteArray())
                .joinToString(separator = "") { byte -> "%02x".format(byte) }
        } catch (e: Exception) {
            // If MD5 is unavailable, the key itself is used, with every non-alphanumeric character
            // replaced so that it is a valid file name.
            key.replace("[^a-zA-Z0-9]".toRegex(), "_")
        }
    }

    companion object {
        // Simple name of the companion object's class
        private val TAG = javaClass.simpleName

        /**
         * Constant for maximum file age: 7 days (604,800,000 ms)
         */
        private const val MAX_AGE_MILLIS = 7L * 24 * 60 * 60 * 1000
    }

}
