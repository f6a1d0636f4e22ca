package com.nhn.android.naverdic.baselibrary.util

/**
 * Holds the user agent the dictionary web view built, so native requests (RequestUtil, RemoteConfig,
 * BaseUtil's NDS log) send the same one. Empty until a web view has been set up.
 */
object UserAgentHolder {
    @Volatile
    private var value: String = ""

    @JvmStatic
    fun getValue(): String = value

    @JvmStatic
    fun setValue(newValue: String?) {
        value = newValue ?: ""
    }
}
