/*
 * Runs a camera-based dictionary scan: it picks a dictionary service code, runs OCR on the preview
 * bitmap, stores images and OCR history, turns a user-selected area into a dictionary search, and
 * plays audio. `startCamera` must run first, because it loads the parallel `titles`/`serviceCodes`
 * arrays and sets `currentServiceCode`. After `updatePreviewBitmap` supplies a frame,
 * `recognizeAsync` or `recognizeFromHistory` fills `ocrResult` and `scaleRatio` and posts a
 * `RecognitionEvent`. `processScratchArea` then uses those to set `selectedItem` and
 * `searchResult` and posts a `ResultEvent`. Results reach the screen only through EventBus events,
 * never through return values.
 */
package com.nhn.android.naverdic.module.melveza.models

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.media.MediaPlayer
import androidx.camera.core.Preview
import androidx.core.net.toUri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.google.gson.GsonBuilder
import com.nhn.android.naverdic.module.melveza.MelveZaActivity
import com.nhn.android.naverdic.module.melveza.R
import com.nhn.android.naverdic.module.melveza.beans.ocrresult.MelveZaResultBean
import com.nhn.android.naverdic.module.melveza.beans.searchresult.SearchResultBean
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import ocr.database.OcrDatabaseHolder
import app.ocr.result.RecognizedResultInfo
import ocrevent.PlayerEvent
import ocrevent.RecognitionEvent
import ocrevent.ResultEvent
import ocrmodel.DictLanguage
import ocrmodel.OcrTextResult
import app.scan.CameraController
import app.scan.ImageStorage
import app.scan.OcrClient
import app.scan.OcrHelper
import app.scan.OcrImageUtils
import app.scan.PreferencesManager
import app.scan.SearchResultFetcher
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import javax.inject.Inject

@HiltViewModel
class MelveZaMainModel @Inject constructor(@ApplicationContext private val context: Context, private val cameraManager: CameraController) : ViewModel() {

    /**
     * Last full-image OCR result, set by `recognize` (even to null) or parsed from history. For
     * dictionaries that `OcrClient` does not support, `processScratchArea` extracts the selected
     * text from it.
     */
    private var ocrResult: MelveZaResultBean? = null
    /**
     * Set only in `startCamera`; any method that reads it before then throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var currentServiceCode: String

    var selectedItem: OcrTextResult? = null
        private set
    var searchResult: SearchResultBean? = null
        private set

    var recognitionMode : MelveZaActivity.Scene? = null
    var previewBitmap: Bitmap? = null
    /**
     * Scales both axes of the preview before full-image OCR, and the selection rectangle later, so
     * both sit in the same coordinates. Example: a 1920x1080 preview gives 921600 / 2073600 ≈
     * 0.444.
     */
    private var scaleRatio: Float = 1f
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Serializes `playWithUrl` coroutines so two calls cannot stop, reset or replace the same
     * player at once.
     */
    private val playerLock = Mutex()
    var initialized : Boolean = false
        private set
    var torchOn: Boolean = false
        private set
    /**
     * `titles` and `serviceCodes` are parallel arrays loaded in `startCamera`: `titles[i]` names
     * `serviceCodes[i]`. Both stay empty until then.
     */
    private var titles: Array<String> = emptyArray()
    private var serviceCodes: Array<String> = emptyArray()


    /** 히스토리 정보를 DB에 저장하는 메소드 */
    private fun saveHistory(imgUid: String, correctResultStr: String) {
        // The row key is the image uid plus the service code, so one image scanned under two
        // dictionaries gets two rows. `recognizeFromHistory` looks up the same concatenation.
        val resultInfo = RecognizedResultInfo(
            imgUid + currentServiceCode,
            imgUid,
            currentServiceCode,
            correctResultStr,
            System.currentTimeMillis()
        )
        val recognizedResultDao = OcrDatabaseHolder.getInstance(context).database.recognizedResultDao()
        // When the DAO is null, nothing is stored.
        recognizedResultDao?.insertResult(resultInfo)
    }

    /**
     * Puts the current code first, then other stored codes in order, stopping at three entries.
     * Example: current "b" with stored [a, b, c, d] gives [b, a, c].
     */
    private fun saveRecentServiceCodes() {
        val recentlyUsedServices = PreferencesManager.getRecentlyUsedServices(context)
        val resultServices: ArrayList<String> = ArrayList()
        resultServices.add(currentServiceCode)

        for (code in recentlyUsedServices) {
            if (code != currentServiceCode) {
                resultServices.add(code)
            }
            if (resultServices.size > 2) {
                break
            }
        }
        PreferencesManager.saveRecentlyUsedServices(context, resultServices)
    }

