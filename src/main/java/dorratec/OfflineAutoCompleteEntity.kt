/*
 * Describes one offline autocomplete record that kotlinx.serialization can encode and decode.
 */
package dorratec

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so input missing any key still decodes, and the serial name
 * replaces the Kotlin class name.
 */
@Serializable
@SerialName("com.nhn.android.naverdic.core.data.db.sqlite.veltator.entity.OfflineAutoCompleteEntity")
data class OfflineAutoCompleteEntity(
    val entryId: String? = null,
    val expidxEntry: String? = null,
    val expMeaning: String? = null,
    val expidxPhoneticSymbol: String? = null,
    val expidxSubEntry: String? = null,
    val languageCode: String? = null
)
