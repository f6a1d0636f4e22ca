/*
 * Prepares camera photos for text recognition and turns server results into text.
 * decodeRotatedBitmap reads an image from a file descriptor twice: first for its bounds, then
 * downsampled by a power of two relative to the screen size. It then turns the image upright from
 * its EXIF orientation. recognizeText uploads a bitmap as PNG and parses the JSON reply into a
 * MelveZaResultBean, and extractText walks that bean's pages, blocks, paragraphs, words and
 * symbols, keeping only symbols whose corners lie inside a rectangle. captureView snapshots a View
 * as a bitmap.
 */
package app.scan

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.RectF
import android.text.TextUtils
import android.view.Display
import android.view.View
import androidx.exifinterface.media.ExifInterface
import com.google.gson.GsonBuilder
import com.nhn.android.naverdic.baselibrary.util.BaseLibJni
import com.nhn.android.naverdic.baselibrary.util.RequestUtil
import com.nhn.android.naverdic.baselibrary.util.ServerConfig
import com.nhn.android.naverdic.module.melveza.beans.ocrresult.MelveZaResultBean
import com.nhn.android.naverdic.module.melveza.beans.ocrresult.SymbolsBean
import java.io.ByteArrayOutputStream
import java.io.FileDescriptor
import java.io.IOException
import timber.log.Timber
import ocrmodel.OcrTextResult
import com.naver.api.security.client.MACManager
import com.naver.api.util.Type

object OcrImageUtils {

    private const val MAX_PIXEL_COUNT = 921600f // 1280 * 720

    private fun rotateBitmap(exif: ExifInterface?, camImg: Bitmap): Bitmap {
        var rotationAngle = 0
        if (null != exif) {
            // EXIF orientation values: 6 = 90°, 3 = 180°, 8 = 270°
            when (exif.getAttributeInt("Orientation", 1)) {
                6 -> rotationAngle = 90
                3 -> rotationAngle = 180
                8 -> rotationAngle = 270
            }
        }

        // Orientation values other than 6, 3 and 8, including a missing tag read as 1, return the
        // same bitmap instance unchanged.
        return if (0 < rotationAngle) {
            val matrix = Matrix()
            matrix.setRotate(rotationAngle.toFloat())
            // Passing true filters the rotated pixels; for 90 and 270 degrees the result has width
            // and height swapped.
            Bitmap.createBitmap(camImg, 0, 0, camImg.width, camImg.height, matrix, true)
        } else {
            camImg
        }
    }

    /**
     * Uses the screen size as the target: after the swap availableHeight holds the longer side,
     * and it is passed as the required width so that it is compared with the image's longer side.
     */
    private fun applySampleSize(activity: Activity, options: BitmapFactory.Options): BitmapFactory.Options {
        val defaultDisplay: Display = activity.windowManager.defaultDisplay
        val size = Point()
        defaultDisplay.getSize(size)

        var availableHeight = size.y
        var availableWidth = size.x

        if (availableWidth > availableHeight) {
            val availableSize = availableHeight
            availableHeight = availableWidth
            availableWidth = availableSize
        }
        options.inSampleSize = calculateInSampleSize(options, availableHeight, availableWidth)
        // Cleared so that the next decode with these options returns pixels instead of only
        // bounds.
        options.inJustDecodeBounds = false

        return options
    }

    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        var availableWidth = options.outWidth
        var availableHeight = options.outHeight
        if (availableHeight > availableWidth) {
            val availableSize = availableWidth
            availableWidth = availableHeight
            availableHeight = availableSize
        }

