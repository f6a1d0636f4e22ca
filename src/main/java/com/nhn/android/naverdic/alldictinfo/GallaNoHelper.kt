/*
 * Keeps the dictionary configuration JSON files in the app's internal files/alldictinfo directory
 * in step with a remote asset server, and separately checks a remote-config popup event.
 * copyAssetsToFiles seeds that directory from bundled assets. asyncAllDictInfo compares the
 * per-file versions in version_info.json with the versions AllDictInfoHolder reports. It downloads
 * only the newer files, plus version_info.json itself, and then has AllDictInfoHolder reload. Both
 * network paths run on an IO coroutine and log failures instead of throwing, and every writer and
 * reader reaches the directory through getDictInfoDir.
 */
package com.nhn.android.naverdic.alldictinfo

import android.content.Context
import android.text.TextUtils
import com.nhn.android.naverdic.baselibrary.util.BaseUtil
import com.nhn.android.naverdic.baselibrary.util.RedirectingHttpRequest
import com.nhn.android.naverdic.baselibrary.util.RemoteConfig
import com.nhn.android.naverdic.core.common.alldictinfo.AllDictInfoHolder
import app.dictionary.AppEnvironment
import app.ui.widget.ServiceUrlInfo
import di.GlobalSetting
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import logging.AppLog
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

object GallaNoHelper {
    const val DIR_NAME = "alldictinfo"

    /**
     * Lenient parsing with unknown keys ignored lets version_info.json carry extra or loosely
     * formatted entries without failing to decode.
     */
    private val json = Json {
        isLenient = true
        ignoreUnknownKeys = true
    }

    /**
     * 네트워크에서 최신 사전 설정 버전을 확인하고 업데이트합니다.
     */
    fun asyncAllDictInfo(context: Context) {
        // Each call starts a new standalone scope, so the work is not cancelled along with any
        // caller. Nothing is downloaded or reloaded when the update list is empty.
        CoroutineScope(Dispatchers.IO).launch {
            val updateList = collectUpdateList()
            if (updateList.isNotEmpty()) {
                downloadFiles(context, updateList)
                // The reload runs only after every queued download has returned, including
                // downloads that failed and were only logged.
                AllDictInfoHolder.initializeAsync(context)
            }
        }
    }

    /**
     * 업데이트가 필요한 파일 목록을 가져옵니다.
     */
    private fun collectUpdateList(): ArrayList<String> {
        val filenameList = arrayOf(
            "dict_info", "lang_info", "org_lang_config", "recommend_all_dict_config",
            "recommend_dict_config", "related_dict_config", "submenu_dict_config"
        )
        val list = arrayListOf<String>()
        // assetBaseUrl is joined directly to the file name, so it must already end with a path
        // separator.
        val request = RedirectingHttpRequest(AppEnvironment.assetBaseUrl + "version_info.json")
        request.connectTimeout = 5000
        request.readTimeout = 5000

        try {
            val inputStream = request.connect().getInputStream()
            val versionInfoStr = BaseUtil.readStreamToString(inputStream)

            val networkConfigVersionList = json.decodeFromString(
                MapSerializer(String.Companion.serializer(), Int.Companion.serializer()),
                versionInfoStr
            )

            val gallaNo = AllDictInfoHolder.getGallaNo()
            // Example: if the server lists dict_info at 12 and gallaNo.dictInfo is 10,
            // "dict_info.json" is queued. At 12 versus 12 nothing is queued.
            for (i in 0..<filenameList.size) {
                val filename = filenameList[i]
                // A name missing from the server map counts as version 0, so it is queued only if
                // the local version is below zero.
                val networkVersion = networkConfigVersionList[filename] ?: 0

                // File names map to differently named GallaNo properties, and a null local version
                // counts as 0, which makes any positive server version newer.
                val localVersion = when (filename) {
                    "org_lang_config" -> gallaNo.orgLangConfig
                    "related_dict_config" -> gallaNo.relatedGallaNo
                    "submenu_dict_config" -> gallaNo.submenuGallaNo
                    "recommend_dict_config" -> gallaNo.recommendGallaNo
                    "dict_info" -> gallaNo.dictInfo
                    "recommend_all_dict_config" -> gallaNo.recommendAllGallaNo
                    "i18n_info" -> gallaNo.i18nInfo
                    "lang_info" -> gallaNo.langInfo
                    else -> 0
                } ?: 0

                if (networkVersion > localVersion) {
                    list.add("$filename.json")
                }
            }
        } catch (e: Exception) {
            AppLog.d(e.stackTraceToString())
        }

        // version_info.json is appended last and only when some data file is queued, so the local
        // version file is replaced after the files it describes.
        if (!list.isEmpty()) {
            list.add("version_info.json")
        }

        return list
    }

