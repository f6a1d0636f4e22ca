/*
 * Buffers log URLs in memory, flushes them to a per-day file under the external cache, and later
 * sends that day's file line by line before clearing the cache folder. appendLog collects entries
 * under a lock on the shared buffer and writes to disk only after more than 2048 characters build
 * up. uploadPendingLogs reads today's file, hands each non-empty line to sendLogAsync, then
 * deletes every file in the folder. Both paths name the file from the current date in yyyyMMdd
 * form, so only the file for the current day is read and sent.
 */
package com.nhn.android.naverdic.baselibrary.util

import android.content.Context
import logging.AppLog
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.Executors

object NdsCacheLogUtil {

    /**
     * Holds entries not yet written to disk, each ended by a newline; appendLog reads and clears
     * it only inside synchronized blocks on this object.
     */
    private val logBuffer = StringBuffer()

    private fun sendLogToApp(logUrl: String) {
        // Every cached line goes through BaseUtil.sendNdsLog with the same fixed second argument.
        BaseUtil.sendNdsLog(logUrl, "client://dictapp")
    }

    fun sendLogAsync(executor: Executor, logUrl: String) {
        // The send runs on a thread chosen by the executor, so this returns before the log is
        // sent.
        executor.execute { sendLogToApp(logUrl) }
    }

    fun getLogCacheDir(context: Context): File {
        // Same folder is written by appendLog and read and emptied by uploadPendingLogs.
        return File(context.externalCacheDir, "nds_log_cache")
    }

    fun uploadPendingLogs(context: Context) {
        val calendar = Calendar.getInstance()
        val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
        // Eight digits, year then month then day, the same name appendLog gives the file written
        // today.
        val todayStr = dateFormat.format(calendar.time)

        val todayFile = File(getLogCacheDir(context), todayStr)
        if (!todayFile.exists()) return  // ✅ 파일이 없으므로 종료

        try {
            val logList = mutableListOf<String>()
            val reader = BufferedReader(FileReader(todayFile))
            var line: String?

            while (reader.readLine().also { line = it } != null) {
                // readLine returns null at end of file, which ends the loop; each line is one
                // entry written by appendLog.
                line?.let { logList.add(it) }
            }

            if (logList.size > 0) {
                // A new cached pool per call, and each non-empty line becomes its own task.
                val executor = Executors.newCachedThreadPool()
                for (i in 0 until logList.size) {
                    val logLine = logList[i]
                    if (logLine.isNotEmpty()) {
                        sendLogAsync(executor, logLine)
                    }
                }
            }

            reader.close()

            // ✅ 캐시 디렉토리 내 모든 로그 파일 삭제
            val targetFolder = getLogCacheDir(context)
            // Deletion follows right after the sends are queued, not after they finish; each task
            // already holds its line in memory, so it does not need the file.
            val files = targetFolder.listFiles()
            // listFiles gives null when the folder is missing or unreadable, in which case nothing
            // is deleted.
            if (!files.isNullOrEmpty()) {
                for (file in files) {
                    if (file.exists()) {
                        file.delete()
                    }
                }
            }

        } catch (e: Exception) {
            // A read or delete failure is logged and swallowed, leaving the remaining files for a
            // later call.
            AppLog.d(e.stackTraceToString())
        }
    }


    /**
     * Adds one URL and a newline to the buffer; once the buffer passes 2048 characters, its whole
     * content is appended to today's file. With 100-character URLs each entry takes 101
     * characters: 20 entries make 2020, so the 21st (2121) triggers the write.
     */
    fun appendLog(context: Context, logUrl: String) {
        synchronized(logBuffer) {
            // trimIndent drops the raw string's first and last blank lines, leaving the URL
            // followed by one line break, so each entry is one line in the file.
            logBuffer.append(
                """
                $logUrl
                
            """.trimIndent()
            )

            if (logBuffer.length > 2048) {
                val targetFolder = getLogCacheDir(context)
                try {
                    if (!targetFolder.exists()) {
                        targetFolder.mkdirs()
                    }

                    val calendar = Calendar.getInstance()
                    val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
                    val todayStr = dateFormat.format(calendar.time)

                    val todayFile = File(targetFolder, todayStr)
                    if (!todayFile.exists()) {
                        todayFile.createNewFile()
                    }

                    // Append mode keeps entries from earlier writes on the same day.
                    val bufferedWriter = BufferedWriter(FileWriter(todayFile, true))
                    bufferedWriter.append(logBuffer.toString())
                    bufferedWriter.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    // Runs in finally, so on an IOException the buffered entries are dropped
                    // rather than kept for the next write.
                    logBuffer.delete(0, logBuffer.length)  // 버퍼 초기화
                }
            }
        }
    }
}
