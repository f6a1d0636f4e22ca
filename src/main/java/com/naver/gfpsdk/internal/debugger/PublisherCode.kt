/*
 * Holds the publisher code and an optional service code for the debugger, and exposes them both as
 * JSON and as readable text. createDefault fills both codes from ManifestMetadata.
 */
package com.naver.gfpsdk.internal.debugger

import ads.inspector.JsonObjectSource
import org.json.JSONObject
import persistence.nac.ManifestMetadata

internal data class PublisherCode(
    val publisherCode: String,
    val serviceCode: String?
) : JsonObjectSource {
    override fun asJsonObject(): JSONObject = JSONObject().apply {
        put(Keys.KEY_PUBLISHER, publisherCode)
        // org.json drops a key whose value is null, so a null service code leaves "service" out of
        // the object.
        put(Keys.KEY_SERVICE, serviceCode)
    }

    /**
     * The service line is left out when the code is null or empty, and trim removes the trailing
     * newline.
     */
    override fun toString(): String = buildString {
        append("Publisher Code: ").append(publisherCode).append('\n')
        serviceCode
            ?.takeIf { it.isNotEmpty() }
            ?.let { code ->
                append("Service Code: ").append(code).append('\n')
            }
    }.trim()

    private object Keys {
        const val KEY_PUBLISHER = "publisher"
        const val KEY_SERVICE = "service"
    }

    companion object {
        fun createDefault(): PublisherCode {
            return PublisherCode(
                ManifestMetadata.publisherCd.value,
                ManifestMetadata.serviceCd.value
            )
        }
    }
}
