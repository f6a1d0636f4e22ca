/*
 * Shared constants and adjustable defaults for the dictionary app. fileName and homeUrl are vars,
 * so they can be reassigned at runtime, while the const values are fixed.
 */
package app.dictionary

/**
 * 앱 전역에서 쓰는 상수와 URL 값.
 */
object AppConstants {
    var fileName: String = "androidapp.dic"
    /**
     * LaunchIntentUriProcessor.openCommonDict falls back to this URL when a link has no dictUrl or
     * it does not decode.
     */
    var homeUrl: String = "https://dict.portal.example/?ref=nvdicapp"

    const val XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID"
    const val HTTP_OK = 200
    const val WORDBOOK_URL = "learn.dict.portal.example/wordbook/"
    const val MY_DICT_URL = "open-pro.dict.portal.example/_ivo/mydict"
    const val PUSH_SETTING_PATH = "dict/setting/push.dict"
    const val WELCOME_PAGE_EXTRA = "isStartedByWelcomePage"
    /**
     * Like WORDBOOK_URL and MY_DICT_URL, these entries carry no scheme.
     */
    val searchUrls: List<String> = listOf("en.dict.portal.example/#/search", "en.dict.portal.example/#/entry/enko")

    const val SHARED_PREFS_NAME = "naverdicapp"
    const val APP_NAME = "naverdicapp"
    const val APP_SCHEME = "naverdicapp"
}
