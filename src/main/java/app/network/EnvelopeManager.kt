/*
 * Stages log attachments as envelope files on disk and later uploads them. generateEnvelopeFile
 * builds a JSON body that carries the attached file Base64-encoded. It writes the body under temp
 * and then renames it into launch, and flushEnvelopes walks launch and posts each file, deleting
 * those it counts as sent. Both trees sit under one base directory and are split per project URL
 * into subdirectories named URL_ plus that URL in Base64, which urlFromFileName turns back into
 * the upload target. cleanExpired prunes files beneath the envelope and log directories by
 * modification time.
 */
package app.network

import android.content.Context
import android.os.Process
import android.text.TextUtils
import android.util.Base64
import android.util.Base64OutputStream
import app.crashreport.ConfigLimits
import app.device.AppInfoUtils
import app.device.HttpPoster
import app.device.LogTags
import app.device.NetworkMonitor
import app.logger.AppLogger
import app.logger.TrackingConsent
import app.logging.NeloLogger
import app.net.error.ChainedException
import app.net.error.HttpStatusException
import app.net.error.WrappedException
import nelo.log.LogRecord
import nelo.log.LogType
import nelo.logbuffer.Base64Codec
import java.io.File
import java.io.FileFilter
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

/**
 * Layout on disk is nelo_envelope/launch/URL_<encoded url>/<type>-<millis>-<pid>, mirrored under
 * nelo_envelope/temp while a file is still being written.
 */
internal object EnvelopeManager {
    private const val ENVELOPE_BASE_DIR_NAME = "nelo_envelope"
    private const val ENVELOPE_LAUNCH_DIR_NAME = "launch"
    private const val ENVELOPE_TEMP_DIR_NAME = "temp"
    private const val ENVELOPE_FILE_PREFIX = "URL_"

    /**
     * Existence is checked outside the shared LogTags lock and again inside it, so concurrent
     * callers create the directory only once. A failed mkdir is only logged and the File is still
     * returned, so callers cannot assume the directory exists.
     */
    fun getNeloEnvelopeDir(context: Context): File {
        val dir = File(LogTags.getBaseDir(context),
            ENVELOPE_BASE_DIR_NAME
        )
        if (!dir.exists()) {
            synchronized(LogTags.getLock()) {
                if (!dir.exists()) {
                    if (dir.mkdir()) {
                        NeloLogger.info(
                            LogTags.logger,
                            "getNeloEnvelopeDir, Dir $ENVELOPE_BASE_DIR_NAME created successfully"
                        )
                    } else {
                        NeloLogger.error(
                            LogTags.logger,
                            "getNeloEnvelopeDir, Dir $ENVELOPE_BASE_DIR_NAME created failed"
                        )
                    }
                }
            }
        }
        return dir
    }

    fun getEnvelopeLaunchDir(context: Context): File {
        // Resolving the base directory first creates it, which matters because mkdir makes only
        // the last path element and would fail under a missing parent.
        val dir = File(
            getNeloEnvelopeDir(context),
            ENVELOPE_LAUNCH_DIR_NAME
        )
        if (!dir.exists()) {
            synchronized(LogTags.getLock()) {
                if (!dir.exists()) {
                    if (dir.mkdir()) {
                        NeloLogger.info(
                            LogTags.logger,
                            "getEnvelopeLaunchDir, Dir ${dir.path} created successfully"
                        )
                    } else {
                        NeloLogger.error(
                            LogTags.logger,
                            "getEnvelopeLaunchDir, Dir ${dir.path} created failed"
                        )
                    }
                }
            }
        }
        return dir
    }

    fun getEnvelopeTempDir(context: Context): File {
        // Uses the same double-checked creation under the shared lock as the launch directory.
        val dir = File(
            getNeloEnvelopeDir(context),
            ENVELOPE_TEMP_DIR_NAME
        )
        if (!dir.exists()) {
            synchronized(LogTags.getLock()) {
                if (!dir.exists()) {
                    if (dir.mkdir()) {
                        NeloLogger.info(
                            LogTags.logger,
                            "getEnvelopeTempDir, Dir ${dir.path} created successfully"
                        )
                    } else {
                        NeloLogger.error(
                            LogTags.logger,
                            "getEnvelopeTempDir, Dir ${dir.path} created failed"
                        )
                    }
                }
            }
        }
        return dir
    }

    private fun encodeUrlToFileName(url: String): String {
        // A project URL u becomes URL_ followed by Base64Codec's encoding of u, and
        // urlFromFileName strips the prefix and decodes it to recover u.
        return ENVELOPE_FILE_PREFIX + Base64Codec.encodeBase64String(url)
    }

    /**
     * Returns null when the prefix is missing and also when decoding throws, so any directory name
     * not produced by encodeUrlToFileName yields null.
     */
    fun urlFromFileName(fileName: String): String? {
        if (!fileName.startsWith(ENVELOPE_FILE_PREFIX)) {
            NeloLogger.error(
                LogTags.logger,
                "fileNameToUrl, invalid fileName: $fileName"
            )
            return null
        }
        val substring = fileName.substring(ENVELOPE_FILE_PREFIX.length)
        return try {
            Base64Codec.decodeBase64String(substring)
        } catch (e: Exception) {
            NeloLogger.error(
                LogTags.logger,
                "fileNameToUrl error, fileName = $fileName",
                e
            )
            null
        }
    }