    /**
     * 사용 가능한 팝업 이벤트 확인
     */
    fun checkAvailablePopupEvent() {
        // The catch time is stored before the asynchronous check, so it is recorded even when the
        // check later fails.
        GlobalSetting.setPopupMessageInfoCatchTime(System.currentTimeMillis())
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val popupInfo = RemoteConfig.getJsonObject("popup_message")
                val eventUuid = popupInfo.getString("event_uuid")
                val eventPageUrl = popupInfo.getString("event_page_url")
                val expireDateString = popupInfo.getString("expire_date")
                val savedEventUuid = GlobalSetting.getEventUuid()
                // A popup counts as already read only when a non-empty saved UUID equals the
                // remote UUID.
                val setEventReadState = !TextUtils.isEmpty(savedEventUuid) && eventUuid == savedEventUuid
                val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                // The date parses to midnight at the start of that day in the device's default
                // time zone, so the event stops showing once that day begins. A null result gives
                // 0, which suppresses the event.
                val expireDate = dateFormat.parse(expireDateString)
                val expireTime = expireDate?.time ?: 0L

                if (!setEventReadState && System.currentTimeMillis() <= expireTime) {
                    // The event is posted on the default EventBus from an IO thread, and each
                    // subscriber's thread mode decides where it is handled.
                    EventBus.getDefault().post(ServiceUrlInfo(eventUuid, eventPageUrl))
                }
            } catch (e: Exception) {
                AppLog.e(e, "Error checking popup event")
            }
        }
    }

    /**
     * assets/alldictinfo 디렉토리의 파일들을 내부 저장소 files/alldictinfo 로 복사합니다.
     */
    fun copyAssetsToFiles(context: Context) {
        val assetManager = context.getAssets()
        var files: Array<String>? = null

        try {
            files = assetManager.list(DIR_NAME)
        } catch (e: IOException) {
            AppLog.d(e.stackTraceToString())
        }

        // A missing or empty asset directory, or an IOException while listing it, leaves internal
        // storage untouched.
        if (files == null || files.isEmpty()) {
            return
        }

        // Each asset overwrites any existing file of the same name. A failure on one file is
        // logged and the loop moves on to the next.
        for (filename in files) {
            var inputStream: InputStream? = null
            var outputStream: FileOutputStream? = null

            try {
                inputStream = assetManager.open("$DIR_NAME/$filename")
                val destFile = File(getDictInfoDir(context), filename)
                outputStream = FileOutputStream(destFile)

                val buffer = ByteArray(1024)
                var read: Int
                while ((inputStream.read(buffer).also { read = it }) != -1) {
                    outputStream.write(buffer, 0, read)
                }
            } catch (e: Exception) {
                AppLog.e(e, "Error copying dict info file: $filename")
            } finally {
                // Closing the streams in separate try blocks means a failure to close the input
                // still lets the output be flushed and closed.
                try {
                    if (inputStream != null) {
                        inputStream.close()
                    }
                } catch (e: IOException) {
                    AppLog.e(e, "Error closing input stream")
                }

                try {
                    if (outputStream != null) {
                        outputStream.flush()
                        outputStream.close()
                    }
                } catch (e: IOException) {
                    AppLog.e(e, "Error closing output stream")
                }
            }
        }
    }

    /**
     * DictInfo 디렉토리를 가져옵니다. 없으면 생성합니다.
     */
    private fun getDictInfoDir(context: Context): File {
        val baseDir = context.getFilesDir()
        val dictDir = File(baseDir, DIR_NAME)
        // If creating the directory fails, the returned File still points at the path, and later
        // writes into it throw inside the callers' catch blocks.
        if (!dictDir.exists()) {
            dictDir.mkdirs()
        }
        return dictDir
    }

    /**
     * 로컬에 사전 정보 파일이 존재하는지 확인합니다.
     */
    fun hasDictInfoFiles(context: Context): Boolean {
        val dictDir = getDictInfoDir(context)
        val files = dictDir.list()
        // Returns true when at least one entry exists, whatever its name or contents.
        return !(files == null || files.isEmpty())
    }

    /**
     * 목록의 파일들을 내려받아 내부 저장소 files/alldictinfo 에 저장합니다.
     */
    private fun downloadFiles(context: Context, list: ArrayList<String>) {
        // Files are fetched one after another, with longer timeouts than the version check: 10
        // seconds to connect and 30 seconds to read.
        for (filename in list) {
            val request = RedirectingHttpRequest(AppEnvironment.assetBaseUrl + filename)
            request.connectTimeout = 10000
            request.readTimeout = 30000
            var inputStream: InputStream? = null
            var outputStream: FileOutputStream? = null

            try {
                inputStream = request.connect().getInputStream()
                // The destination file is opened only after the connection succeeds, so a failed
                // connection leaves the existing local file unchanged.
                outputStream = FileOutputStream(File(getDictInfoDir(context), filename))

                val buffer = ByteArray(1024)
                var bytesRead: Int
                while ((inputStream.read(buffer).also { bytesRead = it }) != -1) {
                    outputStream.write(buffer, 0, bytesRead)
                }
            } catch (e: Exception) {
                AppLog.d(e.stackTraceToString())
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close()
                    }
                } catch (e: IOException) {
                    AppLog.d(e.stackTraceToString())
                }

                try {
                    if (outputStream != null) {
                        outputStream.flush()
                        outputStream.close()
                    }
                } catch (e: IOException) {
                    AppLog.d(e.stackTraceToString())
                }
            }
        }
    }
}
