/*
 * Holds process-wide environment state: the phase, the market, asset and popup URLs, and an
 * initialized flag. Other classes read this state, such as LaunchIntentUriProcessor checking for
 * the dev phase. The setters for phase and market ignore blank input, so neither value can become
 * blank by assignment.
 */
package app.dictionary

/**
 * 앱 실행 환경(phase, market) 값과 환경별 URL 값.
 */
object AppEnvironment {
    var phase: String = REAL_PHASE
        set(value) {
            if(value.isNotBlank()) {
                field = value
            }
        }

    var market: String = "googleplay"
        set(value) {
            if(value.isNotBlank()) {
                field = value
            }
        }

    var assetBaseUrl: String = "https://ssl.cdn.example/dicimg/alldictinfo/real/"

    var popupMessageUrl: String = "https://dict.portal.example/app/dict/static-assets/dicapp_popup_message.json"

    var initialized: Boolean = false

    // Callers read these in getter and is- form as well.
    val isInitialized: Boolean
        @JvmName("isInitializedValue") get() = initialized

    @JvmName("initializedNow")
    fun isInitialized(): Boolean = initialized

    @JvmName("currentPhase")
    fun getPhase(): String = phase

    @JvmName("currentAssetBaseUrl")
    fun getAssetBaseUrl(): String = assetBaseUrl

    const val REAL_PHASE = "real"
    const val STG_PHASE = "stg"
    const val DEV_PHASE = "dev"
    const val SMOBILE_PHASE = "smobile"
}
