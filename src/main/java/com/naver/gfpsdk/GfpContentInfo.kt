package com.naver.gfpsdk

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 콘텐츠 정보 데이터입니다.
 *
 * 콘텐츠의 유형, 세부 유형 그리고 ID를 나타냅니다.
 *
 * @property sourceType 콘텐츠 유형입니다.
 * @property sourceSubType 콘텐츠 세부 유형입니다.
 * @property sourceId 콘텐츠의 ID 입니다.
 */
@Parcelize
data class GfpContentInfo constructor(
    val sourceType: String,
    val sourceSubType: String,
    val sourceId: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * [GfpContentInfo]를 String으로 변환합니다.
     * 값은 URL 인코딩이 되며, 각 키-값 쌍은 쉼표로 구분됩니다.
     */
    fun toQueryString(): String {
        // Keys are written raw and values are encoded, so a comma or colon inside a value cannot
        // split a pair. For example, sourceType "a,b" becomes st:a%2Cb.
        return buildString {
            append(SOURCE_TYPE_KEY)
            append(":")
            append(Uri.encode(sourceType))
            append(",")
            append(SOURCE_SUB_TYPE_KEY)
            append(":")
            append(Uri.encode(sourceSubType))
            append(",")
            append(SOURCE_ID_KEY)
            append(":")
            append(Uri.encode(sourceId))
        }
    }

    /**
     * Unlike toQueryString, these values are left unencoded.
     */
    internal fun toMap(): Map<String, String> = mapOf(
        SOURCE_TYPE_KEY to sourceType,
        SOURCE_SUB_TYPE_KEY to sourceSubType,
        SOURCE_ID_KEY to sourceId,
    )

    companion object {

        // These keys are shared by toQueryString and toMap, so renaming one changes both outputs.
        internal const val SOURCE_TYPE_KEY = "st"
        internal const val SOURCE_SUB_TYPE_KEY = "sst"
        internal const val SOURCE_ID_KEY = "si"

    }
}
