/*
 * Holds the settings for one ad request, assembled through the nested Builder and then read by the
 * ad-call code. Builder setters store values and drop blank or null keys and values for the map
 * and keyword collections. build() hands the builder to the private constructor, whose fields take
 * the builder's values and collection references. The built object turns its values into encoded
 * strings: comma-joined key:value lists, pipe-joined block lists, encoded page URLs and a filtered
 * map. Query building goes through AdCallRequest2, synchronously for the default URI or in a
 * background task for the signal URI, and buildUpon() copies the settings back into a fresh
 * Builder.
 */
package com.naver.gfpsdk

import android.content.Context
import android.net.Uri
import com.naver.ads.NasLogger
import com.naver.gfpsdk.internal.services.adcall.AdCallRequest2
import deferred.tasks.DeferredTasks
import java.io.Serializable

/**
 * 광고 요청 시 사용되는 설정 값들을 가지는 클래스입니다.
 */
class AdParam private constructor(val builder: Builder) : Serializable {

    companion object {

        private val TAG = AdParam::class.java.simpleName
        const val EMPTY = ""

        // toMap()에서 값이 비어 있어도 항상 포함되는 키 목록
        val validKeys = setOf(
            "adUnitId",
            "customParam",
            "currentPageUrl",
            "refererPageUrl",
            "keywords",
            "rewardCustomParam",
            "userToken"
        )

        /**
         * Decides whether toMap() keeps a key outside validKeys. Collections, maps and character
         * sequences count only when non-empty, and anything else only when non-null, so an empty
         * keyword set or a null vsi is dropped.
         */
        private fun Any?.isPresent(): Boolean {
            return when (this) {
                is Collection<*> -> isNotEmpty()
                is Map<*, *> -> isNotEmpty()
                is CharSequence -> isNotEmpty()
                else -> this != null
            }
        }

        /**
         * Builds a comma-separated list of Uri-encoded key:value pairs, skipping blank keys and
         * blank values, in the map's iteration order. Example: {"a b" to "1", "k" to "v"} gives
         * "a%20b:1,k:v", and an empty map gives an empty string.
         */
        fun toQueryString(customParam: Map<String, String>): String {
            val validTargets = customParam.filterNot { (key, value) -> key.isBlank() || value.isNullOrBlank() }
                .asSequence()
                .map {
                    Uri.encode(it.key) + ":" + Uri.encode(it.value)
                }
                .toList()

            val buffer = StringBuffer()

            // 적용할 타겟팅이 여러개인 경우 쉼표로 구분합니다.
            validTargets.forEach { buffer.append(it).append(",") }

            // Every appended pair ends with a comma, so a non-empty buffer always ends with one,
            // which is removed here; an empty buffer is returned as is.
            return when {
                buffer.length > 1 -> buffer.deleteCharAt(buffer.length - 1).toString()
                else -> buffer.toString()
            }
        }
    }

    /**
     * Receives the result of fetchAdCallQuery(): either the encoded query of the signal URI or a
     * failure message.
     */
    interface Callback {
        fun onFailure(message: String)
        fun onSuccess(query: String)
    }

    /**
     * 광고 요청 파라미터 세팅을 위한 빌더 클래스입니다.
     */
    class Builder : Serializable {
        /**
         * Linked collections keep insertion order, which is the order the pairs later appear in
         * the comma-joined strings; a repeated key replaces the value but keeps its first
         * position.
         */
        internal val customParam: MutableMap<String, String> = linkedMapOf()
        internal val keywords: MutableSet<String> = linkedSetOf()
        internal val rewardCustomParam: MutableMap<String, String> = linkedMapOf()
        internal val prebidParam: MutableMap<String, String> = linkedMapOf()

        /**
         * Scalar settings stay null until their setter runs, and the setters store values
         * unchecked, so an empty string is kept as is.
         */
        internal var adUnitId: String? = null
        internal var apsAdParam: AdTargetingParams? = null
        internal var contentInfo: GfpContentInfo? = null
        internal var currentPageUrl: String? = null
        internal var refererPageUrl: String? = null
        internal var userToken: String? = null
        internal var vcl: Long? = null
        internal var vri: String? = null
        internal var vrr: Int? = null
        internal var vsd: Long? = null
        internal var vsi: String? = null

