/*
 * Holds one dictionary's decoded details: links, type, titles keyed by string, and extra data read
 * from the key "oth".
 */
package dictinfo.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * If the input has no android_link, androidLink decodes as null.
 */
@Serializable
data class DictInfo(
    val link: String?,
    @SerialName("android_link") val androidLink: String? = null,
    val type: String?,
    val name: Map<String, DictName>?,
    @SerialName("oth") val other: DictOther?
)
