package com.naver.ads.internal

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import config.PrivacyAdInfo
import deferred.tasks.DeferredTasks
import deferred.tasks.Task

/** The advertising id for SdkInitializer: unknown by default, read from Google Play services in the background. */
object AdvertisingIdLoader {
    @JvmStatic
    fun createDefault(): PrivacyAdInfo = PrivacyAdInfo.EMPTY

    /** Without Google Play services (as on the host) the id stays unknown. */
    @JvmStatic
    fun loadPrivacyAdInfo(context: Context): Task<PrivacyAdInfo> =
        DeferredTasks.asyncOnBackground {
            runCatching {
                val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
                PrivacyAdInfo(info.id, info.isLimitAdTrackingEnabled)
            }.getOrDefault(createDefault())
        }
}