        /**
         * 커스텀 매체사 타겟팅 파라미터를 설정합니다.
         *
         * @param key       매체사 지정 key 값
         * @param value     key에 해당하는 value 값
         */
        fun addCustomParam(key: String, value: String): Builder {
            // Pairs with a blank key or value are silently ignored, so a caller cannot use an
            // empty value to remove an existing key.
            if (key.isNotBlank() && value.isNotBlank()) {
                customParam[key] = value
            }

            return this
        }

        fun addKeyword(keyword: String): Builder {
            if (keyword.isNotBlank()) {
                keywords.add(keyword)
            }

            return this
        }

        fun addRewardCustomParam(key: String, value: String): Builder {
            if (key.isNotBlank() && value.isNotBlank()) {
                rewardCustomParam[key] = value
            }

            return this
        }

        fun addPrebidParam(key: String, value: String): Builder {
            if (key.isNotBlank() && value.isNotBlank()) {
                prebidParam[key] = value
            }

            return this
        }

        /**
         * Merges into the existing prebid map rather than replacing it. Null keys or values are
         * skipped before addPrebidParam() applies its blank check; setCustomParam and
         * setRewardCustomParam work the same way.
         */
        fun setPrebidParam(prebidParam: Map<out String?, String?>): Builder {
            prebidParam.forEach { (key, value) ->
                if (key != null && value != null) {
                    addPrebidParam(key, value)
                }
            }

            return this
        }

        /**
         * 광고 요청 시 사용할 ADUnitId를 설정합니다.
         *
         * @param adUnitId 광고 ID
         * @return [Builder]
         */
        fun setAdUnitId(adUnitId: String) = apply {
            this.adUnitId = adUnitId
        }

        /**
         * 광고 요청 시 사용할 현재 페이지 URL을 설정합니다.
         *
         * @param currentPageUrl 현재 페이지 URL ex. `https://developer.android.com/docs/get-started`
         * @return [Builder]
         */
        fun setCurrentPageUrl(currentPageUrl: String) = apply {
            this.currentPageUrl = currentPageUrl
        }

        /**
         * 광고를 요청하는 페이지의 이전 페이지 URL을 설정합니다.
         *
         * @param refererPage 이전 페이지 URL ex. `https://developer.android.com`
         * @return [Builder]
         */
        fun setRefererPageUrl(refererPage: String) = apply {
            this.refererPageUrl = refererPage
        }

        /**
         * 커스텀 매체사 타겟팅 파라미터를 대량으로 설정합니다.
         *
         * @param customParam 매체사 지정 key-value 맵
         * @return [Builder]
         */
        fun setCustomParam(customParam: Map<out String?, String?>) = apply {
            customParam.forEach { (key, value) ->
                if (key != null && value != null) {
                    addCustomParam(key, value)
                }
            }
        }

        fun setKeywords(keywords: Set<String?>) = apply {
            keywords.forEach {
                if (it != null) {
                    addKeyword(it)
                }
            }
        }

        fun setRewardCustomParam(rewardCustomParam: Map<out String?, String?>) = apply {
            rewardCustomParam.forEach { (key, value) ->
                if (key != null && value != null) {
                    addRewardCustomParam(key, value)
                }
            }
        }

        fun setVsi(vsi: String) = apply {
            this.vsi = vsi
        }

        fun setVri(vri: String) = apply {
            this.vri = vri
        }

        fun setVcl(vcl: Long) = apply {
            this.vcl = vcl
        }

        fun setVsd(vsd: Long) = apply {
            this.vsd = vsd
        }

        fun setVrr(vrr: Int) = apply {
            this.vrr = vrr
        }

        /**
         * 광고 요청시 사용할 콘텐츠 정보를 입력합니다.
         *
         * @param contentInfo 콘텐츠 정보
         * @return [Builder]
         */
        fun setContentInfo(contentInfo: GfpContentInfo) = apply {
            this.contentInfo = contentInfo
        }

        /**
         * APS 광고 타겟팅 파라미터를 설정합니다.
         *
         * @param gfpApsAdParam 광고 타겟팅 파라미터 정보
         */
        fun setApsParam(gfpApsAdParam: AdTargetingParams) = apply {
            this.apsAdParam = gfpApsAdParam
        }

        /**
         * [AdParam] 인스턴스를 필드값을 통해 생성합니다.
         *
         * @return [AdParam]
         */
        fun build(): AdParam {
            // The new AdParam reads this builder's fields in its constructor. Its customParam,
            // keywords, prebidParam and rewardCustomParam refer to this builder's collections, so
            // entries added to the builder afterwards also appear in the built object.
            return AdParam(this)
        }

