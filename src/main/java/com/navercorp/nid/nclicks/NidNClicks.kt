/*
 * Forwards click-event sends to a single INidNClicks set through init, and returns false while
 * none has been set. Every member is synchronized on this object, so init and all sends run one at
 * a time. Each send reports whatever the held instance returns.
 */
package com.navercorp.nid.nclicks

import androidx.annotation.Keep
import kotlin.jvm.JvmStatic
import kotlin.jvm.Synchronized

@Keep
object NidNClicks {
    /**
     * Null until init runs; a later init replaces it for every following send.
     */
    private var nClickInterface: INidNClicks? = null

    @Synchronized
    @JvmStatic
    fun init(nClickInterface: INidNClicks) {
        this.nClickInterface = nClickInterface
    }

    @Synchronized
    @JvmStatic
    fun send(serviceCode: String): Boolean =
        nClickInterface?.send(serviceCode) ?: false

    @Synchronized
    @JvmStatic
    fun sendWithParam(serviceCode: String, parameter: String): Boolean =
        nClickInterface?.sendWithParam(serviceCode, parameter) ?: false

    @Synchronized
    @JvmStatic
    fun sendWithParamAndUrl(serviceCode: String, parameter: String, url: String): Boolean =
        nClickInterface?.sendWithParamAndUrl(serviceCode, parameter, url) ?: false

    @Synchronized
    @JvmStatic
    fun sendWithTheme(serviceCode: String, themeId: String, themeType: String): Boolean =
        nClickInterface?.sendWithTheme(serviceCode, themeId, themeType) ?: false

    @Synchronized
    @JvmStatic
    fun send(serviceCode: String, tag: String): Boolean =
        nClickInterface?.send(serviceCode, tag) ?: false

    @Synchronized
    @JvmStatic
    fun send(serviceCode: String, value: Int): Boolean =
        nClickInterface?.send(serviceCode, value) ?: false
}
