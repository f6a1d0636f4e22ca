/*
 * Case-insensitive collection of HTTP headers backed by a mutable map, which the parcel, iterator,
 * map and JSON views all read. Each lookup, write and removal lower-cases the name with the root
 * locale, while each HttpHeader keeps the spelling it was given. Writes return the same instance
 * so calls can be chained, and they replace an existing header rather than merge with it. The
 * primary constructor takes the map as given, without normalizing its keys.
 */
package com.naver.ads.network.raw

import android.os.Parcelable
import ads.inspector.JsonObjectSource
import ads.inspector.MapSource
import kotlinx.parcelize.Parcelize
import org.json.JSONObject
import java.util.LinkedHashMap
import java.util.Locale

// Headers are stored by lower-cased name, keeping the original name inside each HttpHeader.
@Parcelize
class HttpHeaders(
    val headers: MutableMap<String, HttpHeader>,
) : Parcelable, Iterable<HttpHeader>, MapSource<String>, JsonObjectSource {

    constructor() : this(LinkedHashMap<String, HttpHeader>())

    /**
     * associateBy keeps the last header per lower-cased name, so [Accept=a, accept=b] stores only
     * accept=b.
     */
    constructor(headers: Iterable<HttpHeader>) : this(LinkedHashMap(headers.associateBy { it.name.lowercase(Locale.ROOT) }))

    val headerMap: MutableMap<String, HttpHeader>
        get() = headers

    fun copy(
        headers: MutableMap<String, HttpHeader> = this.headers
    ): HttpHeaders {
        // The default passes this instance's own map, so both objects then share and mutate the
        // same entries.
        return HttpHeaders(headers)
    }

    override fun iterator(): Iterator<HttpHeader> {
        return headers.values.iterator()
    }

    operator fun get(name: String): HttpHeader? {
        return headers[normalizeName(name)]
    }

    operator fun set(name: String, value: String?): HttpHeaders {
        // Replaces any header under the same lower-cased name instead of appending to it, and a
        // null value is stored rather than removing the header.
        headers[normalizeName(name)] = HttpHeader(name, value)
        return this
    }

    fun add(pair: Pair<String, String>): HttpHeaders {
        val (name, value) = pair
        headers[normalizeName(name)] = HttpHeader(name, value)
        return this
    }

    fun remove(name: String): HttpHeader? {
        return headers.remove(normalizeName(name))
    }

    fun size(): Int {
        return headers.size
    }

    fun getValue(name: String): String? {
        return get(name)?.value
    }

    /**
     * Null when the header is absent or its value is null; "a,b" gives ["a", "b"].
     */
    fun getValues(name: String): List<String>? {
        return get(name)?.splitValues()
    }

    private fun normalizeName(name: String): String {
        return name.lowercase(Locale.ROOT)
    }

    override fun toString(): String {
        // Null values print as text, for example "Accept=null".
        return headers.values.joinToString(", ") { header -> "${header.name}=${header.value}" }
    }

    override fun asMap(): Map<String, String> {
        // HttpHeader's data-class destructuring keeps the original spelling as key and drops
        // headers whose value is null.
        return mapNotNull { (name, value) ->
            value?.let { name to it }
        }.toMap()
    }

    override fun asJsonObject(): JSONObject {
        // Keys are lower-cased again here, unlike asMap, and any exception yields an empty object
        // instead of a partly filled one.
        return try {
            JSONObject().apply {
                asMap().forEach { (key, value) ->
                    put(normalizeName(key), value)
                }
            }
        } catch (t: Throwable) {
            // safe ignore
            JSONObject()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HttpHeaders) return false
        // HttpHeader equality includes the original name, so Accept=x and accept=x under one key
        // are not equal.
        if (headers != other.headers) return false
        return true
    }

    override fun hashCode(): Int {
        return headers.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Lookups accept these spellings in any case because every accessor lower-cases the name.
     */
    companion object {
        const val CACHE_CONTROL = "Cache-Control"
        const val CONTENT_LENGTH = "Content-Length"
        const val CONTENT_TYPE = "Content-Type"
        const val CONTENT_ENCODING = "Content-Encoding"
        const val ACCEPT = "Accept"
        const val ACCEPT_CHARSET = "Accept-Charset"
        const val ACCEPT_ENCODING = "Accept-Encoding"
        const val ACCEPT_LANGUAGE = "Accept-Language"
        const val ACCESS_CONTROL_REQUEST_HEADERS = "Access-Control-Request-Headers"
        const val ACCESS_CONTROL_REQUEST_METHOD = "Access-Control-Request-Method"
        const val AUTHORIZATION = "Authorization"
        const val CONNECTION = "Connection"
        const val COOKIE = "Cookie"
        const val USER_AGENT = "User-Agent"

        /**
         * Names that servers send in responses, per the HTTP and CORS standards.
         */
        const val ACCEPT_RANGES = "Accept-Ranges"
        const val ACCESS_CONTROL_ALLOW_HEADERS = "Access-Control-Allow-Headers"
        const val ACCESS_CONTROL_ALLOW_METHODS = "Access-Control-Allow-Methods"
        const val ACCESS_CONTROL_ALLOW_ORIGIN = "Access-Control-Allow-Origin"
    }
}
