package config

import app.ads.core.UserAgentFactory
import com.naver.gfpsdk.Gender

/** What the app tells the SDK about its user (GfpSdk.getUserProperties / setUserProperties). */
interface PrivacyConfig {
    val id: String?
    val gender: Gender?
    val age: Int?
    val targetUrl: String?
    val language: String?
    val cookies: MutableMap<String, String>
    val userAgentFactory: UserAgentFactory
    val customParameters: MutableMap<String, String>
    val childDirected: Boolean?
    val underAge: Boolean?
    val adUnitId: String?
    val pageUrl: String?
    val testMode: Boolean
    val personalizedAds: Boolean?

    /** The user's country (the debugger's params page shows it); none is set by the builder. */
    val country: String?

    /** The user's category type and network id (the ad call's uct and nid); none is set by the builder. */
    val userCategoryType: String? get() = null
    val networkId: String? get() = null

    /** Whether the advertising id is withheld (the debugger's privacy tab); the SDK has no such switch: the ad call always sends it. */
    val isAdidDisabled: Boolean get() = false

    fun newBuilder(): UserPropertiesBuilder

    fun clearCustomParameters()

    fun clearCookies()

    fun getCookieHeader(): String?
}
