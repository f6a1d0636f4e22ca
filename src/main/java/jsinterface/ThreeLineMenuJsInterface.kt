/*
 * Exposes eight page-callable methods to a WebView's script, and each passes its arguments
 * unchanged to the listener method of the same name. The class keeps no state of its own, so the
 * listener alone decides what a call changes.
 */
package jsinterface

import android.webkit.JavascriptInterface

/**
 * The side menu's bridge for the page: each call the page makes is handed to the listener
 * (ThreeLineMenuViewModel), which stores it without echoing it back to the page.
 */
class ThreeLineMenuJsInterface(private val listener: ThreeLineMenuListener) {

    /**
     * The listener mirrors the bridge one for one, so a new page call needs a method here and an
     * annotated forwarder below.
     */
    interface ThreeLineMenuListener {
        fun onDictSettingChanged(dictId: String, setting: String)
        fun onLanguageSelected(type: Int, languages: String)
        fun onServicesRecentChanged(services: String)
        fun onSettingChanged(setting: String)
        fun onShouldShowGuideChanged(showGuide: Boolean)
        fun onOfflineModeChanged(enabled: Boolean)
        fun onServicesRecentUpdated(services: String)
        fun onLanguagesUpdated(nativeLanguages: String, learnLanguages: String)
    }

    /**
     * Only annotated methods can be reached from the page, and the WebView runs them off the main
     * thread, so a listener that touches views must switch threads itself.
     */
    @JavascriptInterface
    fun onDictSettingChanged(dictId: String, setting: String) = listener.onDictSettingChanged(dictId, setting)

    @JavascriptInterface
    fun onLanguageSelected(type: Int, languages: String) = listener.onLanguageSelected(type, languages)

    @JavascriptInterface
    fun onServicesRecentChanged(services: String) = listener.onServicesRecentChanged(services)

    @JavascriptInterface
    fun onSettingChanged(setting: String) = listener.onSettingChanged(setting)

    @JavascriptInterface
    fun onShouldShowGuideChanged(showGuide: Boolean) = listener.onShouldShowGuideChanged(showGuide)

    @JavascriptInterface
    fun onOfflineModeChanged(enabled: Boolean) = listener.onOfflineModeChanged(enabled)

    @JavascriptInterface
    fun onServicesRecentUpdated(services: String) = listener.onServicesRecentUpdated(services)

    @JavascriptInterface
    fun onLanguagesUpdated(nativeLanguages: String, learnLanguages: String) =
        listener.onLanguagesUpdated(nativeLanguages, learnLanguages)
}
