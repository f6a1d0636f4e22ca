/*
 * Gives SDK code one place to send error reports and plain log messages, and to read device,
 * privacy, configuration, user agent and current activity data. The vararg Pairs functions turn
 * their pairs into a map and call the map-taking functions, so both forms reach InspectorManager
 * alike.
 */
package report

import config.AdDeviceInfo
import properties.ApplicationProperties
import config.PrivacyAdInfo
import android.app.Activity
import com.naver.ads.internal.InspectorManager
import com.naver.ads.internal.SdkInitializer
import errors.ErrorCategory
import deferred.tasks.Task

/**
 * Stateless static facade: error and log calls go to InspectorManager, config and context lookups
 * go to SdkInitializer.
 */
object AdErrorReporter {
    @JvmStatic
    fun logError(
        errorCategory: ErrorCategory,
        th: Throwable,
        data: Map<String, String>
    ) {
        InspectorManager.reportError(errorCategory, th, data)
    }

    @JvmStatic
    fun logErrorPairs(
        errorCategory: ErrorCategory,
        th: Throwable,
        vararg data: Pair<String, String>
    ) {
        // When two pairs share a key, mapOf keeps the later value, so only one entry reaches the
        // report.
        logError(errorCategory, th, mapOf<String, String>(*data))
    }

    @JvmStatic
    fun logMessage(
        message: String,
        data: Map<String, String>
    ) {
        InspectorManager.reportNormalLog(message, data)
    }

    @JvmStatic
    fun logMessagePairs(
        message: String,
        vararg data: Pair<String, String>
    ) {
        logMessage(message, mapOf<String, String>(*data))
    }

    fun getDefaultDeviceInfo(): AdDeviceInfo = SdkInitializer.deviceInfo

    /**
     * Each read calls loadDeviceInfo anew, while getDefaultDeviceInfo reads the deviceInfo
     * property instead.
     */
    val deviceInfo: AdDeviceInfo
        get() = SdkInitializer.loadDeviceInfo()

    @JvmStatic
    val privacyAdInfo: PrivacyAdInfo
        get() = SdkInitializer.privacyAdInfo

    /**
     * Each read starts a new loadPrivacyAdInfo call rather than reusing an earlier task.
     */
    @JvmStatic
    val privacyAdInfoTask: Task<PrivacyAdInfo>
        get() = SdkInitializer.loadPrivacyAdInfo()

    val applicationProperties: ApplicationProperties
        get() = SdkInitializer.localConfig

    @JvmStatic
    val userAgent: String
        get() = SdkInitializer.userAgent

    /**
     * May return null, so callers must check before using the Activity.
     */
    @JvmStatic
    fun getActivity(): Activity? = SdkInitializer.getCurrentActivity()
}
