/*
 * Sends SDK events into the GLAD page as injected JavaScript calls: readiness with the SDK and OS
 * versions, host meta, exposure percentages and impressions. Exposure updates come in through the
 * inherited exposureChanged hook, and only the percentage is passed on. The impression calls fall
 * back to window.sdkInterface callbacks when the page's handler does not return true.
 */
package com.naver.gfpsdk.internal.mediation.nda.banner.glad

import android.graphics.Rect
import android.os.Build
import android.webkit.ValueCallback
import com.naver.gfpsdk.GfpSdk
import java.util.Locale
import app.ads.core.StringUtils.parseBoolean
import webview.ExposureJavascriptBridge

internal class GladMediatorBridge : ExposureJavascriptBridge() {
    override val prefix: String = "gladmediator"

    override fun exposureChanged(exposedPercentage: Double, exposureRect: Rect?) {
        notifyExposureChanged(exposedPercentage)
    }

    /**
     * Rounds to one decimal place, so 45.678 is sent as 45.7.
     */
    private fun notifyExposureChanged(exposedPercentage: Double) {
        // A fixed locale keeps the decimal point valid in the injected JavaScript
        val formattedExposedPercentage = String.format(Locale.US, "%.1f", exposedPercentage)
        injectJavascriptIfAttached("notifyExposureChanged({'exposedPercentage':$formattedExposedPercentage})")
    }

    internal fun notifySdkReady() {
        injectJavascriptIfAttached(
            "notifyReadyEvent({'version':'1.0','sdkVersion':'${GfpSdk.getSdkProperties().getSdkVersion()}','os':'Android','osVersion':'${Build.VERSION.RELEASE}'})"
        )
    }

    // 렌더링된 소재의 바이너리 데이터의 FluidWidth 기능 지원 여부에 따라서 처리를 추가 구성함.
    internal fun notifyIsFluidWidthForLegacy(callback: ValueCallback<String>) {
        injectJavascriptIfAttachedWithoutPrefix("javascript:window.sdkInterface.isFluidWidth()", callback)
    }

    /**
     * hostMeta is inserted as raw JavaScript, so it must already be a valid expression, such as an
     * object literal.
     */
    internal fun notifyHostMetaChanged(hostMeta: String) {
        injectJavascriptIfAttached("notifyHostMetaChanged($hostMeta)")
    }

    internal fun notifyRenderedImpression() {
        // If the returned value does not parse as true, the legacy renderedCallback on
        // window.sdkInterface is called instead.
        injectJavascriptIfAttached("notifyRenderedImpression()") {
            val result = it.parseBoolean()

            if (!result) {
                injectJavascriptIfAttachedWithoutPrefix("window.sdkInterface.renderedCallback()")
            }
        }
    }

    internal fun notifyViewableImpression() {
        injectJavascriptIfAttached("notifyViewableImpression()") {
            val result = it.parseBoolean()

            if (!result) {
                injectJavascriptIfAttachedWithoutPrefix("window.sdkInterface.viewableCallback()")
            }
        }
    }
}