    fun updatePreviewBitmap(previewBitmap: Bitmap) {
        this.previewBitmap = previewBitmap
    }

    fun recognizeFromHistory(imgUid: String){
        CoroutineScope(Dispatchers.Main).launch {
            // Needs a non-null `previewBitmap` or throws. It is computed here because a history
            // hit skips `recognize`, and `processScratchArea` still needs the ratio.
            scaleRatio = 921600f / (previewBitmap!!.width * previewBitmap!!.height)

            // Room refuses queries on the main thread: the lookup, and what follows on its result, run on IO.
            withContext(Dispatchers.IO) {
                val recognizedResultDao = OcrDatabaseHolder.getInstance(context).database.recognizedResultDao()
                val resultInfo: RecognizedResultInfo? = recognizedResultDao?.findById(imgUid+ currentServiceCode)

                //OCR 이력이 없었을때 다시 OCR 요청
                if(resultInfo != null){
                    // The stored history string is parsed back into the result bean, then SUCCESS
                    // is posted as if OCR had just run.
                    ocrResult = GsonBuilder().create().fromJson(resultInfo.result, MelveZaResultBean::class.java)
                    EventBus.getDefault().post(RecognitionEvent(RecognitionEvent.Status.SUCCESS))
                }
                else{
                    // The uid is passed on, so no new image is saved and any new history row goes
                    // under this uid.
                    recognize(imgUid)
                }
            }
        }
    }

    /**
     * Ocr 사전 인식 수행
     * @param imgUid 이미지 UID
     */
    private fun recognize(imgUid: String?) {
        val context = context


        // Supported dictionaries do no full-image OCR here. They only save the preview image when
        // no uid is given, then post SUCCESS; each selected area is recognized later in
        // `processScratchArea`.
        if (OcrClient.isSupportedDictionary(currentServiceCode)) {
            val storageBytes: Long = OcrHelper.getAvailableStorageBytes()// 기기 여유 공간

            // 저장 갯수와 여유 공간을 제한한다.
            if (imgUid.isNullOrEmpty()) {
                // Saves only while fewer than 100 images are stored and more than 10 MiB
                // (10,485,760 bytes) is free.
                if (ImageStorage.getImageCount(context) < 100 && storageBytes > 10 * 1024 * 1024) {
                    previewBitmap?.let {  ImageStorage.saveBitmap(context, it)}
                }
            }
            EventBus.getDefault().post(RecognitionEvent(RecognitionEvent.Status.SUCCESS))
            return
        }

        scaleRatio = 921600f / (previewBitmap!!.width * previewBitmap!!.height)

        // 스케일 매트릭스 생성
        val matrix = Matrix()
        matrix.setScale(scaleRatio, scaleRatio)

        // 이전 이미지와 새로운 매트릭스를 사용하여 새로운 비트맵 생성
        val newBitmap = Bitmap.createBitmap(previewBitmap!!, 0, 0, previewBitmap!!.width, previewBitmap!!.height, matrix, false);
        // A blocking request, which is why `recognizeAsync` runs this path on IO.
        val result = OcrImageUtils.recognizeText(newBitmap, currentServiceCode)
        // Stored before the mode check, so a result that arrives after the scene changed is kept
        // but no event is posted.
        ocrResult = result

        // OCR을 실행한 시점과 결과 화면 표시 시점 사이에 모드 변화 가능성을 반영
        if (recognitionMode !== MelveZaActivity.Scene.SCENE_RECOGNIZING) {
            return
        }

        // Null result posts FAILURE, a result with no `fullTextAnnotation` posts NO_RESULT, and
        // anything else is saved and posts SUCCESS.
        if (result != null) {
            if (result.fullTextAnnotation != null) {
                val storageBytes: Long = OcrHelper.getAvailableStorageBytes()// 기기 여유 공간

                // Starts as the uid passed in (history path) and is replaced by the newly saved
                // image's uid only when none was passed.
                var imageUid = imgUid

                // 저장 갯수와 여유 공간을 제한한다.
                if (imgUid.isNullOrEmpty()) {
                    if (ImageStorage.getImageCount(context) < 100 && storageBytes > 10 * 1024 * 1024) {
                        previewBitmap?.let { imageUid = ImageStorage.saveBitmap(context, it) }
                    }
                }

                // OCR 이력 데이터 저장 기능
                if (!imageUid.isNullOrEmpty()) {
                    // History is written only when an image uid exists and the result carries its
                    // original string.
                    ocrResult!!.originalResultStr?.let { saveHistory(imageUid!!, it) }
                }

                // OCR 결과를 전송한다.
                EventBus.getDefault().post(RecognitionEvent(RecognitionEvent.Status.SUCCESS))
            } else {
                EventBus.getDefault().post(RecognitionEvent(RecognitionEvent.Status.NO_RESULT))
            }
        } else {
            EventBus.getDefault().post(RecognitionEvent(RecognitionEvent.Status.FAILURE))
        }
    }

