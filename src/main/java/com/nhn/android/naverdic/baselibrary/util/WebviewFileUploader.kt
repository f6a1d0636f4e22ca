/*
 * Lets a WebView file input pick or capture a file through Android intents and hands the chosen
 * Uri back to the page. A request comes in through onShowFileChooser or uploadFile. Either one
 * stores the WebView callback and builds an intent: a direct capture intent, a chooser that mixes
 * GET_CONTENT with capture options, or a plain GET_CONTENT chooser. The intent is launched with
 * request code 366. The host activity must forward its onActivityResult to onResult, which sends
 * the picked Uri to the stored callback and clears the pending state. Capture intents write into
 * temp files whose paths are remembered, so onResult can use a captured file when the result
 * carries no data Uri.
 */
package com.nhn.android.naverdic.baselibrary.util

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import logging.AppLog
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Nullable. After finish() every launch through activity?. does nothing.
 */
class WebviewFileUploader(private var activity: Activity?) {
    /**
     * uploadMsg is the single-Uri callback set by uploadFile; uploadMsgs is the array callback set
     * by onShowFileChooser. onResult serves uploadMsg first.
     */
    private var uploadMsg: ValueCallback<Uri>? = null
    private var uploadMsgs: ValueCallback<Array<Uri>>? = null
    /**
     * Set when the first launch found no handler and the default chooser was used instead.
     * onResult then treats any RESULT_CANCELED as its own.
     */
    private var caughtActivityNotFoundException = false

    private val commonImageExtensions = listOf(".jpg", ".jpeg", ".gif", ".png", ".bmp")
    /**
     * Written by createImageFile and createVideoFile, read and cleared by onResult.
     */
    private var capturedImageFilePath: String? = null
    private var capturedVideoFilePath: String? = null

    companion object {
        /**
         * Authority passed to FileProvider.getUriForFile; it must match a provider the app
         * declares.
         */
        private const val FILE_PROVIDER = "com.nhn.android.naverdic.fileprovider"

        private const val MINE_TYPE_ALL = "*/*"
        private const val MINE_TYPE_VIDEO = "video/*"
        private const val MINE_TYPE_IMAGE = "image/*"
        private const val MINE_TYPE_AUDIO = "audio/*"

        /**
         * onResult handles only this request code, apart from the fallback-cancel case.
         */
        private const val FILECHOOSER_RESULT_CODE = 366
        private const val CAMERA_PERMISSION_REQUEST_CODE = 111

        /**
         * Key of an accept type segment such as "capture=camera", which uploadFile parses.
         */
        private const val MEDIA_SOURCE_KEY = "capture"
        private const val MEDIA_SOURCE_FILE = "filesystem"
        private const val MEDIA_SOURCE_CAMERA = "camera"
        private const val MEDIA_SOURCE_CAM = "camcorder"
        private const val MEDIA_SOURCE_MIC = "microphone"
    }

    /**
     * Adds EXTRA_OUTPUT only when some app resolves the capture intent. If creating the file
     * fails, the error is logged and the intent is returned without an output Uri.
     */
    private fun createCaptureImageIntent(): Intent {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        if (activity == null) return takePictureIntent

        // Without a handler no temp file is created, so capturedImageFilePath stays as it was.
        if (takePictureIntent.resolveActivity(activity!!.packageManager) != null) {
            try {
                val photoFile = createImageFile()
                val photoURI = FileProvider.getUriForFile(activity!!, FILE_PROVIDER, photoFile)
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            } catch (e: Exception) {
                AppLog.d(e.stackTraceToString())
            }
        }
        return takePictureIntent
    }

    /**
     * Same steps as the image capture, but writes an .mp4 temp file under the app's movies
     * directory.
     */
    private fun createCaptureVideoIntent(): Intent {
        val takePictureIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)

        if (activity == null) return takePictureIntent

