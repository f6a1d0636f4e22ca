/*
 * Manages downloaded offline dictionary files: it reports the stored value of each audio and DB
 * file as a JSON string, deletes those files, starts and cancels downloads, and answers
 * autocomplete and entry lookups. Background work runs in one private coroutine scope. Results
 * reach callers only through updateFlow, as Evaluate events that hold a JavaScript call built from
 * a callback name the caller supplies. Deletes and the audio lookup act only on paths that resolve
 * inside their storage directory. Once shutdown has run, methods that launch coroutines no longer
 * do their work.
 */
package com.nhn.android.naverdic.feature.veltator

import app.offline.storage.VeltaTorStorage
import app.util2.FileDeleter
import com.nhn.android.naverdic.core.domain.usecase.veltator.DeleteVeltaTorFileUseCase
import com.nhn.android.naverdic.core.domain.usecase.veltator.GetVeltaTorDataUseCase
import com.nhn.android.naverdic.core.domain.usecase.veltator.GetVeltaTorInfoUseCase
import com.nhn.android.naverdic.core.domain.usecase.veltator.GetVeltaTorPathUseCase
import com.nhn.android.naverdic.feature.veltator.downloader.VeltaTorDownloader
import offlinedata.OfflineFileData
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import logging.AppLog
import offlinedictrepository.VeltaTorRepository as OfflineDictRepository
import event.UpdateEvent
import com.nhn.android.naverdic.core.di.DispatcherQualifier
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * 설치형 사전 관리
 */
