/*
 * Holds five optional strings decoded from snake_case keys such as male_pron_file and pron_type.
 */
package dict.entry

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so an absent key decodes without error.
 */
@Serializable
@SerialName("com.nhn.android.naverdic.core.data.api.response.entry.Pron")
data class Pron(
    @SerialName("dict_cid")
    val dictCid: String? = null,
    @SerialName("pron_id")
    val pronId: String? = null,
    @SerialName("male_pron_file")
    val malePronFile: String? = null,
    @SerialName("female_pron_file")
    val femalePronFile: String? = null,
    @SerialName("pron_type")
    val pronType: String? = null,
)