    /**
     * 텍스트 인식(OCR) 을 수행하고 결과를 EventBus로 전달
     */
    fun recognizeAsync() {
        // Without a preview bitmap, FAILURE is posted immediately instead of launching. The
        // full-image OCR request and its history write block, so other dictionaries run on IO.
        if(previewBitmap != null){
            val dispatcher = if (OcrClient.isSupportedDictionary(currentServiceCode)) Dispatchers.Main else Dispatchers.IO
            CoroutineScope(dispatcher).launch { recognize(null) }
        }
        else{
            EventBus.getDefault().post(RecognitionEvent(RecognitionEvent.Status.FAILURE))
        }

    }

    /**
     * With `updateFlag` false, the torch changes without touching `torchOn`, so `startCamera` and
     * `bindCamera` keep the remembered state.
     */
    fun setFlashMode(isTorch: Boolean, updateFlag: Boolean = true) {
        if(updateFlag){
            torchOn = isTorch
        }
        cameraManager.enableTorch(isTorch)
    }

    fun getCurrentTitle(): String {
        return titleFor(currentServiceCode)
    }

    /**
     * The list is a placeholder header item, then each recent code marked as recent, then every
     * code with its title. Recent codes therefore appear twice, and the full list is skipped if
     * the two resource arrays differ in length.
     */
    fun getDictionaryOptions(): ArrayList<DictLanguage> {
        val options = ArrayList<DictLanguage>()

        val recentlyUsedServices = PreferencesManager.getRecentlyUsedServices(context)
        options.add(DictLanguage(context.getString(R.string.service_code_place_holder_tag), context.getString(R.string.melveza_dict_selector_recently_used)))
        for (code in recentlyUsedServices) {
            val item = DictLanguage(code, titleFor(code))
            item.markRecent(true)
            options.add(item)
        }

        if (serviceCodes.size == titles.size){
            for (i in serviceCodes.indices) {
                options.add(DictLanguage(serviceCodes[i], titles[i]))
            }
        }

        return options
    }

    fun hasFlashUnit(): Boolean {
        return cameraManager.isFlashAvailable()
    }

    override fun onCleared() {
        super.onCleared()
        cameraManager.release()
        // Camera and player are released only here; `releaseCamera` just unbinds.
        mediaPlayer?.release();
    }

    /**
     * An unknown code falls back to index 0, the first title. With empty arrays, before
     * `startCamera`, `titles[0]` throws.
     */
    private fun titleFor(code: String): String {
        var index = 0
        for (i in serviceCodes.indices) {
            if (code == serviceCodes[i]) {
                index = i
                break
            }
        }
        return titles[index]
    }

    fun startCamera(serviceCode: String, lifecycleOwner: LifecycleOwner, surfaceProvider : Preview.SurfaceProvider, onComplete: () -> Unit){

        titles = context.getResources().getStringArray(R.array.melveza_dict_titles)
        serviceCodes = context.getResources().getStringArray(R.array.melveza_service_codes)

        // A blank code, or one not among the loaded codes, falls back to the most recent code, or
        // "enkodict" when there is none.
        this.currentServiceCode = if (serviceCode.isBlank() || OcrHelper.indexOfString(serviceCode, serviceCodes) <= -1) {
            val recentServices = PreferencesManager.getRecentlyUsedServices(context)
            if (recentServices.isEmpty()) "enkodict" else recentServices[0]
        } else {
            serviceCode
        }

        saveRecentServiceCodes()
        // Camera start failures are only logged, and `initialized` is still set to true
        // afterwards.
        try {
            cameraManager.startCamera(lifecycleOwner, surfaceProvider, torchOn, onComplete)
        } catch (e : Exception){
            Timber.d(e.stackTraceToString())
        }
        initialized = true;
    }

    fun bindCamera(lifecycleOwner: LifecycleOwner, surfaceProvider : Preview.SurfaceProvider, onComplete: () -> Unit){
        // Rebinds with the remembered torch state without reloading codes; exceptions here are not
        // caught.
        cameraManager.startCamera(lifecycleOwner, surfaceProvider, torchOn, onComplete)
    }

