/*
 * Builds diagnostic log events (debug, error and crash) as JSON request bodies, saves each one to
 * an internal file, and reads saved files back grouped by destination URL. Each builder first
 * waits for the privacy ad info task. Then buildAndWriteEvent fills in the shared device, app and
 * privacy fields, runs the caller's block to add level-specific fields, and writes the event. The
 * event's toString output is the same JSON that fromJson parses, so groupFilesByName can turn a
 * written file back into a NeloEvent. Events can also be passed as Parcelables holding the same
 * three strings.
 */
package com.naver.ads.internal

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import ads.runtime.DeviceReportHelper
import ads.runtime.InternalFileHelper
import ads.runtime.NasFlags
import ads.runtime.getCauseMessage
import ads.runtime.stackTraceToString
import androidx.annotation.WorkerThread
import app.ads.core.Assertions
import app.ads.core.DeviceUtils
import config.PrivacyAdInfo
import com.naver.ads.NasLogger
import deferred.tasks.DeferredTasks
import deferred.tasks.Task
import errors.ErrorCategory
import java.io.File
import java.util.UUID
import androidx.annotation.Keep
import org.json.JSONException
import org.json.JSONObject
import report.AdErrorReporter
import report.NeloReportOptions
import request.VpnChecker

/**
 * Holds one saved event: the internal file name it was written under, the URL it is bound for, and
 * the indented JSON request body.
 */
