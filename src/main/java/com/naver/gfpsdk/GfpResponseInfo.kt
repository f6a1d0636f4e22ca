/*
 * Records the timing and outcome of one ad request and renders it as JSON. The create method
 * copies the request id and the start and response times from a collector. It turns each adapter
 * entry into an AdapterResponse and takes the loaded-ad details from the last entry that has a
 * load end time. The latency getters subtract pairs of nullable timestamps and yield 0 when either
 * one is missing. toJson writes these latencies and names, with the nested adapter and error
 * arrays, and toString pretty-prints that JSON or returns a fixed message on JSONException.
 */
package com.naver.gfpsdk

import androidx.annotation.VisibleForTesting
import java.util.Collections
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The constructor is private, so instances come only from create, which fills the fields through
 * their private setters.
 */
class GfpResponseInfo private constructor() {

    @VisibleForTesting
    var requestId: String? = null
        private set
    @VisibleForTesting
    var startTime: Long? = null
        private set
    @VisibleForTesting
    var adResponseTime: Long? = null
        private set
    @VisibleForTesting
    var adapterLoadStart: Long? = null
        private set
    @VisibleForTesting
    var loadEndTime: Long? = null
        private set
    @VisibleForTesting
    var loadedAdapterName: String? = null
        private set
    @VisibleForTesting
    var loadedCreativeId: String? = null
        private set
    @VisibleForTesting
    var mutableAdapterResponses: List<AdapterResponse> = emptyList()
        private set

    @VisibleForTesting
    var mutableErrors: List<GfpError> = emptyList()
        private set

    val requestIdAlias: String?
        get() = requestId

    val loadedCreativeIdAlias: String?
        get() = loadedCreativeId

    val loadedAdapterNameAlias: String?
        get() = loadedAdapterName


    /**
     * Each read wraps the stored list in a read-only view, so callers cannot change it through
     * this property.
     */
    val adapterResponses: List<AdapterResponse>
        get() = Collections.unmodifiableList(mutableAdapterResponses)

    val errors: List<GfpError>
        get() = Collections.unmodifiableList(mutableErrors)

    /**
     * For example, startTime 1000 and loadEndTime 1450 give 450. If no adapter finished loading,
     * loadEndTime stays null and the result is 0.
     */
    val totalLoadLatency: Long
        get() {
            val startValue = startTime
            val endValue = loadEndTime
            return if (startValue != null && endValue != null) {
                endValue - startValue
            } else {
                0
            }
        }

    /**
     * adResponseTime is set from the collector's end time, so this spans from the request start to
     * the ad response.
     */
    val adCallLatency: Long
        get() {
            val startValue = startTime
            val endValue = adResponseTime
            return if (startValue != null && endValue != null) {
                endValue - startValue
            } else {
                0
            }
        }

    /**
     * Both timestamps come from the same entry, the last one that finished loading.
     */
    val adapterLoadLatency: Long
        get() {
            val startValue = adapterLoadStart
            val endValue = loadEndTime
            return if (startValue != null && endValue != null) {
                endValue - startValue
            } else {
                0
            }
        }

    fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        // Missing values are written as the string "null" rather than JSON null, so every key is
        // always present.
        jsonObject.put("requestId", requestId ?: "null")
        jsonObject.put("adCallLatency", adCallLatency)
        jsonObject.put("totalLoadLatency", totalLoadLatency)
        jsonObject.put("adapterLoadLatency", adapterLoadLatency)
        jsonObject.put("loadedAdapterName", loadedAdapterName ?: "null")
        jsonObject.put("loadedCreativeId", loadedCreativeId ?: "null")

        val adapterResponsesArray = JSONArray()
        // The backing lists are walked directly, so the JSON arrays keep the entry order given to
        // create.
        for (adapterResponse in mutableAdapterResponses) {
            adapterResponsesArray.put(adapterResponse.toJson())
        }
        jsonObject.put("adapterResponses", adapterResponsesArray)

        val errorsArray = JSONArray()
        for (error in mutableErrors) {
            errorsArray.put(error.toJson())
        }
        jsonObject.put("errors", errorsArray)

        return jsonObject
    }

    override fun toString(): String {
        return try {
            // Indents the pretty-printed JSON by two spaces.
            toJson().toString(2)
        } catch (e: JSONException) {
            ERROR_MESSAGE
        }
    }

    data class AdapterResponse(
        val adapterName: String?,
        val loadStartTime: Long?,
        val loadEndTime: Long?,
        val errorTime: Long?,
        val error: GfpError?
    ) {

        val adapterNameValue: String?
            get() = adapterName

        val errorValue: GfpError?
            get() = error

        /**
         * For example, loadStartTime 200 and loadEndTime 260 give 60. If either is null the result
         * is 0.
         */
        val loadLatency: Long
            get() {
                val startValue = loadStartTime
                val endValue = loadEndTime
                return if (startValue != null && endValue != null) {
                    endValue - startValue
                } else {
                    0
                }
            }

        /**
         * Measured from the same loadStartTime, this is 0 for an adapter whose errorTime is null.
         */
        val loadErrorLatency: Long
            get() {
                val startValue = loadStartTime
                val endValue = errorTime
                return if (startValue != null && endValue != null) {
                    endValue - startValue
                } else {
                    0
                }
            }

        fun toJson(): JSONObject {
            val jsonObject = JSONObject()
            jsonObject.put("adapterName", adapterName ?: "null")
            jsonObject.put("loadLatency", loadLatency)
            jsonObject.put("loadErrorLatency", loadErrorLatency)
            // A present error is nested as its own JSON object; an absent one becomes the string
            // "null".
            jsonObject.put("error", error?.toJson() ?: "null")
            return jsonObject
        }

        override fun toString(): String {
            return try {
                toJson().toString(2)
            } catch (e: JSONException) {
                ERROR_MESSAGE
            }
        }
    }

    companion object {
        private const val TAG = "GfpResponseInfo"
        private const val ERROR_MESSAGE = "Error forming toString output."

        @JvmStatic
        fun create(
            collector: ResponseInfoCollector,
            entries: List<ResponseInfoCollector.AdapterEntry>,
            errors: List<GfpError>
        ): GfpResponseInfo {
            val info = GfpResponseInfo()
            info.requestId = collector.requestId
            info.startTime = collector.startTimeMillis
            info.adResponseTime = collector.endTimeMillis
            // The error list is stored as passed, with no copy made here.
            info.mutableErrors = errors
            // Builds one AdapterResponse per entry, in entry order, whether that entry loaded or
            // failed.
            info.mutableAdapterResponses = entries.map {
                AdapterResponse(
                    adapterName = it.adapterName,
                    loadStartTime = it.loadStartTimeMillis,
                    loadEndTime = it.loadEndTimeMillis,
                    errorTime = it.loadErrorTimeMillis,
                    error = it.error,
                )
            }
            // The last adapter that finished loading provides the loaded ad details.
            entries.lastOrNull { entry -> entry.loadEndTimeMillis != null }?.let { adapterEntry ->
                info.loadedCreativeId = adapterEntry.creativeId
                // If no entry has a load end time, these four fields stay null. Both load
                // latencies then report 0 and the names serialize as "null". For example, with
                // entries A (end 500) and B (no end), A is chosen.
                info.adapterLoadStart = adapterEntry.loadStartTimeMillis
                info.loadedAdapterName = adapterEntry.adapterName
                info.loadEndTime = adapterEntry.loadEndTimeMillis
            }
            return info
        }
    }
}