        fun setUserToken(userToken: String) = apply {
            this.userToken = userToken
        }
    }

    /**
     * 광고 ID를 반환합니다.
     */
    val adUnitId: String? = builder.adUnitId

    /**
     * 커스텀 매체사 타겟팅 파라미터를 반환합니다.
     *
     * @return custom_param 맵
     */
    val customParam: Map<String, String> = builder.customParam

    /**
     * 광고를 요청하는 현재 페이지 URL입니다.
     */
    private val currentPageUrl = builder.currentPageUrl

    /**
     * 광고를 요청하는 페이지의 이전 페이지 URL입니다.
     */
    private val refererPageUrl = builder.refererPageUrl

    val keywords: Set<String> = builder.keywords

    val prebidParam: Map<String, String> = builder.prebidParam

    /**
     * Starts empty, and this class adds no entries to it; blockExtension joins it, and buildUpon()
     * does not carry it over.
     */
    val adDuplicationKeys: Set<String> = mutableSetOf()

    val advertiserDomains: Set<String> = mutableSetOf()

    /**
     * 광고 요청시 사용할 콘텐츠 정보입니다.
     */
    val contentInfo: GfpContentInfo? = builder.contentInfo

    val vsi: String? = builder.vsi
    val vri: String? = builder.vri
    val vcl: Long? = builder.vcl
    val vsd: Long? = builder.vsd
    val vrr: Int? = builder.vrr

    /**
     * Declared as a var so the deprecated setApsParam() can replace it after build;
     * getApsParameter() and buildUpon() read the current value.
     */
    private var apsParam: AdTargetingParams? = builder.apsAdParam

    /**
     * APS AdParam을 반환합니다
     */
    fun getApsParam() = apsParam

    internal val rewardCustomParam: Map<String, String> = builder.rewardCustomParam

    val userToken: String? = builder.userToken

    /**
     * Builds the default ad-call URI synchronously and returns its encoded query, or an empty
     * string when the URI has no query.
     */
    fun getAdCallQueryWithoutAsyncParams(): String {
        return AdCallRequest2.buildDefaultAdCallUri(this).encodedQuery ?: EMPTY
    }

    /**
     * Builds the signal URI inside DeferredTasks.asyncOnBackground and reports through callback
     * from within that block. Any exception is caught, logged and passed to onFailure, using a
     * default message when the exception has none.
     */
    fun fetchAdCallQuery(context: Context, callback: Callback) {
        DeferredTasks.asyncOnBackground {
            runCatching { AdCallRequest2.buildSignalUri(this, context) }
                .onFailure { exception ->
                    NasLogger.w(TAG, "Fail to get AdCallUri(${exception.message}).")
                    callback.onFailure(exception.message ?: "Fail to get AdCallUri")
                }
                .onSuccess {
                    // When the URI has no query, neither callback method is called.
                    it.encodedQuery?.run(callback::onSuccess)
                }
        }
    }

    internal val blockAdvertiser
        get(): String {
            return if (advertiserDomains.isEmpty()) {
                EMPTY
            } else {
                // The first element seeds the reduce, and later blank entries are skipped, so
                // {"a.com", "", "b.com"} gives "a.com|b.com"; an empty set gives EMPTY.
                advertiserDomains.reduce { accumulator, adDedupKey ->
                    if (adDedupKey.isBlank()) accumulator else "$accumulator|$adDedupKey"
                }
            }
        }

    /**
     * Same pipe join as blockAdvertiser, applied to adDuplicationKeys.
     */
    internal val blockExtension
        get(): String {
            return if (adDuplicationKeys.isEmpty()) {
                EMPTY
            } else {
                adDuplicationKeys.reduce { accumulator, adDedupKey ->
                    if (adDedupKey.isBlank()) accumulator else "$accumulator|$adDedupKey"
                }
            }
        }

    /**
     * Returns the Uri-encoded URL when isEncoded is true and the URL is set, otherwise the raw
     * URL; a null URL yields an empty string either way. Example: "a b" gives "a%20b" with true
     * and "a b" with false.
     */
    fun getCurrentPageUrl(isEncoded: Boolean): String = (currentPageUrl
        ?.takeIf { isEncoded }
        ?.let { _ -> getCurrentPageUrl() } ?: currentPageUrl)
        .orEmpty()

