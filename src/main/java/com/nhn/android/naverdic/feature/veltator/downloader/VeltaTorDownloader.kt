package com.nhn.android.naverdic.feature.veltator.downloader

import app.offline.storage.VeltaTorStorage
import app.util2.FileDeleter
import com.nhn.android.naverdic.core.domain.usecase.veltator.DownloadVeltaTorUseCase
import com.nhn.android.naverdic.core.domain.usecase.veltator.GetVeltaTorPathUseCase
import com.nhn.android.naverdic.core.domain.usecase.veltator.UpdateVeltaTorFileUseCase
import java.io.File
import java.io.IOException
import java.util.zip.ZipFile
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import offlinedata.OfflineFileData
import logging.AppLog
import event.DownloadEvent
import com.nhn.android.naverdic.core.di.DispatcherQualifier

/**
 * 사전 다운로드 모듈
 */
class VeltaTorDownloader @Inject constructor(
    @DispatcherQualifier private val dispatcher: CoroutineDispatcher,
    private val veltaTorDirHelper: VeltaTorStorage,
    private val downloadFileUseCase: DownloadVeltaTorUseCase,
    private val getFileVersionUseCase: GetVeltaTorPathUseCase,
    private val saveFileVersionUseCase: UpdateVeltaTorFileUseCase,
) {
    private val activeJobs = mutableMapOf<String, Job>()
    private val finishedFiles = mutableMapOf<String, Boolean>()
    private val pendingFlags = mutableMapOf<String, Boolean>()

    // 사전 다운로드 상태코드들
    companion object {
        const val STATE_NONE = 0
        const val STATE_IDLE = 1
        const val STATE_RUNNING = 2
        const val STATE_ERROR = 3
        const val STATE_DONE = 4

        const val DOWNLOAD_CODE = 4018

        const val MODE_READ_WRITE = "rw"
        const val TEMP_PREFIX = "temp_"
    }

    /**
     * 다운로드 진행
     * @param coroutineScope 다운로드를 실행하는데 사용될 돌범위
     * @param offlineFileData 다운로드할 사전을 나타내는 자료개체
     * @param onDownloadEvent 다운로드 진행정형을 보고할 함수
     */
    fun startDownload(
        coroutineScope: CoroutineScope,
        offlineFileData: OfflineFileData,
        onDownloadEvent: suspend (DownloadEvent) -> Unit
    ) {
        val job = activeJobs[offlineFileData.fileId]
        if (job != null) {
            // A running job is not started twice. Progress reporting for it is only resumed.
            if (!job.isCompleted) {
                pendingFlags[offlineFileData.fileId] = false
                return
            }
            // A finished job whose stored value equals the requested version reports Finished
            // without downloading again.
            if (getFileVersionUseCase.getFilePath(
                    offlineFileData.type,
                    offlineFileData.fileId
                ) == offlineFileData.version
            ) {
                // startDownload is not suspending, so the callback blocks the caller's thread.
                runBlocking {
                    onDownloadEvent.invoke(DownloadEvent.Finished)
                }
                return
            }
        }

        finishedFiles[offlineFileData.fileId] = false
        pendingFlags[offlineFileData.fileId] = false
        activeJobs[offlineFileData.fileId] = coroutineScope.launch(dispatcher) {
            // 임시파일로 내려받은 다음 사전폴더에 풀고 판본을 기록한다.
            val fileId = offlineFileData.fileId
            val parentDir = if (offlineFileData.type == OfflineFileData.AUDIO_TYPE) veltaTorDirHelper.audioDir else veltaTorDirHelper.dbDir
            val archive = File(parentDir, TEMP_PREFIX + fileId)
            // The page hears the progress through its callback: callback('fileId', '2', 'percent').
            val downloaded = runCatching { downloadFileUseCase.download(offlineFileData.downloadUrl)?.let { body -> body.byteStream().use { input -> archive.outputStream().use { output ->
                val buffer = ByteArray(8192)
                var copied = 0L
                var percent = -1L
                while (input.read(buffer).also { if (it > 0) { output.write(buffer, 0, it); copied += it } } >= 0) {
                    if (body.contentLength() > 0 && copied * 100 / body.contentLength() != percent) {
                        percent = copied * 100 / body.contentLength()
                        dispatchEvent(offlineFileData.resultCallback, fileId, STATE_RUNNING, percent, onDownloadEvent)
                    }
                }
            } }; true } }.getOrNull() ?: false
            // If onDownloadCompleted ran while the download was in progress, extraction and the
            // version save are skipped. A database pack is the database file itself, which the
            // database opens and deleteDb deletes as one file at File(dbDir, dbId).
            if (downloaded && finishedFiles[fileId] != true &&
                if (offlineFileData.type == OfflineFileData.DB_TYPE) archive.renameTo(File(parentDir, fileId)) else
                unzipArchive(archive, File(parentDir, fileId))
            ) {
                saveFileVersionUseCase.updateFile(offlineFileData.type, fileId, offlineFileData.version)
                onDownloadEvent.invoke(DownloadEvent.Finished)
                // The page's callback hears that the pack is done: callback('fileId', '4', '100').
                dispatchEvent(offlineFileData.resultCallback, fileId, STATE_DONE, 100, onDownloadEvent)
            } else if (finishedFiles[fileId] != true) {
                // A failed download or extraction (not a cancelled one) is told to the page's
                // callback: callback('fileId', '3', '0').
                dispatchEvent(offlineFileData.resultCallback, fileId, STATE_ERROR, 0, onDownloadEvent)
            }
            // The temp archive is deleted whether the download and extraction succeeded or not.
            archive.delete()
        }

    }

    /**
     * 다운로드 진행정형을 보고하는 함수
     * 보류되지 않은 사전에 대해서만 명령을 `command('fileId', 'code', 'progress')` 형태의 문자열로 만들어 전달한다.
     * @param command 호출할 명령
     * @param fileId 대상사전
     * @param code 상태코드
     * @param progress 다운로드 진행값
     * @param pendingEvent 만들어진 명령을 받을 함수
     */
    private suspend fun dispatchEvent(
        command: String,
        fileId: String,
        code: Int,
        progress: Long,
        pendingEvent: suspend (DownloadEvent) -> Unit
    ) {
        // Reports only when the flag is exactly false. An unknown id (null) or a paused id stays
        // silent.
        if (pendingFlags[fileId] == false) {
            // For example, ("onProgress", "d1", 2, 50) gives "onProgress('d1', '2', '50')".
            val eventValue = String.format(
                "$command('%s', '%s', '%s')",
                fileId,
                code,
                progress
            )

            pendingEvent.invoke(
                DownloadEvent.Command(eventValue)
            )
        }
    }

    /**
     * 다운로드 끝남 통지
     * @param fileId
     */
    fun onDownloadCompleted(fileId: String) {
        finishedFiles[fileId] = true
        // With the job removed, the next startDownload for this id skips the version check and
        // always downloads again.
        activeJobs.remove(fileId)
    }

    /**
     * 모든 사전을 보류상태로 설정하여 진행정형 전달을 멈춘다.
     */
    fun resetPendingFlags() {
        // Only ids already in the map are paused. Ids added later by startDownload start unpaused.
        pendingFlags.forEach {
            pendingFlags[it.key] = true
        }
    }

    /**
     * 주어진 파일에 대해 다운로드한 사전을 풀기한다.
     * @param archive 다운로드된 압축파일
     * @param targetDir 푼 다음 파일을 놓을 위치
     * @return 풀기 완료 기발
     */
    private fun unzipArchive(archive: File, targetDir: File): Boolean {
        // Clears files left by an older version before extracting.
        if (targetDir.exists()) {
            FileDeleter.deleteRecursively(targetDir)
        }

        // A failure is only logged. Later writes then fail with IOException and the method returns
        // false.
        if (!targetDir.mkdirs()) {
            AppLog.log("Cannot create audio folder!")
        }

        try {
            val targetPath = targetDir.canonicalPath + File.separator
            ZipFile(archive).use { zip ->
                zip.entries().asSequence().forEach { entry ->
                    if (!entry.isDirectory) {
                        // Drops the first path segment, so "root/a/b.dat" becomes "a/b.dat". A
                        // name without "/" is kept whole, because indexOf gives -1 and the
                        // substring starts at 0.
                        val fileName =
                            entry.name.substring(entry.name.indexOf("/") + 1)
                        val file = File(targetDir, fileName)
                        // Resolved paths must stay under targetDir. The trailing separator in
                        // targetPath stops a sibling such as "dict2" from matching "dict". A
                        // violation throws, which makes the method return false.
                        if (!file.canonicalPath.startsWith(targetPath)) {
                            throw IOException("Entry is outside of the target dir: ${entry.name}")
                        }

                        file.parentFile?.mkdirs()
                        if (!file.exists() && !file.createNewFile()) {
                            AppLog.log("Cannot create audio file!")
                        }

                        zip.getInputStream(entry).use { input ->
                            file.outputStream().buffered(bufferSize = 2048)
                                .use { output ->
                                    input.copyTo(out = output, bufferSize = 2048)
                                }
                        }
                    }
                }
            }


            return true
        } catch (e: IOException) {
            AppLog.logError(e.stackTraceToString())

            return false
        }
    }
}
