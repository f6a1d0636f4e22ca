package com.naver.ads.internal

import ads.runtime.AdsInitializers
import ads.runtime.NasFlags
import android.app.Activity
import android.content.Context
import androidx.annotation.RestrictTo
import config.AdDeviceInfo
import properties.ApplicationProperties
import config.PrivacyAdInfo
import consent.NasConsentFlags
import deferred.tasks.TaskCompletionSource
import deferred.tasks.TaskCallbacks
import deferred.tasks.Task
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmStatic

/**
 * Only for use inside the same library group.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object SdkInitializer {
    /**
     * The application context.
     */
    private lateinit var applicationContext: Context

    /**
     * The initialized flag.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * Get the advertising id info (PrivacyAdInfo).
     *
     * @return The advertising id info.
     */
    var privacyAdInfo: PrivacyAdInfo = AdvertisingIdLoader.createDefault()
        private set

    /**
     * SDK application properties.
     */
    var localConfig: ApplicationProperties = ApplicationPropertiesImpl()
        private set

    /**
     * Get the device info.
     *
     * @return The last loaded device info.
     */
    var deviceInfo: AdDeviceInfo = AdDeviceInfoImpl()
        private set

    /**
     * Closes the inspector's observers.
     */
    fun clearObservers() {
        InspectorManager.closeObservers()
    }

    /**
     * Initialize the SDK.
     *
     * @param context application context.
     */
    @JvmStatic
    fun initialize(context: Context) {
        // Only the first call takes effect; later contexts are ignored.
        if (initialized.compareAndSet(false, true)) {
            // Set before loadPrivacyAdInfo, which reads this context once the flag is true; reading
            // it unset would throw.
            applicationContext = context
            localConfig = ApplicationPropertiesImpl.create(applicationContext)
            NasConsentFlags.init(context)
            loadPrivacyAdInfo()
            // Initialized before userIdFlag is read for AdsInitializers below.
            NasFlags.initialize(context)
            InspectorManager.initialize(applicationContext)
            AdsInitializers.initialize(
                applicationContext,
                userId = NasFlags.userIdFlag.value,
                InspectorManager.listener
            )
        }
    }

    /**
     * Load the advertising id info.
     *
     * @return The task holder.
     */
    fun loadPrivacyAdInfo(): Task<PrivacyAdInfo> {
        // Before initialization, returns an already completed task with the default config and
        // leaves privacyAdInfo unchanged.
        if (initialized.get()) {
            val task = AdvertisingIdLoader.loadPrivacyAdInfo(applicationContext)
            return TaskCallbacks.onComplete(task) {
                onConfigLoaded(it)
            }
        }
        return TaskCompletionSource<PrivacyAdInfo>().apply {
            result = AdvertisingIdLoader.createDefault()
        }.task
    }

    /**
     * Handle the response of a deferred task.
     *
     * @param task The task.
     */
    private fun onConfigLoaded(task: Task<PrivacyAdInfo>) {
        // An incomplete task or null result keeps the previous advertising id info.
        if (!task.isComplete) {
            return
        }
        val result = task.result ?: return
        privacyAdInfo = result
    }

    /**
     * Load the device info.
     *
     * Reloads the device info from the application context when it is available,
     * otherwise returns the last loaded device info.
     *
     * @return The device info.
     */
    fun loadDeviceInfo(): AdDeviceInfo {
        // Before initialization, returns the last loaded device info, initially the defaults.
        val context = applicationContextOrNull ?: return deviceInfo
        deviceInfo = AdDeviceInfoImpl.fromContext(context)
        return deviceInfo
    }

    /**
     * The application context, or null before initialization.
     */
    val applicationContextOrNull: Context?
        @JvmStatic
        get() = if (::applicationContext.isInitialized) applicationContext else null

    /**
     * SDK user agent.
     */
    val userAgent: String
        get() = AdsInitializers.getUserAgent(applicationContext)

    /**
     * Current activity.
     */
    @JvmStatic
    fun getCurrentActivity(): Activity? {
        // Null before initialization or when no activity tracker was registered, which happens for
        // a non-Application context.
        return InspectorManager.activityTracker?.activity
    }

}