    /**
     * Requires log.fileAttribute to be non-null; a null one throws NullPointerException, which
     * escapes because only IOException is caught. IO errors, including a failed rename, are logged
     * and swallowed, leaving the source attachment in place and possibly a partial file in temp.
     */
    @Throws(IOException::class)
    fun generateEnvelopeFile(log: LogRecord) {
        NeloLogger.info(
            LogTags.logger,
            "start generating envelope file"
        )
        if (LogTags.logger.isDebugEnabled()) {
            NeloLogger.info(
                LogTags.logger,
                "generateEnvelopeFile: $log"
            )
        }
        // Resolves the per-URL subdirectories in temp and launch, creating them if absent.
        val (tempParentFile, launchParentFile) = ensureDirs(
            log
        )
        val filePrefix = buildFileName(
            log
        )
        // Both files share one name, so the final rename only moves the file from one tree to the
        // other.
        val tempFile = File(tempParentFile, filePrefix)
        val launchFile = File(launchParentFile, filePrefix)

        var inputStream: FileInputStream? = null
        var outputStream: FileOutputStream? = null
        var base64OutputStream: Base64OutputStream? = null
        try {
            inputStream = FileInputStream(log.fileAttribute!!.filePath)
            outputStream = FileOutputStream(tempFile.path)
            base64OutputStream = Base64OutputStream(outputStream, Base64.NO_WRAP)

            val buffer = ByteArray(4096)
            var bytesRead: Int

            // The JSON prefix is written raw; only the attached file content is Base64-encoded
            outputStream.write("{\"${log.fileAttribute!!.fieldName}\":\"".toByteArray())

            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                base64OutputStream.write(buffer, 0, bytesRead)
            }
            // Closing the Base64 stream flushes the last partial group and its padding. It also
            // closes outputStream, which is why the suffix is written through a new stream opened
            // in append mode.
            base64OutputStream.close()

            outputStream.close()
            inputStream.close()

            outputStream = FileOutputStream(tempFile.path, true)
            outputStream.write("\",".toByteArray())
            // Dropping the first character of jsonStr removes its opening brace, so its fields
            // continue the same object. For example, field data, attachment bytes ABC and jsonStr
            // {"a":1} give {"data":"QUJD","a":1}.
            outputStream.write(log.jsonStr.substring(1).toByteArray())

            outputStream.close()

            // Only finished files are moved into launch, the one tree flushEnvelopes reads, so an
            // upload never picks up a half-written envelope.
            if (!tempFile.renameTo(launchFile)) {
                throw IOException("rename failed: $tempFile -> $launchFile")
            }
            // The source attachment is deleted only after the rename succeeds; a failed rename
            // throws first and skips this line.
            File(log.fileAttribute!!.filePath).delete()

            NeloLogger.info(
                LogTags.logger,
                "generate envelope success, destinationLaunchFile=$launchFile"
            )
        } catch (e: IOException) {
            NeloLogger.error(
                LogTags.logger,
                "generateEnvelopeFile error",
                e
            )
        } finally {
            // Closing again here covers the paths where an exception left a stream open.
            base64OutputStream?.close()
            outputStream?.close()
            inputStream?.close()
        }
    }

    /**
     * Both calls take their context from AppLogger.instance, so that must be available before
     * cleanup runs.
     */
    fun cleanExpired() {
        val cfg = ConfigLimits.instance
        deleteOlderThan(getNeloEnvelopeDir(AppLogger.instance.context), cfg.maxStorageBytes)
        deleteOlderThan(LogTags.getLogDir(AppLogger.instance.context), cfg.maxAgeMs)
    }

    /**
     * Recurses into subdirectories and deletes each regular file whose age is at least expire
     * milliseconds, keeping the directories themselves. For example, expire 60000 removes a file
     * modified 90000 ms ago and keeps one modified 30000 ms ago. A null listFiles result, as for a
     * missing path, deletes nothing.
     */
    private fun deleteOlderThan(file: File, expire: Long) {
        file.listFiles()?.forEach {
            if (it.isDirectory) { deleteOlderThan(it, expire) }
            else if (System.currentTimeMillis() - it.lastModified() >= expire) { it.delete() }
        }
    }

    /**
     * Synchronized on EnvelopeManager, so concurrent writers do not race while creating the
     * per-URL directories. A failed mkdir is only logged, and the later FileOutputStream into that
     * directory then fails with an IOException.
     */
    @Synchronized
    fun ensureDirs(log: LogRecord): Pair<File, File> {
        val encodedUrl = encodeUrlToFileName(log.projectUrl)
        val tempParentFile = File(
            getEnvelopeTempDir(AppLogger.instance.context),
            encodedUrl
        )
        val launchParentFile = File(
            getEnvelopeLaunchDir(AppLogger.instance.context),
            encodedUrl
        )

        if (!tempParentFile.exists()) {
            if (tempParentFile.mkdir()) {
                NeloLogger.info(
                    LogTags.logger,
                    "tempParentFile, Dir ${tempParentFile.path} created successfully"
                )
            } else {
                NeloLogger.error(
                    LogTags.logger,
                    "tempParentFile, Dir ${tempParentFile.path} created failed"
                )
            }

        }
        if (!launchParentFile.exists()) {
            if (launchParentFile.mkdir()) {
                NeloLogger.info(
                    LogTags.logger,
                    "launchParentFile, Dir ${launchParentFile.path} created successfully"
                )
            } else {
                NeloLogger.error(
                    LogTags.logger,
                    "launchParentFile, Dir ${launchParentFile.path} created failed"
                )
            }
        }
        return Pair(tempParentFile, launchParentFile)
    }

    @Synchronized
    fun buildFileName(log: LogRecord): String {
        // The leading LogType name is what FileNameFilter matches when flushEnvelopes is asked for
        // a single type.
        return "${log.logType.name}-${System.currentTimeMillis()}-${Process.myPid()}"
    }

    /**
     * With a logType, only files whose names start with that type's name are sent; null sends
     * every file and first prunes expired ones. Every Throwable is caught and logged, so callers
     * never see a failure.
     */
    fun flushEnvelopes(logType: LogType? = null) {
        try {
            // Expired files are only cleaned up when all log types are flushed
            if (logType == null) cleanExpired()

            val config = ConfigLimits.instance
            // Gates run in order: consent, network, then main process. Failing any one returns
            // without touching files, which stay for a later flush. Cleanup above runs even when
            // consent is not granted.
            if (config.consent != TrackingConsent.GRANTED) {
                NeloLogger.info(
                    LogTags.logger,
                    "flushEnvelope, trackingConsent = ${config.consent}"
                )
                return
            }
            if (!NetworkMonitor.isNetworkAvailable(AppLogger.instance.context)) {
                NeloLogger.error(
                    LogTags.logger, "flushEnvelope, Network not Available"
                )
                return
            }
            if (!AppInfoUtils.isMainProcess(AppLogger.instance.context)) {
                NeloLogger.error(
                    LogTags.logger, "sendCrash, not in Main process"
                )
                return
            }

            val launchParentFile = getEnvelopeLaunchDir(AppLogger.instance.context)
            if (!launchParentFile.exists() || !launchParentFile.isDirectory) {
                return
            } else {
                launchParentFile.listFiles()?.forEach { launchSubFile ->
                    if (launchSubFile.isDirectory) {
                        val encodedUrl = launchSubFile.name
                        // Null when the directory name lacks the prefix or fails to decode.
                        val url = urlFromFileName(encodedUrl)

                        val filter: FileFilter = if (logType == null) FileOnlyFilter else FileNameFilter(logType)
                        launchSubFile.listFiles(filter)?.forEach { logFile ->
                            var success = true
                            var errorMessage: String? = null
                            try {
                                HttpPoster.postFile(url, logFile)
                            } catch (e: WrappedException) {
                                errorMessage = "Connection error: ${e.message}"
                                success = false
                            } catch (e: ChainedException) {
                                // Invalid data is not retried: the file is still removed below.
                                errorMessage = "Invalid data: ${e.message}"
                            } catch (e: HttpStatusException) {
                                success = NeloSender.isRetryableCode(e.httpCode)
                                errorMessage = "ResponseErrorException: ${e.message}"
                            } catch (throwable: Throwable) {
                                errorMessage = "Exception: ${throwable.message}"
                                success = false
                            } finally {
                                // Has its own try so that a failure while logging or deleting one
                                // file does not abort the loop over the remaining files.
                                try {
                                    if (!TextUtils.isEmpty(errorMessage)) {
                                        NeloLogger.error(
                                            LogTags.logger,
                                            "flushEnvelope $errorMessage. [file = $logFile, url = $url]"
                                        )
                                    }
                                    if (success) {
                                        NeloLogger.info(
                                            LogTags.logger,
                                            "flushEnvelope file being flushing. [file = $logFile, url = $url]"
                                        )
                                        logFile.delete()
                                        NeloLogger.info(
                                            LogTags.logger,
                                            "flushEnvelope file flushed. [file = $logFile, url = $url]"
                                        )
                                    }
                                } catch (throwable: Throwable) {
                                    NeloLogger.error(
                                        LogTags.logger, "flushEnvelope finally exception", throwable
                                    )
                                }
                            }
                        }
                    }
                }
            }
        } catch (throwable: Throwable) {
            NeloLogger.error(
                LogTags.logger, "flushEnvelope error", throwable
            )
        }
    }

    /**
     * Accepts only regular files, skipping any nested directories inside a URL directory.
     */
    private object FileOnlyFilter : FileFilter {
        override fun accept(pathname: File): Boolean {
            return pathname.isFile
        }
    }

    /**
     * Matches by name prefix, which fits the type-first names produced by buildFileName.
     */
    private class FileNameFilter(private val logType: LogType) : FileFilter {
        override fun accept(pathname: File): Boolean {
            return pathname.isFile && pathname.name.startsWith(logType.name)
        }
    }
}
