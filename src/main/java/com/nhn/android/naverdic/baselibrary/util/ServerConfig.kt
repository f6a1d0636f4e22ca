package com.nhn.android.naverdic.baselibrary.util

/**
 * Base URLs of the dictionary's API and channel gateways and the deploy phase, read from
 * [BaseEnvConfig]. The system property "dict.server" (for example http://127.0.0.1:8080) points
 * both at one local server.
 */
object ServerConfig {
    private const val SERVER_PROPERTY = "dict.server"

    val apisBaseUrl: String
        get() = System.getProperty(SERVER_PROPERTY) ?: BaseEnvConfig.getInstance().openApiGwDomainUrl

    val gatewayBaseUrl: String
        get() = System.getProperty(SERVER_PROPERTY) ?: BaseEnvConfig.getInstance().dictChannelGWDomainUrl

    @JvmName("apisBaseUrl")
    fun getApisBaseUrl(): String = apisBaseUrl

    @JvmName("gatewayBaseUrl")
    fun getGatewayBaseUrl(): String = gatewayBaseUrl

    fun getServerPhase(): String = BaseEnvConfig.getInstance().phase

    fun isDebugEnabled(): Boolean = BaseEnvConfig.getInstance().isDebug
}