    // URL의 음원을 재생한다
    fun playWithUrl(url: String?) {
        CoroutineScope(Dispatchers.Main).launch {
            playerLock.withLock {
                try {
                    // A playing player is stopped and reset for reuse. Otherwise any old player is
                    // released and replaced with a new one, and the listeners below are attached
                    // again either way.
                    if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                        mediaPlayer!!.stop()
                        mediaPlayer!!.reset()
                    } else {
                        mediaPlayer?.release()
                        mediaPlayer = MediaPlayer()
                    }
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }

                mediaPlayer?.setOnCompletionListener {
                    EventBus.getDefault().post(PlayerEvent(PlayerEvent.Type.COMPLETE))
                }
                mediaPlayer?.setOnErrorListener { _, _, _ ->
                    EventBus.getDefault().post(PlayerEvent(PlayerEvent.Type.ERROR))
                    false
                }

                try {
                    // A null URL ends the call after the player was reset or replaced, and no
                    // event is posted.
                    val uri = url?.toUri() ?: return@launch
                    mediaPlayer?.setDataSource(context, uri)
                    mediaPlayer?.prepare()
                    mediaPlayer?.start()
                } catch (e: Exception) {
                    EventBus.getDefault().post(PlayerEvent(PlayerEvent.Type.ERROR))
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * `rectF` is scaled by the width/height ratios into bitmap coordinates. Supported dictionaries
     * crop `previewBitmap` and OCR just the crop; others also multiply by `scaleRatio` and extract
     * from `ocrResult`. Example: left 100, width ratio 2, scaleRatio 0.5 gives left 100.
     */
    fun processScratchArea(rectF: RectF, bmpImgScaledWidthRatio: Float, bmpImgScaledHeightRatio: Float) {
        CoroutineScope(Dispatchers.Main).launch {
            if (OcrClient.isSupportedDictionary(currentServiceCode)) {
                // With no preview bitmap, `selectedItem` keeps its previous value.
                if (previewBitmap != null) selectedItem = OcrClient.recognizeImage(
                    OcrClient.cropBitmap(rectF, previewBitmap!!, bmpImgScaledWidthRatio, bmpImgScaledHeightRatio)
                )
            } else {
                val scaledScrapeArea = RectF()

                scaledScrapeArea.top = rectF.top * bmpImgScaledHeightRatio * scaleRatio
                scaledScrapeArea.bottom = rectF.bottom * bmpImgScaledHeightRatio * scaleRatio
                scaledScrapeArea.left = rectF.left * bmpImgScaledWidthRatio * scaleRatio
                scaledScrapeArea.right = rectF.right * bmpImgScaledWidthRatio * scaleRatio

                selectedItem = OcrImageUtils.extractText(ocrResult, scaledScrapeArea)
            }

            val selectedText = selectedItem?.text
            // Blank text posts FETCH_FAILURE. A null item skips the search but still posts
            // SEARCH_SUCCESS, and a search exception posts SEARCH_FAILURE.
            if (selectedText != null && selectedText.isBlank()) {
                EventBus.getDefault().post(ResultEvent(ResultEvent.ResultType.RESULT_FETCH_FAILURE))
            } else {
                try {
                    selectedItem?.let {
                        searchResult = SearchResultFetcher.fetchSearchResult(currentServiceCode, it.text)
                    }
                    EventBus.getDefault().post(ResultEvent(ResultEvent.ResultType.RESULT_SEARCH_SUCCESS))
                } catch (e: Exception) {
                    EventBus.getDefault().post(ResultEvent(ResultEvent.ResultType.RESULT_SEARCH_FAILURE))
                    e.printStackTrace()
                }
            }
        }
    }

    /** Offers a photo taken in the last minute as a quick scan (QuickScanEvent). */
    fun checkRecentImage() {
        CoroutineScope(Dispatchers.IO).launch {
            val recent = OcrHelper.queryRecentImages(context, 60_000L)
            // Posts only when the query found either a URI or a file path.
            if (recent.imageUri != null || recent.imagePath != null) {
                EventBus.getDefault().post(events.QuickScanEvent(recent))
            }
        }
    }

    fun releaseCamera(){
        cameraManager.unbind()
    }

    fun stopPlayback() {
        // Acts only while playing, and posts COMPLETE so listeners treat a manual stop like a
        // natural end.
        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
            try {
                mediaPlayer!!.stop()
                mediaPlayer!!.reset()
                EventBus.getDefault().post(PlayerEvent(PlayerEvent.Type.COMPLETE))
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

}
