/*
 * Builds a parcelable display record for a resolved icon and exposes the icon's own fields through
 * it. fromResolvedIcon keeps only icons whose API framework matches, takes the first static
 * resource of the wanted creative type, and reads a "code" and a "value" from its JSON content.
 * The parcel carries only the three constructor values; every @IgnoredOnParcel field is copied
 * again from resolvedIcon each time an instance is built, including when it is restored from a
 * parcel.
 */
package com.naver.ads.video.vast

import com.naver.ads.video.vast.raw.StaticResource
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class IconDisplayInfo(
    val resourceCode: String?,
    val resourceValue: String?,
    private val resolvedIcon: ResolvedIcon,
) : ResolvedIcon {
    /**
     * Each constant holds the exact text compared with the "code" read from the static resource
     * JSON.
     */
    enum class NdaMessageType(val code: String ) {
        NDA_PROVIDER("NDA.MESSAGE.PROVIDER_NOTICE"),
        NDA_AD_PROVIDER("NDA.MESSAGE.AD_PROVIDER_NOTICE"),
        NDA_ELECTION_AD("NDA.MESSAGE.ELECTION_AD"),
        NDA_EVENT_ALERT("NDA.MESSAGE.EVENT_ALERT"),
        NDA_KEYWORD_AD("NDA.MESSAGE.KEYWORD_AD");

        companion object {
            /**
             * The match is exact and case-sensitive, so a null or unknown code gives null.
             */
            fun fromCode(code: String?): NdaMessageType? {
                return entries.firstOrNull { it.code == code }
            }
        }
    }

    /**
     * Derived from resourceCode, so it is null whenever the JSON had no code or an unlisted one.
     */
    @IgnoredOnParcel
    val ndaMessage: NdaMessageType? = NdaMessageType.fromCode(resourceCode)

    // Values are copied from the resolved icon when this object is created.
    @IgnoredOnParcel
    override val program: String? = resolvedIcon.program

    @IgnoredOnParcel
    override val width: Int? = resolvedIcon.width

    @IgnoredOnParcel
    override val height: Int? = resolvedIcon.height

    @IgnoredOnParcel
    override val xPosition: String? = resolvedIcon.xPosition

    @IgnoredOnParcel
    override val yPosition: String? = resolvedIcon.yPosition

    /**
     * Duration and offset set the time window checked by isActiveAt.
     */
    @IgnoredOnParcel
    override val duration: Long = resolvedIcon.duration

    @IgnoredOnParcel
    override val offset: Long = resolvedIcon.offset

    @IgnoredOnParcel
    override val apiFramework: String? = resolvedIcon.apiFramework

    @IgnoredOnParcel
    override val clickThroughUrlTemplate: String? = resolvedIcon.clickThroughUrlTemplate

    @IgnoredOnParcel
    override val clickTrackingUrlTemplates: List<String> = resolvedIcon.clickTrackingUrlTemplates

    @IgnoredOnParcel
    override val customClickUrlTemplates: List<String> = resolvedIcon.customClickUrlTemplates

    @IgnoredOnParcel
    override val impressionUrlTemplates: List<String> = resolvedIcon.impressionUrlTemplates

    @IgnoredOnParcel
    override val staticResources: List<StaticResource> = resolvedIcon.staticResources

    @IgnoredOnParcel
    override val iFrameResources: List<String> = resolvedIcon.iFrameResources

    @IgnoredOnParcel
    override val htmlResources: List<String> = resolvedIcon.htmlResources

    /**
     * Both ends are inclusive: offset 1000 and duration 5000 give true for times 1000 through
     * 6000. A duration of zero or less, or a null resourceValue, always gives false.
     */
    fun isActiveAt(time: Long): Boolean {
        return duration > 0 && time >= offset && time <= offset + duration && resourceValue != null
    }

    internal companion object {
        private const val KEY_CODE = "code"
        private const val KEY_VALUE = "value"

        fun fromResolvedIcon(resolvedIcon: ResolvedIcon, apiFramework: String?, creativeType: String?): IconDisplayInfo? {
            // A null apiFramework accepts any icon; otherwise a case-insensitive match is needed,
            // so an icon with no apiFramework is rejected.
            if (apiFramework != null && !apiFramework.equals(resolvedIcon.apiFramework, true)) {
                return null
            }

            // Only the first matching resource is used; a null creativeType takes the first
            // resource of any type, and no match yields null.
            val staticResource = resolvedIcon.staticResources.firstOrNull {
                (creativeType == null || creativeType.equals(it.creativeType, true))
            } ?: return null

            // Try to parse the static resource content as JSON with keys "code" and "value"
            val (resourceCode, resourceValue) =
                runCatching {
                    // Null content, or content that is not a JSON object, also ends as the pair
                    // (null, null).
                    val jsonString = staticResource.content
                    if (jsonString != null) {
                        val jsonObject = JSONObject(jsonString)

                        // Extract string values for 'code' and 'value' keys
                        // Note: If a key is missing, jsonObject.getString throws,
                        // which results in both values being null.
                        val code = jsonObject.getString(KEY_CODE)
                        val value = jsonObject.getString(KEY_VALUE)
                        code to value
                    } else null
                }.getOrNull() ?: (null to null)

            // The icon is still returned when parsing failed, but with null code and value, so
            // isActiveAt is false for it.
            return IconDisplayInfo(
                resourceCode,
                resourceValue,
                resolvedIcon
            )
        }
    }
}