class VeltaTorManager @javax.inject.Inject constructor(
    @DispatcherQualifier private val dispatcher: CoroutineDispatcher,
    private val repository: OfflineDictRepository,
    private val veltaTorDirHelper: VeltaTorStorage,
    private val veltaTorDownloader: VeltaTorDownloader,
    private val getFileVersionUseCase: GetVeltaTorPathUseCase,
    private val deleteFileVersionUseCase: DeleteVeltaTorFileUseCase,
    private val searchEntryUseCase: GetVeltaTorInfoUseCase,
    private val getAutoCompleteUseCase: GetVeltaTorDataUseCase,
) {

    /**
     * SupervisorJob keeps one failed launch from cancelling the others, and cancelling it in
     * shutdown stops every job launched here, including downloads started by downloadFile.
     */
    private val scope = CoroutineScope(dispatcher + SupervisorJob())

    /**
     * Holds the query from the most recent getAutoComplete call; Volatile makes writes from the
     * calling thread visible to coroutines on the dispatcher.
     */
    @Volatile
    private var lastQuery: String? = null

    /**
     * With no replay or buffer, emit suspends until every current collector has taken the event,
     * and events emitted while nothing collects are lost.
     */
    private val updateEvents = MutableSharedFlow<UpdateEvent>()
    val updateFlow: SharedFlow<UpdateEvent> = updateEvents.asSharedFlow()

    fun cancelDownload(fileId: String) = veltaTorDownloader.onDownloadCompleted(fileId)

    /**
     * audio 다운로드 상태
     */
    fun buildAudioVersionJson(audioZipFileIdList: JSONArray): String {
        val combinedVersionData = JSONObject()

        // Example: for ["a","b"], where a yields "v1" and b yields a blank string, the result is
        // {"a":{"version":"v1"}}, and an empty array gives "{}".
        audioZipFileIdList.takeIf { it.length() > 0 }?.let {
            for (index in 0 until it.length()) {
                try {
                    val fileId = it.getString(index)
                    val version = getFileVersionUseCase.getFilePath(AUDIO_TYPE, fileId)
                    if (version.isNotBlank()) {
                        val versionObject = JSONObject()
                        versionObject.put(VERSION_KEY, version)
                        combinedVersionData.put(fileId, versionObject)
                    }
                } catch (e: JSONException) {
                    // A failing element is logged and skipped, so the remaining ids are still
                    // processed.
                    AppLog.logError(e.stackTraceToString())
                }
            }
        }

        return combinedVersionData.toString()
    }

    /**
     * db 다운로드 상태
     */
    fun buildDbVersionJson(dbIdList: JSONArray): String {
        val dbVersionData = JSONObject()

        dbIdList.takeIf { it.length() > 0 }?.let {
            for (index in 0 until it.length()) {
                try {
                    // Same shape as buildAudioVersionJson, but lookups use the DB type, and ids
                    // with a blank value are left out.
                    val dbId = dbIdList.getString(index)
                    val version = getFileVersionUseCase.getFilePath(DB_TYPE, dbId)
                    if (version.isNotBlank()) {
                        JSONObject().apply {
                            put(VERSION_KEY, version)
                        }.also { versionObject ->
                            dbVersionData.put(dbId, versionObject)
                        }
                    }
                } catch (e: JSONException) {
                    AppLog.logError(e.stackTraceToString())
                }
            }
        }

        return dbVersionData.toString()
    }

    /**
     * 리소스를 해제합니다.
     *
     * - Repository 내부에서 사용 중인 자원 해제
     * - Coroutine Scope 취소를 통한 모든 작업 중단
     */
    fun shutdown() {
        repository.close()
        // Cancels the scope's job, so any later launch on this scope starts already cancelled and
        // its body never runs.
        scope.coroutineContext.cancel()
    }

    /**
     * 다운로드된 음성 DX 파일 삭제
     */
    fun deleteAudio(audioZipFileId: String) {
        val audioDir = veltaTorDirHelper.audioDir
        val audioPath = File(audioDir, audioZipFileId)
        if (isWithinDir(audioDir, audioPath) && audioPath.exists()) {
            // The record is removed at once, while the directory is deleted recursively in the
            // background, so it can still exist briefly afterwards.
            deleteFileVersionUseCase.deleteFile(AUDIO_TYPE, audioZipFileId)
            scope.launch {
                FileDeleter.deleteRecursively(audioPath)
            }
        }
    }

    /**
     * 다운로드된 DB 파일 삭제
     */
    fun deleteDb(dbId: String) {
        val dbDir = veltaTorDirHelper.dbDir
        val dbFile = File(dbDir, dbId)
        if (isWithinDir(dbDir, dbFile) && dbFile.exists()) {
            // Unlike audio, the record is removed synchronously and only if the delete succeeds;
            // File.delete fails on a non-empty directory.
            if (dbFile.delete()) {
                deleteFileVersionUseCase.deleteFile(DB_TYPE, dbId)
            }
        }
    }

    /**
     * 음성 DX 또는 DB 다운로드 시작
     */
    fun downloadFile(offlineFileData: OfflineFileData) {
        // The downloader runs in this manager's scope, and each event it reports is emitted again
        // on updateFlow.
        veltaTorDownloader.startDownload(scope, offlineFileData) {
            updateEvents.emit(it)
        }
    }

    /**
     * 음성이 저장되어 있는 폴더에서 음성파일 검색.
     */
    fun findAudioPath(audioId: String): String? {
        var audioPath: String? = null
        // listFiles returns null when audioDir is missing or cannot be read, and in that case the
        // result stays null.
        val audioFiles = veltaTorDirHelper.audioDir.listFiles()
        if (!audioFiles.isNullOrEmpty() && audioId.isNotBlank()) {
            // Each child of audioDir is treated as a folder, and the first one that holds a file
            // named audioId wins; the order comes from listFiles and is unspecified.
            for (audioDir in audioFiles) {
                val audioFile = File(audioDir, audioId)
                if (isWithinDir(audioDir, audioFile) && audioFile.exists()) {
                    audioPath = audioFile.path
                    break
                }
            }
        }
        return audioPath
    }

    /**
     * 입력한 검색어에 대한 자동 완성 기능
     */
    fun getAutoComplete(dbId: String, queryWord: String, seqNum: String, limitNum: Int, resultCallback: String) {
        // This is recorded before the launch, so a newer call overwrites it while an older lookup
        // is still running.
        lastQuery = queryWord
        scope.launch {
            val data = getAutoCompleteUseCase.loadData(dbId, queryWord, limitNum)
            JSONObject().apply {
                try {
                    put("seqNum", seqNum)
                    // "seqNum" is always sent, while "result" appears only when the lookup
                    // returned at least one item.
                    if (data.length() > 0) {
                        put("result", data)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }.also {
                // 현재 검색어와 전달받은 queryWord 의 값이 동일할 경우에만 결과 반환.
                if (queryWord == lastQuery) {
                    // Example: callback "cb" with seqNum "3" and no data yields the string
                    // cb({"seqNum":"3"}).
                    val evaluatingJsStr = String.format("$resultCallback(%s)", it.toString())
                    updateEvents.emit(UpdateEvent.Evaluate(evaluatingJsStr))
                }
            }
        }
    }

    /**
     * 사용 가능한 여유 공간 정보(byte)
     */
    fun availableSpace(): Long {
        return veltaTorDirHelper.getAvailableBytes()
    }

    /**
     * 입력한 검색어에 대한 검색어 상세보기 정보 가져오기
     */
    fun searchEntry(dbId: String, entryId: String, resultCallback: String) {
        scope.launch {
            val result = searchEntryUseCase.getInfo(dbId, entryId)
            // Unlike getAutoComplete, every lookup is emitted, with no check for a newer request.
            val evaluatingJsStr = String.format("$resultCallback(%s)", result.toString())
            updateEvents.emit(UpdateEvent.Evaluate(evaluatingJsStr))
        }
    }

    /**
     * 모든 다운로드 취소.
     */
    fun cancelAllDownloads() = veltaTorDownloader.resetPendingFlags()

    private fun isWithinDir(baseDir: File, target: File): Boolean {
        val basePath = baseDir.canonicalPath
        val targetPath = target.canonicalPath
        // Canonical paths resolve ".." and links first. Example: with base /data/audio,
        // /data/audio/x passes, while /data/audio itself, /data/audioX and /data/audio/../db are
        // rejected; the appended separator is what blocks the audioX prefix match.
        return targetPath != basePath && targetPath.startsWith(basePath.trimEnd(File.separatorChar) + File.separator)
    }

    companion object {
        /**
         * Type keys passed to the path and delete use cases, which keep audio and DB records
         * apart.
         */
        private const val DB_TYPE = "db"
        private const val AUDIO_TYPE = "audio"
        /**
         * Key under which each file id's value is stored in the JSON built by the two build
         * methods.
         */
        private const val VERSION_KEY = "version"

        /**
         * 하드코딩된 사전 ID 리스트.
         */
        val AVAILABLE_DICT_IDS = listOf(
            "wiktionary_basic_enendict", "wiktionary_enendict", "collins_enesdict", "pustaka_pelajar_basic_eniddict",
            "pustaka_pelajar_eniddict", "oxford_enjadict", "collins_enptdict", "collins_enrudict",
            "wiktionary_basic_enrudict", "wiktionary_enrudict", "lexitron_basic_enthdict",
            "lexitron_enthdict", "wiktionary_basic_envidict", "wiktionary_envidict", "collins_enzhdict",
        )

        /**
         * 앱에서 지원하는 딕셔너리 ID 목록을 반환합니다.
         *
         * @return 지원되는 딕셔너리 ID 리스트
         */
        internal val supportedDictIds: List<String>
            get() = AVAILABLE_DICT_IDS
    }
}