@Keep
internal data class NeloEvent(
    val fileName: String,
    val neloUrl: String,
    val requestBody: String,
): Parcelable {
    /**
     * Writes the three strings in the order CREATOR reads them back; changing one order without
     * the other swaps fields silently.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fileName)
        dest.writeString(neloUrl)
        dest.writeString(requestBody)
    }

    /**
     * Zero, because the parcel carries only strings and no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Wraps the three fields under the FILE_NAME, NELO_URL and REQUEST_BODY keys, which is the
     * layout fromJson expects.
     */
    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        return JSONObject().also { obj ->
            obj.put(KEY_FILE_NAME, fileName)
            obj.put(KEY_NELO_URL, neloUrl)
            obj.put(KEY_REQUEST_BODY, requestBody)
        }
    }

    /**
     * Returns the toJson text indented by two spaces. buildAndWriteEvent writes exactly this
     * string to disk, so changing the format also changes what groupFilesByName must parse. If
     * building the JSON fails, a fixed message is returned instead.
     */
    override fun toString(): String {
        return runCatching {
            toJson().toString(2)
        }.getOrElse {
            "Error forming toString output."
        }
    }

    companion object {

        private val LOG_TAG = NeloEvent::class.java.simpleName

        /**
         * The keys from here down to KEY_APP_SET_ID name fields inside the request body; UNKNOWN
         * fills in for missing values.
         */
        const val KEY_TXT_TOKEN = "txtToken"
        const val KEY_PROJECT_VERSION = "projectVersion"
        const val KEY_PLATFORM = "platform"
        const val KEY_LOG_LEVEL = "logLevel"
        const val KEY_LOG_SOURCE = "logSource"
        const val KEY_LOG_TIME = "logTime"
        const val KEY_DMP_DATA = "DmpData"
        const val KEY_NELO_SDK = "NeloSDK"
        const val KEY_LOG_TYPE = "logType"
        const val KEY_ULOG_ID = "@ulogId"
        const val KEY_BODY = "body"
        const val KEY_NETWORK_TYPE = "NetworkType"
        const val KEY_DEVICE_MODEL = "DeviceModel"
        const val KEY_MANUFACTURER = "manufacturer"
        const val KEY_EXCEPTION = "Exception"
        const val KEY_CAUSE = "Cause"
        const val KEY_COUNTRY_CODE = "CountryCode"
        const val KEY_ERROR_CATEGORY = "errorCategory"
        const val KEY_PRIVATE_DNS_ACTIVE = "privateDnsActive"
        const val KEY_PRIVATE_DNS_SERVER_NAME = "privateDnsServerName"
        const val KEY_VPN_IN_USE = "vpnInUse"
        const val KEY_SCREEN_WIDTH = "screenWidth"
        const val KEY_SCREEN_HEIGHT = "screenHeight"
        const val KEY_NAS_VERSION = "nasVersion"
        const val KEY_APP_NAME = "appName"
        const val KEY_APP_VERSION = "appVersion"
        const val KEY_APP_PACKAGE_NAME = "appPackageName"
        const val KEY_APP_INSTALLER_PACKAGE_NAME = "appInstallerPackageName"
        const val KEY_DEVICE_ID = "DeviceId"
        const val KEY_USER_ID = "UserId"
        const val KEY_LOCALE = "Locale"
        const val KEY_CARRIER = "Carrier"
        const val KEY_IS_EMULATOR = "isEmulator"
        const val KEY_IS_LIMIT_AD_TRACKING_ENABLED = "isLimitAdTrackingEnabled"
        const val KEY_ROOTED = "Rooted"
        const val KEY_BREADCRUMBS = "breadcrumbs"
        const val KEY_AD_ID = "adId"
        const val KEY_APP_SET_ID = "appSetId"
        const val UNKNOWN = "Unknown"
        /**
         * These three keys belong to the saved-file wrapper made by toJson, not to the request
         * body.
         */
        const val KEY_FILE_NAME = "FILE_NAME"
        const val KEY_NELO_URL = "NELO_URL"
        const val KEY_REQUEST_BODY = "REQUEST_BODY"

        /**
         * Returns null, after logging a warning, when any of the three keys is missing, so one
         * damaged file does not stop the rest from being read.
         */
        @JvmStatic
        fun fromJson(jsonObject: JSONObject): NeloEvent? {
            return runCatching {
                NeloEvent(
                    fileName = jsonObject.getString(KEY_FILE_NAME),
                    neloUrl = jsonObject.getString(KEY_NELO_URL),
                    requestBody = jsonObject.getString(KEY_REQUEST_BODY),
                )
            }.onFailure {
                NasLogger.w(LOG_TAG, "Failed to unmarshall NeloEvent. ${it.message}")
            }.getOrNull()

        }


        /**
         * Must run off the main thread because it reads every file. Each file is looked up by its
         * name only, and files that cannot be read or parsed are dropped. The map is keyed by
         * neloUrl, so events for the same URL share one list, and an empty input gives an empty
         * map.
         */
        @JvmStatic
        @WorkerThread
        fun groupFilesByName(files: List<File>): Map<String, List<NeloEvent>> {
            Assertions.checkNotMainThread()
            return files.mapNotNull { file ->
                InternalFileHelper.readJsonFile(file.name)?.run { fromJson(this) }
            }.groupBy { neloEvent ->
                neloEvent.neloUrl
            }
        }

        /**
         * Builds a DEBUG event whose body is the message. The entries in data are put after every
         * shared field, so a key that matches one, such as logLevel, replaces its value.
         */
        @JvmStatic
        fun buildNeloEventForNormalLog(
            neloReportOptions: NeloReportOptions,
            message: String,
            data: Map<String, String>,
        ): Task<NeloEvent> {
            return buildNeloEvent(
                neloReportOptions = neloReportOptions,
                fileNamePrefix = "nelo_normal_log_"
            ) { obj ->
                obj.put(KEY_LOG_LEVEL, "DEBUG")
                obj.put(KEY_BODY, message)
                data.forEach { (key, value) ->
                    obj.put(key, value)
                }
            }
        }

        /**
         * Builds an ERROR event that carries the category key, the stack trace, the message, the
         * cause message and the current breadcrumbs.
         */
        @JvmStatic
        fun buildNeloEventForErrorLog(
            neloReportOptions: NeloReportOptions,
            errorCategory: ErrorCategory,
            throwable: Throwable,
            data: Map<String, String>,
        ): Task<NeloEvent> {
            return buildNeloEvent(
                neloReportOptions = neloReportOptions,
                fileNamePrefix = "nelo_error_log_"
            ) { obj ->
                obj.put(KEY_LOG_LEVEL, "ERROR")
                obj.put(KEY_ERROR_CATEGORY, errorCategory.key)
                obj.put(KEY_EXCEPTION, stackTraceToString(throwable))
                // When the message is null the body key is left out, because org.json's put
                // removes a key when the value is null.
                obj.put(KEY_BODY, throwable.message)
                obj.put(KEY_CAUSE, getCauseMessage(throwable))
                obj.put(KEY_BREADCRUMBS, InspectorManager.listener.breadcrumbs.toString())
                // Put last, so data can override any field set above or in buildAndWriteEvent.
                data.forEach { (key, value) ->
                    obj.put(key, value)
                }
            }

        }

        /**
         * Shared by all three builders. The returned task completes only after the privacy ad info
         * load has finished and the event has been built and written.
         */
        fun buildNeloEvent(
            neloReportOptions: NeloReportOptions,
            fileNamePrefix: String,
            block: (JSONObject) -> Unit
        ): Task<NeloEvent> {
            return SdkInitializer.loadPrivacyAdInfo().continueWith {
                buildAndWriteEvent(fileNamePrefix, neloReportOptions, block, it)
            }
        }

        /**
         * Builds a FATAL event tagged as a crash dump, with a device report for the throwable
         * under DmpData; unlike the other builders it takes no extra data map.
         */
        @JvmStatic
        fun createCrashEvent(
            context: Context,
            neloReportOptions: NeloReportOptions,
            throwable: Throwable,
        ): Task<NeloEvent> {
            return buildNeloEvent(
                fileNamePrefix = "nelo_crash_log_",
                neloReportOptions = neloReportOptions,
            ) { obj ->
                obj.put(KEY_LOG_LEVEL, "FATAL")
                obj.put(KEY_LOG_SOURCE, "CrashDump")
                obj.put(KEY_DMP_DATA, DeviceReportHelper.buildReport(context, throwable))
                obj.put(KEY_BODY, throwable.message)
                obj.put(KEY_CAUSE, getCauseMessage(throwable))
                obj.put(KEY_BREADCRUMBS, InspectorManager.listener.breadcrumbs.toString())
            }
        }

        /**
         * Runs inside the continuation, where file I/O is expected. Shared fields are put first,
         * then neloReportOptions.extras, then the caller's block, so on a duplicate key the later
         * put wins.
         */
        private fun buildAndWriteEvent(
            fileNamePrefix: String,
            neloReportOptions: NeloReportOptions,
            block: (JSONObject) -> Unit,
            task: Task<PrivacyAdInfo>
        ): NeloEvent {
            // If the advertising id load has not completed, or completed without a result, default ad info
            // is used, so the event is still built. Because continueWith runs on failure too, this
            // is the only fallback.
            val privacyAdInfo = if (task.isComplete) {
                task.result ?: PrivacyAdInfo.EMPTY
            } else {
                PrivacyAdInfo.EMPTY
            }
            val applicationProperties = AdErrorReporter.applicationProperties
            val deviceProperties = AdErrorReporter.deviceInfo
            val userId = NasFlags.userIdFlag.value
            // Fall back to the user ID when the ad ID is missing or all zeros.
            val deviceId = privacyAdInfo.adid.takeUnless {
                it == "00000000-0000-0000-0000-000000000000"
            } ?: userId
            // If there is no crawler or no snapshot, private DNS is reported as inactive and its
            // server name is sent as UNKNOWN.
            val (privateDnsActive, privateDnsServerName) = InspectorManager.appEventsCrawler
                ?.snapshot()
                ?.let { it.privateDnsActive to it.privateDnsServerName }
                ?: (false to null)
            // Missing screen dimensions are sent as the UNKNOWN text instead of a number.
            val screenWidth = deviceProperties.screenWidth?.toString() ?: UNKNOWN
            val screenHeight = deviceProperties.screenHeight?.toString() ?: UNKNOWN
            // One timestamp feeds both logTime and the file name, so the two always agree.
            val logTime = System.currentTimeMillis()
            val obj = JSONObject().also { obj ->
                obj.put(KEY_TXT_TOKEN, neloReportOptions.neloTextToken)
                obj.put(KEY_PROJECT_VERSION, neloReportOptions.projectVersion)
                obj.put(KEY_PLATFORM, DeviceReportHelper.getAndroidVersion())
                obj.put(KEY_LOG_TIME, logTime)
                obj.put(KEY_NELO_SDK, "http-sdk_0.0.1")
                obj.put(KEY_LOG_TYPE, "nelo2-log")
                // A random UUID after the device id keeps each event's ulogId distinct, even for
                // events from the same device.
                obj.put(KEY_ULOG_ID, "${deviceId}-${UUID.randomUUID()}")
                obj.put(KEY_DEVICE_ID, deviceId)
                obj.put(KEY_USER_ID, userId)
                obj.put(KEY_NETWORK_TYPE, DeviceReportHelper.getNetworkName())
                val language = deviceProperties.locale?.language ?: UNKNOWN
                obj.put(KEY_LOCALE, language)
                // Null, empty or whitespace-only carrier names become UNKNOWN.
                val carrier = deviceProperties.carrier.takeUnless {
                    it.isNullOrBlank()
                } ?: UNKNOWN
                obj.put(KEY_CARRIER, carrier)
                obj.put(KEY_ROOTED, if (deviceProperties.isRooted) "Rooted" else "Not Rooted")
                obj.put(KEY_COUNTRY_CODE, deviceProperties.country ?: UNKNOWN)
                obj.put(KEY_DEVICE_MODEL, deviceProperties.deviceModel)
                obj.put(KEY_MANUFACTURER, deviceProperties.manufacturer)
                obj.put(KEY_NAS_VERSION, "1.15.2")
                obj.put(KEY_APP_NAME, applicationProperties.name)
                obj.put(KEY_APP_VERSION, applicationProperties.version)
                obj.put(KEY_APP_PACKAGE_NAME, applicationProperties.packageName)
                obj.put(KEY_APP_INSTALLER_PACKAGE_NAME, applicationProperties.installerPackageName)
                obj.put(KEY_IS_EMULATOR, DeviceUtils.isEmulator())
                // Unlike deviceId, which falls back to the user ID, adId is sent as UNKNOWN when
                // it is absent.
                obj.put(KEY_AD_ID, privacyAdInfo.adid ?: UNKNOWN)
                obj.put(KEY_IS_LIMIT_AD_TRACKING_ENABLED, privacyAdInfo.limitAdTracking)
                obj.put(KEY_APP_SET_ID, privacyAdInfo.appSetId ?: UNKNOWN)
                obj.put(KEY_PRIVATE_DNS_ACTIVE, privateDnsActive)
                obj.put(KEY_PRIVATE_DNS_SERVER_NAME, privateDnsServerName ?: UNKNOWN)
                obj.put(KEY_VPN_IN_USE, VpnChecker.isVpnInUse())
                obj.put(KEY_SCREEN_WIDTH, screenWidth)
                obj.put(KEY_SCREEN_HEIGHT, screenHeight)
                // Extras are put after the shared fields, so an extra with a shared key replaces
                // that field.
                neloReportOptions.extras.forEach { (key, value) ->
                    obj.put(key, value)
                }
            }
            block.invoke(obj)
            // Serialised only after the block has run, so the block's fields are part of the body.
            val requestBody = obj.toString(2)
            // File names use whole seconds: a logTime of 123456789 ms with the error prefix gives
            // nelo_error_log_123456.json.
            val fileName = "${fileNamePrefix}${logTime / 1000}.json"
            return NeloEvent(
                fileName = fileName,
                neloUrl = neloReportOptions.neloUrl,
                requestBody = requestBody,
            ).also {
                // The file holds the toString output, which is the wrapper form that fromJson
                // reads back. A failed write throws, so no event is returned for a file that was
                // not saved.
                val result = InternalFileHelper.writeFile(fileName, it.toString())
                if (!result) {
                    throw IllegalStateException("Failed to write the crash event file. fileName: $fileName")
                }
            }
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<NeloEvent> {
            // Reads the three strings in the same order writeToParcel wrote them.
            override fun createFromParcel(source: Parcel): NeloEvent {
                return NeloEvent(
                    fileName = source.readString()!!,
                    neloUrl = source.readString()!!,
                    requestBody = source.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<NeloEvent?> = arrayOfNulls(size)
        }
    }
}