    /**
     * SDK에 설정해준 current page URL 값을 Uri encoding해 반환합니다.
     */
    fun getCurrentPageUrl() = currentPageUrl?.let(Uri::encode).orEmpty()

    /**
     * Makes the same choice between the encoded and the raw value as getCurrentPageUrl(isEncoded),
     * for the referer URL.
     */
    fun getRefererPageUrl(isEncoded: Boolean) = (refererPageUrl
        ?.takeIf { isEncoded }
        ?.let { _ -> getRefererPageUrl() } ?: refererPageUrl)
        .orEmpty()

    fun getRefererPageUrl() = refererPageUrl?.let(Uri::encode).orEmpty()

    /**
     * Encodes each pair as key:value and joins the pairs with commas. Blank pairs map to null so
     * the fold skips them, and the first kept pair replaces the empty start so no leading comma
     * appears. Example: {"k" to "v", "x" to "1"} gives "k:v,x:1".
     */
    val prebidParameter: String
        get() = prebidParam
            .map { (key, value) ->
                if (key.isBlank() || value.isBlank()) return@map null

                "${Uri.encode(key)}:${Uri.encode(value)}"
            }
            .fold(EMPTY) { accumulated, param ->
                when {
                    param != null && accumulated.isBlank() -> param
                    param != null -> "$accumulated,$param"
                    else -> accumulated
                }
            }

    /**
     * Returns an empty string when no APS parameters are set.
     */
    fun getApsParameter(): String {
        return apsParam?.getParameters() ?: ""
    }

    @Deprecated(
        message = "Use AdParam.Builder.setApsParam() instead.",
        replaceWith = ReplaceWith(expression = "builder.setApsParam(apsParam)")
    )
    /**
     * Changes the built instance in place, unlike the Builder setters; passing null clears the
     * value.
     */
    fun setApsParam(apsParam: AdTargetingParams?) {
        this.apsParam = apsParam
    }

    /**
     * Creates a Builder with its own collections holding this object's settings. Collections are
     * copied entry by entry through the bulk setters, which reapply the blank filters, and only
     * non-null scalars are set. adDuplicationKeys and advertiserDomains are not copied.
     */
    fun buildUpon(): Builder {
        return Builder()
            .setCustomParam(customParam)
            .setKeywords(keywords)
            .setPrebidParam(prebidParam)
            .setRewardCustomParam((rewardCustomParam))
            .also { newBuilder ->
                adUnitId?.run(newBuilder::setAdUnitId)
                contentInfo?.run(newBuilder::setContentInfo)
                currentPageUrl?.run(newBuilder::setCurrentPageUrl)
                refererPageUrl?.run(newBuilder::setRefererPageUrl)
                vsi?.run(newBuilder::setVsi)
                vri?.run(newBuilder::setVri)
                vcl?.run(newBuilder::setVcl)
                vsd?.run(newBuilder::setVsd)
                vrr?.run(newBuilder::setVrr)
                apsParam?.run(newBuilder::setApsParam)
                userToken?.run(newBuilder::setUserToken)
            }
    }

    /**
     * Reward parameters use the same encoded, comma-joined format as toQueryString().
     */
    internal fun getRewardCustomParamString(): String = toQueryString(rewardCustomParam)

    internal fun getSerializedContentInfo(): String = contentInfo?.toQueryString().orEmpty()

    /**
     * Keys listed in validKeys are always kept, even when null or empty. Any other key stays only
     * if isPresent() holds, so vsi is dropped when null and adDuplicationKeys when empty.
     */
    internal fun toMap() = mapOf(
        "adUnitId" to adUnitId,
        "customParam" to customParam,
        "currentPageUrl" to currentPageUrl,
        "refererPageUrl" to refererPageUrl,
        "keywords" to keywords,
        "prebidParam" to prebidParam,
        "adDuplicationKeys" to adDuplicationKeys,
        "advertiserDomains" to advertiserDomains,
        "apsParam" to apsParam,
        "contentInfo" to contentInfo?.toMap(),
        "vsi" to vsi,
        "vri" to vri,
        "vcl" to vcl,
        "vsd" to vsd,
        "vrr" to vrr,
        "rewardCustomParam" to rewardCustomParam,
        "userToken" to userToken,
    ).filter { it.key in validKeys || it.value.isPresent() }
}
