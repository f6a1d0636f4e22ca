/*
 * Stores scanned bitmaps as JPEG files in an app-specific external directory, naming each file by
 * its save time in milliseconds. saveBitmap returns that name as the image id, and getImageFile
 * and deleteImage resolve an id back to a file in the same directory. getImageDir creates the
 * directory when needed, but getImageCount and getSortedImageNames only read it.
 */
package app.scan

import android.content.Context
import android.graphics.Bitmap
import errors.ThrowableUtil
import logging.AppLog
import java.io.File
import java.io.FileOutputStream
import java.util.Arrays

object ImageStorage {

    const val IMAGE_DIR_NAME = "google_ocr_images"
    const val MAX_CACHE_SIZE = (1024 * 1024 * 10 /* 10Mb*/).toLong()
    const val JPEG_QUALITY = 100

    fun deleteImage(context: Context, imageUid: String): Boolean {
        val dir = getImageDir(context)
        val imageFile = File(dir, imageUid)
        return imageFile.delete()
    }

    /**
     * Creates the directory and any missing parents on first use, so callers can write into it
     * right away.
     */
    fun getImageDir(context: Context): File {
        val dir = File(context.getExternalFilesDir(null), IMAGE_DIR_NAME)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    fun getImageFile(context: Context, imageUid: String): File {
        val dir = getImageDir(context)
        return File(dir, imageUid)
    }

    /**
     * Returns the new file name, or null when compress reports failure or the stream throws; the
     * exception is only logged.
     */
    fun saveBitmap(context: Context, storeBitmap: Bitmap): String? {
        val uniqueId = System.currentTimeMillis().toString()
        val dir = getImageDir(context)
        val imageFile = File(dir, uniqueId)
        var compressed: Boolean
        try {
            val fileOut = FileOutputStream(imageFile)
            // use closes the stream whether compress succeeds or throws.
            compressed = fileOut.use { storeBitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
        } catch (e: Exception) {
            compressed = false
            AppLog.d(ThrowableUtil.getStackTraceString(e))
        }

        return if (!compressed) {
            null
        } else {
            uniqueId
        }
    }

    /**
     * If the directory does not exist, list() returns null, which is counted as 0.
     */
    fun getImageCount(context: Context): Int {
        val dir = File(context.getExternalFilesDir(null), IMAGE_DIR_NAME)
        val fileNames = dir.list()
        return fileNames?.size ?: 0
    }

    fun getSortedImageNames(context: Context): Array<String>? {
        val dir = File(context.getExternalFilesDir(null), IMAGE_DIR_NAME)
        val fileNames = dir.list()
        if (fileNames != null && fileNames.isNotEmpty()) {
            // newest timestamp-named files first
            Arrays.sort(fileNames) { a, b ->
                var isABigger = false
                // Names are compared as numbers, not as text. For "999" and "1000", itemB - itemA
                // is 1, so the comparator returns 1 and "1000" sorts first. A name that is not a
                // number compares equal to every other name.
                isABigger = try {
                    val itemA = a.toLong()
                    val itemB = b.toLong()
                    0 < itemB - itemA
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    return@sort 0
                }

                if (isABigger) {
                    1
                } else if (0 > b.toLong() - a.toLong()) {
                    -1
                } else {
                    0
                }
            }
        }
        return fileNames
    }
}