        if (takePictureIntent.resolveActivity(activity!!.packageManager) != null) {
            try {
                val photoFile = createVideoFile()
                val photoURI = FileProvider.getUriForFile(activity!!, FILE_PROVIDER, photoFile)
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            } catch (e: Exception) {
                AppLog.d(e.stackTraceToString())
            }
        }
        return takePictureIntent
    }

    /**
     * The given intents appear as extra options in the chooser; callers add EXTRA_INTENT
     * afterwards as the main target.
     */
    private fun createChooserIntent(vararg intents: Intent): Intent {
        val chooserIntent = Intent(Intent.ACTION_CHOOSER)
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents)
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Select File")
        return chooserIntent
    }

    /**
     * A chooser of any openable file plus camera, camcorder and sound-recorder options. Building
     * both capture intents may create both temp files and set both captured paths.
     */
    private fun createDefaultOpenableIntent(): Intent {
        val fileSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
        fileSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
        fileSelectionIntent.type = MINE_TYPE_ALL

        val chooserIntent = createChooserIntent(createCaptureImageIntent(), createCaptureVideoIntent(), Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION))
        chooserIntent.putExtra(Intent.EXTRA_INTENT, fileSelectionIntent)

        return chooserIntent
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Locale.US keeps the timestamp in ASCII digits; createTempFile adds a random part to the
        // name.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val imageFileName = "JPEG_${timeStamp}_"

        val image = File.createTempFile(imageFileName, ".jpg", activity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES))
        // Remembered because the capture result may carry no data Uri, so onResult falls back to
        // this file.
        capturedImageFilePath = image.absolutePath

        return image
    }

    private fun createOpenableIntent(mimeType: String): Intent {
        val fileSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
        fileSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
        fileSelectionIntent.type = mimeType
        return fileSelectionIntent
    }

    @Throws(IOException::class)
    private fun createVideoFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val imageFileName = "MP4_${timeStamp}_"

        val image = File.createTempFile(imageFileName, ".mp4", activity?.getExternalFilesDir(Environment.DIRECTORY_MOVIES))
        capturedVideoFilePath = image.absolutePath

        return image
    }

    /**
     * Asks the media scanner to index a captured file, but only if the file exists.
     */
    private fun rescanMediaFile(file: File) {
        if (file.exists()) {
            val contentUri = Uri.fromFile(file)
            activity?.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri))
        }
    }

    private fun selectAll() {
        startActivity(createDefaultOpenableIntent())
    }

    private fun selectAudio(mimeType: String, mediaSource: String?) {
        var intentToStart = Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION)

        // "microphone" launches the recorder directly; any other source, null included, offers a
        // chooser of openable files of mimeType with the recorder as an extra option.
        if (mediaSource?.equals(MEDIA_SOURCE_MIC) != true) {
            intentToStart = createChooserIntent(intentToStart)
            intentToStart.putExtra(Intent.EXTRA_INTENT, createOpenableIntent(mimeType))
        }

        startActivity(intentToStart)
    }

    private fun selectImage(mimeType: String, mediaSource: String?) {
        var intentToStart = createCaptureImageIntent()

        // "camera" opens the camera directly; otherwise the camera becomes an extra option beside
        // GET_CONTENT of mimeType.
        if (mediaSource?.equals(MEDIA_SOURCE_CAMERA) != true) {
            intentToStart = createChooserIntent(intentToStart)
            intentToStart.putExtra(Intent.EXTRA_INTENT, createOpenableIntent(mimeType))
        }

        startActivity(intentToStart)
    }

    private fun selectVideo(mimeType: String, mediaSource: String?) {
        var intentToStart = createCaptureVideoIntent()

        // "camcorder" opens video capture directly; otherwise it becomes an extra option beside
        // GET_CONTENT of mimeType.
        if (mediaSource?.equals(MEDIA_SOURCE_CAM) != true) {
            intentToStart = createChooserIntent(intentToStart)
            intentToStart.putExtra(Intent.EXTRA_INTENT, createOpenableIntent(mimeType))
        }

        startActivity(intentToStart)
    }

    /**
     * Launches with FILECHOOSER_RESULT_CODE. If no app handles the intent, the flag is set and the
     * default chooser is tried. If that fails too, a toast is shown; other exceptions are only
     * logged.
     */
    private fun startActivity(intent: Intent) {
        try {
            activity?.startActivityForResult(intent, FILECHOOSER_RESULT_CODE)
        } catch (e: ActivityNotFoundException) {
            try {
                caughtActivityNotFoundException = true
                activity?.startActivityForResult(createDefaultOpenableIntent(), FILECHOOSER_RESULT_CODE)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(activity, "Error! Failed to upload file.", Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            AppLog.d(e.stackTraceToString())
        }
    }

    /**
     * Clears activity, uploadMsg and the fallback flag; uploadMsgs and the captured paths are left
     * as they are.
     */
    fun finish() {
        activity = null
        uploadMsg = null
        caughtActivityNotFoundException = false
    }



    /**
     * Returns true when the result belongs to this uploader and false otherwise, so the host can
     * keep handling it.
     */
    fun onResult(requestCode: Int, resultCode: Int, intent: Intent?) : Boolean {
        // Consumed whatever the request code; the pending callback gets null.
        if (resultCode == Activity.RESULT_CANCELED && caughtActivityNotFoundException) {
            // Cancelled after falling back to the default chooser
            caughtActivityNotFoundException = false
            uploadMsg?.onReceiveValue(null)
            uploadMsg = null
            uploadMsgs?.onReceiveValue(null)
            uploadMsgs = null
            return true
        } else if (requestCode == FILECHOOSER_RESULT_CODE) {
            // With no pending callback the result is still reported as consumed.
            if (uploadMsg == null && uploadMsgs == null) return true

            var result: Uri? = null
            if (intent != null && resultCode == Activity.RESULT_OK) {
                result = intent.data
            }

            // Without a data Uri, a non-empty captured image and then a non-empty captured video
            // are taken; empty files are deleted. Example: a 2 MB image and a 0-byte video give
            // the image Uri and delete the video file. If both have data, the video wins because
            // it is checked last.
            if (result == null) {
                capturedImageFilePath?.let {
                    val capturedImageFile = File(it)
                    if (capturedImageFile.exists()) {
                        if (capturedImageFile.length() > 0) {
                            result = Uri.fromFile(capturedImageFile)
                            rescanMediaFile(capturedImageFile)
                        } else {
                            capturedImageFile.delete()
                        }
                    }
                }

                capturedVideoFilePath?.let {
                    val capturedVideoFile = File(it)
                    if (capturedVideoFile.exists()) {
                        if (capturedVideoFile.length() > 0) {
                            result = Uri.fromFile(capturedVideoFile)
                            rescanMediaFile(capturedVideoFile)
                        } else {
                            capturedVideoFile.delete()
                        }
                    }
                }
            }
            // Cleared on every result so the next request cannot pick up an old capture.
            capturedImageFilePath = null
            capturedVideoFilePath = null

            // Only one callback is served. The array callback gets null when nothing was picked,
            // otherwise a one-element array.
            uploadMsg?.let {
                it.onReceiveValue(result)
                uploadMsg = null
            } ?: uploadMsgs?.let {
                it.onReceiveValue(result?.let { uri -> arrayOf(uri) })
                uploadMsgs = null
            }

            caughtActivityNotFoundException = false
            return true
        }
        return false
    }

    /**
     * Returns false and launches nothing when it has to request the camera permission; uploadMsgs
     * is stored by then.
     */
    fun onShowFileChooser(filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams) : Boolean {
        uploadMsgs = filePathCallback

        var acceptType = fileChooserParams.acceptTypes.getOrNull(0)

        if (acceptType.isNullOrEmpty()) {
            acceptType = MINE_TYPE_ALL
        }

        if (commonImageExtensions.contains(acceptType)) {
            acceptType = MINE_TYPE_IMAGE
        }

        if (acceptType.contains("image") || acceptType.contains("video") || acceptType == MINE_TYPE_ALL) {
            if (activity != null && ContextCompat.checkSelfPermission(activity!!, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST_CODE)
                return false
            }
        }

        if (fileChooserParams.isCaptureEnabled) {
            val mediaSource = when {
                acceptType.contains("image") -> MEDIA_SOURCE_CAMERA
                acceptType.contains("video") -> MEDIA_SOURCE_CAM
                acceptType.contains("audio") -> MEDIA_SOURCE_MIC
                else -> MEDIA_SOURCE_FILE
            }
            uploadFile(null, acceptType, mediaSource)
        } else {
            uploadFile(null, acceptType, null)
        }
        return true
    }

    /**
     * The callback is stored after the intent is launched. When both parameters are null, a plain
     * chooser of any openable file is opened.
     */
    fun uploadFile(valueCallback: ValueCallback<Uri>?, acceptTypeParam: String?, mediaSourceParam: String?) {
        if (acceptTypeParam != null || mediaSourceParam != null) {
            val acceptType = acceptTypeParam.let {
                if (it == null || it.trim { c -> c <= ' ' }.isEmpty()) {
                    MINE_TYPE_ALL
                } else {
                    it
                }
            }
            val tempAcceptTypes = acceptType.split(";").toTypedArray()
            val acceptTypes = tempAcceptTypes.take(tempAcceptTypes.indexOfLast { it.isNotEmpty() } + 1).toTypedArray()

            val mimeType = acceptTypes[0]
            var mediaSource = if (mediaSourceParam.isNullOrEmpty()) MEDIA_SOURCE_FILE else mediaSourceParam
            // Capture segments are read only when the caller passes "filesystem". The last
            // matching segment wins; for example "capture=camera" turns the source into "camera".
            if (mediaSourceParam?.equals(MEDIA_SOURCE_FILE) == true) {
                acceptTypes.forEachIndexed { index, s ->
                    val temp = s.split("=").toTypedArray()
                    val temp2 = temp.take(temp.indexOfLast { it.isNotEmpty() } + 1).toTypedArray()
                    if (temp2.size == 2 && MEDIA_SOURCE_KEY == temp2[0]) mediaSource = temp2[1]
                }
            }

            // Only exact wildcard types match here; "image/png" falls through to selectAll.
            when (mimeType) {
                MINE_TYPE_VIDEO -> selectVideo(mimeType, mediaSource)
                MINE_TYPE_IMAGE -> selectImage(mimeType, mediaSource)
                MINE_TYPE_AUDIO -> selectAudio(mimeType, mediaSource)
                MINE_TYPE_ALL -> selectAll()
                else -> selectAll()
            }

            uploadMsg = valueCallback
        } else {
            uploadMsg = valueCallback
            val intent = Intent.createChooser(
                createOpenableIntent(MINE_TYPE_ALL),
                "Select File"
            )
            startActivity(intent)
        }
    }
}
