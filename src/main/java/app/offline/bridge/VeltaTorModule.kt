/*
 * Bridges JavaScript prompt calls from a web page to a listener that plays audio, manages offline
 * dictionary databases and audio archives, and runs offline searches. handlePrompt matches the
 * method name and its required arguments, reads the JSON params and forwards the call to the
 * VeltaTorListener. Calls that need a callbackId pass it on to the listener, and the prompt is
 * confirmed with no value. The checkDbInfo, checkAudioInfo and storage queries instead return the
 * listener's answer as the prompt's confirm text.
 */
package app.offline.bridge

import android.text.TextUtils
import android.webkit.JsPromptResult
import webbridge.InteractionModule
import logging.AppLog
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import util.toLogString

/**
 * Holds no state beyond the listener, and each handled call is forwarded to it directly inside
 * handlePrompt.
 */
internal class VeltaTorModule(private val moduleListener: VeltaTorListener) :
    InteractionModule {
    override fun getModuleName(): String {
        return MODULE_NAME
    }

    /**
     * Each branch ends in one confirm or cancel on promptResult. The order of branches only
     * matters for names listed twice, and there are none, so each name reaches at most one branch.
     */
    override fun handlePrompt(methodName: String, params: JSONObject?, callbackId: String?, promptResult: JsPromptResult) {
        try {
            when {
                // TextUtils.isEmpty is also true for null, so this check is what allows
                // callbackId!! below.
                methodName == "playAudio" && params != null && !TextUtils.isEmpty(callbackId) -> {
                    playAudio(params, callbackId!!)
                    promptResult.confirm()
                }

                methodName == "stopAudio" -> {
                    stopAudio()
                    promptResult.confirm()
                }

                // The listener's string is sent back as the confirm value, so the page gets the
                // versions from the prompt call itself.
                methodName == "checkDbInfo" && params != null -> {
                    val dbIdList = params.getJSONArray("dbIdList")
                    val dbVersionList = moduleListener.checkDbInfo(dbIdList)
                    promptResult.confirm(dbVersionList)
                }

                methodName == "startDownloadDb" && params != null && !TextUtils.isEmpty(callbackId) -> {
                    startDbDownload(params, callbackId!!)
                    promptResult.confirm()
                }

                // Cancel and delete calls need no callbackId. A missing dbId throws JSONException
                // and the prompt is cancelled.
                methodName == "cancelDownloadDb" && params != null -> {
                    val dbId = params.getString("dbId")
                    moduleListener.cancelDbDownload(dbId)
                    promptResult.confirm()
                }

                methodName == "deleteDb" && params != null -> {
                    val dbId = params.getString("dbId")
                    moduleListener.deleteDb(dbId)
                    promptResult.confirm()
                }

                methodName == "autoComplete" && params != null && !TextUtils.isEmpty(callbackId) -> {
                    runAutoComplete(params, callbackId!!)
                    promptResult.confirm()
                }

                methodName == "searchEntry" && params != null && !TextUtils.isEmpty(callbackId) -> {
                    runSearchEntry(params, callbackId!!)
                    promptResult.confirm()
                }

                // As with checkDbInfo, the listener's answer is returned as the confirm text.
                methodName == "checkAudioInfo" && params != null -> {
                    val audioZipFileIdList = params.getJSONArray("audioZipFileIdList")
                    val audioZipFileVersionList = moduleListener.checkAudioInfo(audioZipFileIdList)
                    promptResult.confirm(audioZipFileVersionList)
                }

                methodName == "startDownloadAudio" && params != null && !TextUtils.isEmpty(
                    callbackId
                ) -> {
                    startAudioDownload(params, callbackId!!)
                    promptResult.confirm()
                }

                methodName == "cancelDownloadAudio" && params != null -> {
                    val audioZipFileId = params.getString("audioZipFileId")
                    moduleListener.cancelAudioDownload(audioZipFileId)
                    promptResult.confirm()
                }

                methodName == "deleteAudio" && params != null -> {
                    val audioZipFileId = params.getString("audioZipFileId")
                    moduleListener.deleteAudio(audioZipFileId)
                    promptResult.confirm()
                }

                // The byte count goes back as decimal text, so 1048576L is returned as "1048576".
                methodName == "getAvailableStorageSize" -> {
                    val sizeInByte = moduleListener.getAvailableStorageSize()
                    promptResult.confirm(sizeInByte.toString())
                }

                else -> {
                    // Reached for unknown names, and for known names whose params or required
                    // callbackId are missing.
                    promptResult.cancel()
                }
            }
        } catch (e: JSONException) {
            // Only JSONException is caught. The getString and getJSONArray calls throw it when a
            // required key is missing.
            promptResult.cancel()
            AppLog.d(e.toLogString())
        }
    }

    /**
     * Uses optString and optBoolean, so missing keys become empty strings and isLooping becomes
     * false; this path never throws JSONException.
     */
    fun playAudio(params: JSONObject, callbackId: String) {
        val contentId = params.optString("contentId")
        val content = params.optString("content")
        val langCode = params.optString("langCode")
        val audioId = params.optString("audioId")
        val isLooping = params.optBoolean("isLooping")
        moduleListener.playAudio(contentId, content, langCode, audioId, isLooping, callbackId)
    }

    fun stopAudio() {
        moduleListener.stopAudio()
    }

    /**
     * dbId, queryWord and seqNum are required and limitNum defaults to 20, so {dbId:"d",
     * queryWord:"ca", seqNum:"3"} forwards a limit of 20.
     */
    fun runAutoComplete(params: JSONObject, callbackId: String) {
        val dbId = params.getString("dbId")
        val queryWord = params.getString("queryWord")
        val seqNum = params.getString("seqNum")
        val limitNum = params.optInt("limitNum", 20)
        moduleListener.autoComplete(dbId, queryWord, seqNum, limitNum, callbackId)
    }

    /**
     * Both keys are required; the lookup and its reply are left to the listener along with the
     * callbackId.
     */
    fun runSearchEntry(params: JSONObject, callbackId: String) {
        val dbId = params.getString("dbId")
        val entryId = params.getString("entryId")
        moduleListener.searchEntry(dbId, entryId, callbackId)
    }

    /**
     * All four keys are required, so the listener is called only when the version, md5 and URL are
     * all present; they are passed through unchanged.
     */
    fun startDbDownload(params: JSONObject, callbackId: String) {
        val dbId = params.getString("dbId")
        val dbVersion = params.getString("dbVersion")
        val md5 = params.getString("md5")
        val downloadUrl = params.getString("downloadUrl")
        moduleListener.downloadDb(dbId, dbVersion, md5, downloadUrl, callbackId)
    }

    /**
     * Takes the same required keys as startDbDownload, but for an audio archive.
     */
    fun startAudioDownload(params: JSONObject, callbackId: String) {
        val audioZipFileId = params.getString("audioZipFileId")
        val audioZipFileVersion = params.getString("audioZipFileVersion")
        val md5 = params.getString("md5")
        val downloadUrl = params.getString("downloadUrl")
        moduleListener.downloadAudio(audioZipFileId, audioZipFileVersion, md5, downloadUrl, callbackId)
    }

    /**
     * Methods that take a callbackId start work tied to that id. The String-returning check
     * methods and getAvailableStorageSize supply the prompt's confirm text directly.
     */
    interface VeltaTorListener {

        fun playAudio(contentId: String, content: String, langCode: String, audioId: String, isLooping: Boolean, callbackId: String)

        fun stopAudio()

        fun checkDbInfo(dbIdList: JSONArray): String

        fun downloadDb(dbId: String, dbVersion: String, md5: String, downloadUrl: String, callbackId: String)

        fun cancelDbDownload(dbId: String)

        fun deleteDb(dbId: String)

        fun autoComplete(dbId: String, queryWord: String, seqNum: String, limitNum: Int, callbackId: String)

        fun searchEntry(dbId: String, entryId: String, callbackId: String)

        fun checkAudioInfo(audioZipFileIdList: JSONArray): String

        fun downloadAudio(audioZipFileId: String, audioZipFileVersion: String, md5: String, downloadUrl: String, callbackId: String)

        fun cancelAudioDownload(audioZipFileId: String)

        fun deleteAudio(audioZipFileId: String)

        fun getAvailableStorageSize(): Long
    }

    companion object {
        /**
         * This is the name getModuleName reports for this bridge module.
         */
        const val MODULE_NAME = "veltaTorModule"
    }
}
