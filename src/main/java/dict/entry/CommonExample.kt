/*
 * Serializable record of one example, with identifier, text and pronunciation file, each nullable
 * and null when absent from input.
 */
package dict.entry

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.nhn.android.naverdic.core.data.api.response.entry.CommonExample")
data class CommonExample (
    @SerialName("example_id") val exampleId : String? = null,
    @SerialName("example") val example : String? = null,
    @SerialName("example_pron_file") val examplePronFile : String? = null
)
