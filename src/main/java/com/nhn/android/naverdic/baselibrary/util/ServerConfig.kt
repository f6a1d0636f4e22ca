package com.nhn.android.naverdic.baselibrary.util

import app.dictionary.AppEnvironment
import com.nhn.android.naverdic.BuildConfig

/**
 * Base URLs of the dictionary's API and gateway servers for the current phase. The system
 * property "dict.server" (for example http://127.0.0.1:8080) points both at one local server.
 */
object ServerConfig {
    private const val SERVER_PROPERTY = "dict.server"

    val apisBaseUrl: String
        get() = System.getProperty(SERVER_PROPERTY) ?: "https://${phasePrefix()}apis.dict.example"

    val gatewayBaseUrl: String
        get() = System.getProperty(SERVER_PROPERTY) ?: "https://${phasePrefix()}gateway.dict.example"

    @JvmName("apisBaseUrl")
    fun getApisBaseUrl(): String = apisBaseUrl

    @JvmName("gatewayBaseUrl")
    fun getGatewayBaseUrl(): String = gatewayBaseUrl

    fun getServerPhase(): String = AppEnvironment.phase

    /** Debug builds and every phase other than real. */
    fun isDebugEnabled(): Boolean = BuildConfig.DEBUG || AppEnvironment.phase != AppEnvironment.REAL_PHASE

    private fun phasePrefix(): String =
        if (AppEnvironment.phase == AppEnvironment.REAL_PHASE) "" else AppEnvironment.phase + "."
}
