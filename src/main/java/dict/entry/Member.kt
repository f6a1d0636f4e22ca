/*
 * Decodes one entry name from the key entry_name; an absent key leaves it null.
 */
package dict.entry

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.nhn.android.naverdic.core.data.api.response.entry.Member")
data class Member(
    @SerialName("entry_name")
    val entryName: String? = null,
)
