/*
 * Plugs the SDK into the AdsPlugin host: create sets the log level and configures InternalGfpSdk,
 * and the two getters pass through the report options and the user agent factory that
 * InternalGfpSdk holds.
 */
package com.naver.gfpsdk

import android.content.Context
import app.ads.core.UserAgentFactory
import ads.inspector.ResultListener
import com.naver.ads.NasLogger
import com.naver.gfpsdk.internal.InternalGfpSdk
import report.AdsPlugin
import report.NeloReportOptions

class GfpInitializer : AdsPlugin {

    override fun create(
        context: Context,
        userId: String,
        eventHub: ResultListener,
        initializerListener: AdsPlugin.InitializerListener,
    ) {
        // Logging is silenced in release builds and set to debug otherwise, before configure runs.
        NasLogger.setLevel(if (SdkConstants.BuildConfig.RELEASE) NasLogger.LogLevel.NONE else NasLogger.LogLevel.DEBUG)
        InternalGfpSdk.configure(context, userId, eventHub, initializerListener)
    }

    override fun getNeloReportOptions(): NeloReportOptions? {
        return InternalGfpSdk.getPelnoFenConfig()
    }

    override fun getUserAgentFactory(): UserAgentFactory {
        return InternalGfpSdk.userProperties.userAgentFactory
    }
}
