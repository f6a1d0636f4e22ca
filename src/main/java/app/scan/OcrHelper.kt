/*
 * Helpers for the OCR screens. They build per-service cache keys and base URLs from the
 * "dict_search_link_prefix" remote config, and clearOcrCache and clearOcrHistory combine the two
 * into a BaseUtil.sendNdsAsWeb call. Other helpers measure free external storage, find the most
 * recently modified image in MediaStore and show a centered custom toast.
 */
package app.scan

import android.content.ContentUris
import android.content.Context
import android.os.Environment
import android.os.StatFs
import android.provider.MediaStore
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.baselibrary.util.RemoteConfig
import com.nhn.android.naverdic.module.melveza.R
import errors.ThrowableUtil
import logging.AppLog
import model.RecentImage

object OcrHelper {

    /**
     * The key is "m_dict_" + code with "dict" removed and "hanja" changed to "ccko" + "_" +
     * target. The target is "ko" unless the code starts with "ko", in which case it is the
     * stripped code without "ko". For example, "endict" gives "m_dict_en_ko", "koendict" gives
     * "m_dict_koen_en" and "hanjadict" gives "m_dict_ccko_ko".
     */
    fun buildCacheKey(serviceCode: String): String {
        var newServiceCode = serviceCode.replace("dict", "")
        newServiceCode = newServiceCode.replace("hanja", "ccko")
        var targetLang = "ko"
        if (serviceCode.startsWith("ko")) {
            targetLang = newServiceCode.replace("ko", "")
        }
        return "m_dict_" + newServiceCode + "_" + targetLang
    }

    /**
     * Works the same way as getServiceBaseUrl.
     */
    fun getServiceBaseUrlFor(serviceCode: String): String? {
        try {
            val searchUrlPrefixListJson = RemoteConfig.getJsonObject("dict_search_link_prefix")
            val baseUrl: String? = searchUrlPrefixListJson.getString(serviceCode)

            if (!TextUtils.isEmpty(baseUrl)) {
                val index = baseUrl!!.indexOf("#")
                if (index > 0) {
                    return baseUrl.substring(0, index)
                }
                val idx = baseUrl.lastIndexOf("/")
                if (idx > 0) {
                    return baseUrl.substring(0, idx + 1)
                }
            }
        } catch (e: Exception) {
            AppLog.d(ThrowableUtil.getStackTraceString(e))
        }

        return null
    }

    /**
     * Looks up the configured search prefix and trims it. A '#' past the first character cuts the
     * prefix just before it, so "a/b#c" becomes "a/b". Otherwise the prefix is cut after its last
     * '/', so "a/b/s?q=" becomes "a/b/". It returns null when the prefix is empty, has neither
     * mark at a usable position, or the lookup throws.
     */
    fun getServiceBaseUrl(serviceCode: String): String? {
        try {
            val searchUrlPrefixListJson = RemoteConfig.getJsonObject("dict_search_link_prefix")
            val baseUrl: String? = searchUrlPrefixListJson.getString(serviceCode)

            if (!TextUtils.isEmpty(baseUrl)) {
                val index = baseUrl!!.indexOf("#")
                if (index > 0) {
                    return baseUrl.substring(0, index)
                }
                val idx = baseUrl.lastIndexOf("/")
                if (idx > 0) {
                    return baseUrl.substring(0, idx + 1)
                }
            }
        } catch (e: Exception) {
            AppLog.d(ThrowableUtil.getStackTraceString(e))
        }

        return null
    }

    /**
     * Does nothing when no base URL resolves. The "_ocr" suffix here and the "_ocrhistory" suffix
     * below select the two different keys.
     */
    fun clearOcrCache(serviceCode: String) {
        val baseUrl = getServiceBaseUrl(serviceCode)
        if (baseUrl != null) {
            val key = buildCacheKey(serviceCode) + "_ocr"

            BaseUtil.sendNdsAsWeb(baseUrl, baseUrl, key)
        }
    }

    fun clearOcrHistory(serviceCode: String) {
        val baseUrl = getServiceBaseUrl(serviceCode)
        if (baseUrl != null) {
            val key = buildCacheKey(serviceCode) + "_ocrhistory"
            BaseUtil.sendNdsAsWeb(baseUrl, baseUrl, key)
        }
    }

    /**
     * A linear scan using string equality. It returns the index of the first match, or -1 when
     * there is none or the array is empty.
     */
    fun indexOfString(desStr: String, strArray: Array<String>): Int {
        val length = strArray.size
        for (i in 0 until length) {
            if (desStr == strArray[i]) {
                return i
            }
        }
        return -1 // not found
    }

    /**
     * @return the available space on external storage, in bytes
     */
    fun getAvailableStorageBytes(): Long {
        // For example, 4096-byte blocks with 1000 available blocks give 4,096,000 bytes.
        val externalStorageStatFs = StatFs(
            Environment.getExternalStorageDirectory().absolutePath
        )
        // blockSizeLong Size of a block, in bytes.
        // availableBlocksLong Number of blocks that the current process can access
        val fileSize = externalStorageStatFs.blockSizeLong * externalStorageStatFs.availableBlocksLong
        return fileSize
    }

    fun queryRecentImages(context: Context, duration: Long): RecentImage {
        val recent = RecentImage()

        val cols = arrayOf(MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA)
        // MediaStore's DATE_MODIFIED is stored in seconds, so the cutoff is converted from
        // milliseconds. With a duration of 60000 ms, images modified in the last 60 seconds match.
        val selectionArgs = arrayOf(((System.currentTimeMillis() - duration) / 1000).toString())
        val contentResolver = context.contentResolver
        val imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val cursor = contentResolver.query(
            imagesUri,
            cols,
            MediaStore.Images.ImageColumns.DATE_MODIFIED + " >= ?",
            selectionArgs,
            MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC"
        )

        // When no image matches, or the columns are missing, the RecentImage is returned with
        // nothing set. The cursor is closed on every path through the try.
        if (cursor != null) {
            try {
                // only the most recently modified image is used
                if (cursor.moveToNext()) {
                    val dataColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    val idColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID)

                    if (dataColumn > -1 && idColumn > -1) {
                        recent.setImagePath(cursor.getString(dataColumn))

                        val uri = ContentUris.withAppendedId(imagesUri, cursor.getInt(idColumn).toLong())

                        recent.setImageUri(uri)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                if (!cursor.isClosed) {
                    cursor.close()
                }
            }
        }

        return recent
    }

    /**
     * The message is parsed as HTML, so tags in it are rendered and not shown as text. The toast
     * is built on the application context.
     */
    fun showToast(context: Context, message: String?) {
        val toastView = LayoutInflater.from(context).inflate(R.layout.tootlip_custom_toast, null, false)
        val toastTextView = (toastView.findViewById<TextView>(R.id.tooltip_custom_toast_message) as TextView)
        toastTextView.text = Html.fromHtml(message)
        val toast = Toast(context.applicationContext)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = toastView
        toast.show()
    }
}
