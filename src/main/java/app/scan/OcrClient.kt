/*
 * Holds the dictionary codes accepted for OCR, plus helpers that send a bitmap to a remote OCR
 * endpoint and crop a region from a bitmap. recognizeImage encodes the image as PNG, signs the URL
 * with MACManager, posts it as a multipart request and joins the returned text fragments into one
 * OcrTextResult.
 */
package app.scan

import android.graphics.Bitmap
import android.graphics.RectF
import com.nhn.android.naverdic.baselibrary.util.BaseLibJni
import com.nhn.android.naverdic.baselibrary.util.RequestUtil
import com.nhn.android.naverdic.baselibrary.util.ServerConfig
import java.io.ByteArrayOutputStream
import org.json.JSONObject
import timber.log.Timber
import ocrmodel.OcrTextResult
import com.naver.api.security.client.MACManager
import com.naver.api.util.Type

object OcrClient {

    /**
     * Lookup list for isSupportedDictionary; codes must match exactly, including case.
     */
    val SUPPORTED_DICTIONARIES: ArrayList<String> = ArrayList<String>().apply {
        add("kokodict")
        add("enendict")
        add("koendict")
        add("enkodict")
        add("kojadict")
        add("jakodict")
        add("kozhdict")
        add("zhkodict")
        add("hanjadict")
        add("kovidict")
        add("vikodict")
        add("kothdict")
        add("thkodict")
        add("frkodict")
        add("kofrdict")
        add("eskodict")
        add("koesdict")
        add("rukodict")
        add("korudict")
        add("enzhdict")
        add("enjadict")
        add("enrudict")
        add("envidict")
        add("enesdict")
        add("eniddict")
        add("enthdict")
    }


    fun recognizeImage(recognizingImgBitmap: Bitmap): OcrTextResult {
        val stringBuilder = StringBuilder()
        val baos = ByteArrayOutputStream()
        // PNG is lossless, so the quality value 100 does not change the bytes.
        recognizingImgBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)

        try {
            val apiUrl = "${ServerConfig.getApisBaseUrl()}/naverdicapp/papago/ocr/detect"

            // The signer is initialised on every call, just before the URL is signed.
            MACManager.initialize(Type.KEY, BaseLibJni.getHmacToken())
            val reqUrl = MACManager.getEncryptUrl(apiUrl)

            val paramMap: MutableMap<String, String> = HashMap()
            val imgBytes = baos.toByteArray()
            val response = RequestUtil.postMultipart(
                reqUrl, paramMap, "image/png",
                "image", "ocr_img.png", imgBytes, null,
                60000, 60000
            )

            val ocrTextJsonArray = JSONObject(response).getJSONArray("ocrs")
            // Each element's text is joined with one space, with none after the last; for example
            // [{"text":"a"},{"text":"b"}] gives "a b".
            for (idx in 0 until ocrTextJsonArray.length()) {
                stringBuilder.append(ocrTextJsonArray.getJSONObject(idx)["text"])

                if (idx < ocrTextJsonArray.length() - 1) {
                    stringBuilder.append(" ")
                }
            }
        } catch (e: Exception) {
            // Errors are only logged, and the text appended before the failure is returned, so the
            // result may be empty or partial but is never null.
            Timber.d(e.stackTraceToString())
        }

        return OcrTextResult().apply {
            setText(stringBuilder.toString())
        }
    }

    fun isSupportedDictionary(dictionary: String?): Boolean {
        // A null name gives false, because the list holds no null entry.
        return SUPPORTED_DICTIONARIES.contains(dictionary)
    }

    fun cropBitmap(
        recArea: RectF,
        originalImg: Bitmap,
        originalX: Float,
        originalY: Float
    ): Bitmap {
        val croppedBitmap: Bitmap

        // recArea is scaled by originalX and originalY; for example (0.1, 0.2, 0.5, 0.6) with
        // factors 1000 and 800 gives left 100, top 160, right 500 and bottom 480, which is a
        // 400x320 crop.
        var maxRight = (recArea.right * originalX).toInt()
        var maxBottom = (recArea.bottom * originalY).toInt()

        var left = (recArea.left * originalX).toInt()
        var top = (recArea.top * originalY).toInt()

        // 계산 과정에서 원본 bitmap 의 범위를 벗어나는 부분이 생길 수 있음
        if (maxRight > originalImg.width) {
            maxRight = originalImg.width
        }

        if (maxBottom > originalImg.height) {
            maxBottom = originalImg.height
        }

        // 최대값과, 최소값이 같을 경우, Bitmap.createBitmap() 메소드에서 에러가 발생
        // 따라서 최소 1이 되게 강제 설정
        val recWidth = maxOf(1, maxRight - left)
        val recHeight = maxOf(1, maxBottom - top)

        croppedBitmap = Bitmap.createBitmap(originalImg, left, top, recWidth, recHeight)

        return croppedBitmap
    }


}