        var inSampleSize = 1
        // An image no larger than the target on both sides keeps a factor of 1.
        if (availableWidth > reqWidth || availableHeight > reqHeight) {
            val halfWidth = availableWidth / 2
            val halfHeight = availableHeight / 2
            // Doubles the factor while both halves still reach the target; for example, an
            // 8000x6000 image against 2400x1080 has halves 4000 and 3000, so 1 becomes 2, then
            // 2000 is below 2400 and 2 is returned, decoding the image at 4000x3000.
            while (halfWidth / inSampleSize >= reqWidth && halfHeight / inSampleSize >= reqHeight) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    private fun isPointNearRect(xPoint: Int, yPoint: Int, recognizingRect: RectF, margin: Int): Boolean {
        // The rectangle is grown by margin on every side and the bounds are exclusive; with margin
        // 5 and left 100, x 96 passes and x 95 fails.
        if (xPoint + margin > recognizingRect.left &&
            xPoint - margin < recognizingRect.right &&
            yPoint + margin > recognizingRect.top &&
            yPoint - margin < recognizingRect.bottom
        ) {
            return true
        }
        return false
    }

    private fun getSymbolText(symbol: SymbolsBean?, recognizingRect: RectF): String {
        val stringBuilder = StringBuilder()
        // A symbol without vertices contributes nothing.
        if (null == symbol?.boundingBox?.vertices) {
            return stringBuilder.toString()
        }

        // A single vertex outside the grown rectangle drops the whole symbol; an empty vertex list
        // passes this check.
        for (vertex in symbol.boundingBox?.vertices!!) {
            if (!isPointNearRect(vertex.x, vertex.y, recognizingRect, 5)) {
                return stringBuilder.toString()
            }
        }

        if (null != symbol.text) {
            stringBuilder.append(symbol.text)
        }

        val detectedBreak = symbol.property?.detectedBreak
        if (null != detectedBreak && null != detectedBreak.type) {
            // These break types add one space after the symbol so that words stay apart; any other
            // break adds nothing.
            if ("EOL_SURE_SPACE" == detectedBreak.type || "SPACE" == detectedBreak.type || "LINE_BREAK" == detectedBreak.type) {
                stringBuilder.append(" ")
            }
        }

        return stringBuilder.toString()
    }

    fun extractText(melveZaResultBean: MelveZaResultBean?, recognizingRect: RectF): OcrTextResult {
        val stringBuilder = StringBuilder()

        melveZaResultBean?.fullTextAnnotation?.pages?.let { pages ->
            for (page in pages) {
                page?.blocks ?: break
                for (block in page.blocks!!) {
                    block?.paragraphs ?: break
                    for (paragraph in block.paragraphs!!) {
                        paragraph?.words ?: break
                        for (word in paragraph.words!!) {
                            word?.symbols ?: break
                            for (symbol in word.symbols!!) {
                                // Symbols are appended in the order the result lists them.
                                val symbolText = getSymbolText(symbol, recognizingRect)
                                if (!TextUtils.isEmpty(symbolText)) {
                                    stringBuilder.append(symbolText)
                                }
                            }
                        }
                    }
                }
            }
        }

        return OcrTextResult().apply {
            setText(stringBuilder.toString())
        }
    }

    fun decodeRotatedBitmap(activity: Activity, fileDescriptor: FileDescriptor?): Bitmap? {
        try {
            val options: BitmapFactory.Options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            // This pass only fills outWidth and outHeight; it produces no bitmap.
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options)
            val bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, applySampleSize(activity, options))

            // Without readable EXIF data the decoded bitmap is returned unrotated
            return try {
                // A null descriptor or a failed decode (null bitmap) throws here and the decoded
                // bitmap, null in that case, is returned.
                val exif = ExifInterface(fileDescriptor!!)
                rotateBitmap(exif, bitmap!!)
            } catch (e: Exception) {
                Timber.d(e.stackTraceToString())
                bitmap
            }
        } catch (e: Exception) {
            // Any failure while reading or decoding returns null.
            Timber.d(e.stackTraceToString())
            return null
        }
    }

    fun recognizeText(recognizingImgBitmap: Bitmap, serviceCode: String): MelveZaResultBean? {
        val baseUrl = "${ServerConfig.getApisBaseUrl()}/naverdicapp/papago/ocr/detect"
        val baos = ByteArrayOutputStream()
        recognizingImgBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)

        try {
            MACManager.initialize(Type.KEY, BaseLibJni.getHmacToken())
            val reqUrl = MACManager.getEncryptUrl(baseUrl)

            val paramMap = HashMap<String, String>().apply {
                // Sent as form fields next to the image part, which is named file here, while
                // OcrClient sends an empty map and names its part image.
                put("service_code", serviceCode)
                put("loggable", "1")
            }
            val imgBytes = baos.toByteArray()

            val response = RequestUtil.postMultipart(
                reqUrl, paramMap, "image/png",
                "file", "ocr_img.png", imgBytes, null,
                60 * 1000, 60 * 1000
            )

            // The raw response string is kept on the bean next to the parsed fields.
            return GsonBuilder().create().fromJson(response, MelveZaResultBean::class.java).apply {
                originalResultStr = response
            }
        } catch (e: Exception) {
            Timber.d(e.stackTraceToString())
            // Any network or parse failure gives null.
            return null
        }
    }

    /**
     * 지정된 View를 이미지화해서 Bitmap 인스턴스로 반환
     */
    fun captureView(view: View): Bitmap {
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache(true)
        // Copied so that the returned bitmap stays valid after the drawing cache is released on
        // the next line.
        val b = Bitmap.createBitmap(view.drawingCache)
        view.isDrawingCacheEnabled = false  // Clear drawing cache
        return b
    }

}
