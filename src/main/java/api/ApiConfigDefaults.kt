package api

import javax.inject.Inject

/**
 * The hosts of the release phase. Each can be pointed elsewhere by a system property
 * (`dict.api.server`, `dict.cdn.server`, `dict.speech.server`), e.g. at a local server in tests.
 */
class ApiConfigDefaults @Inject constructor() : ApiConfig {
    override val baseUrl: String
        get() = System.getProperty("dict.api.server", "https://dict.portal.example/")

    override val gallaNo: String
        get() = System.getProperty("dict.cdn.server", "https://ssl.cdn.example/dicimg/")

    override fun getSpeechBaseUrl(): String =
        System.getProperty("dict.speech.server", "https://speech.portal.example/")
}
