/*
 * Exposes the public SDK surface as a Java-friendly singleton whose methods all forward to
 * InternalGfpSdk, which holds the actual state. initialize starts setup and reports through the
 * optional InitListener, and isInitialized can be polled afterwards. WebView-related calls first
 * assert that they run on the UI thread. Property getters and setters read and write the
 * configuration shared through InternalGfpSdk.
 */
package com.naver.gfpsdk

import app.ads.core.Assertions
import android.content.Context
import android.view.View
import android.webkit.WebView
import androidx.annotation.UiThread
import com.naver.gfpsdk.internal.InternalGfpSdk
import config.PrivacyConfig
import config.NativeSdkProperties

object GfpSdk {

    @JvmStatic
    fun getSdkProperties(): NativeSdkProperties = InternalGfpSdk.sdkProperties

    @JvmStatic
    fun getUserProperties(): PrivacyConfig = InternalGfpSdk.userProperties

    /**
     * Entry-point for the Ad-SDK.
     *
     * @param context Context
     */
    @JvmStatic
    @JvmOverloads
    fun initialize(context: Context, listener: InitListener? = null) {
        InternalGfpSdk.initialize(context, listener)
    }

    /**
     * SDK 초기화 완료 시점을 판별합니다.
     * @return 초기화 완료 시 ‘true’, 초기화 진행 중 또는 실패 시 ‘false’를 반환합니다.
     */
    @JvmStatic
    fun isInitialized(): Boolean {
        return InternalGfpSdk.checkInitSucceeded()
    }

    @UiThread
    @JvmStatic
    fun checkWebView(webView: WebView, resultCallback: (Boolean) -> Unit) {
        // The UI-thread check runs before delegating. The outcome arrives through resultCallback
        // rather than as a return value.
        Assertions.checkUiThread("WebView checking must be run on UI Thread.")
        InternalGfpSdk.isWebViewReady(webView, resultCallback)
    }

    @UiThread
    @JvmStatic
    fun registerView(webView: View) {
        Assertions.checkUiThread("WebView must be registered on UI Thread.")
        InternalGfpSdk.releaseWebView(webView)
    }

    /**
     * 전달된 WebView를 SDK에 등록합니다. <br>
     * @param [webView] : 추가할 WebView
     */
    @UiThread
    @JvmStatic
    fun registerWebView(webView: WebView) {
        Assertions.checkUiThread("WebView must be registered on UI Thread.")
        InternalGfpSdk.releaseWebView(webView)
    }

    @JvmStatic
    fun startSdkInternal() {
        InternalGfpSdk.resetSdkProperties()
    }

    @JvmStatic
    fun stopSdkInternal() {
        InternalGfpSdk.resetUserProperties()
    }

    @JvmStatic
    fun setSdkProperties(sdkProperties: NativeSdkProperties) {
        // Replaces the properties by direct assignment, whereas user properties go through
        // updateUserProperties below.
        InternalGfpSdk.sdkProperties = sdkProperties
    }

    @JvmStatic
    fun setUserProperties(userProperties: PrivacyConfig) {
        InternalGfpSdk.updateUserProperties(userProperties)
    }

    /**
     * Declared as a fun interface so callers can pass a lambda for the init result.
     */
    fun interface InitListener {
        fun onInitResult(result: InitResult)
    }

    interface InitResult {
        val isSuccess: Boolean
        val message: String
    }
}
