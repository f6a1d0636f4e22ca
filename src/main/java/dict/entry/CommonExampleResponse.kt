/*
 * Serializable wrapper for at most one CommonExample, read from the commonExampleMap key and null
 * when missing.
 */
package dict.entry

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.nhn.android.naverdic.core.data.api.response.entry.CommonExampleResponse")
data class CommonExampleResponse (
    val commonExampleMap : CommonExample? = null
)
