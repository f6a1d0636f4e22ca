/*
 * Holds the agreement response; data stays null when the field is absent.
 */
package app.wordbook.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.nhn.android.naverdic.core.data.api.response.wordbook.UserAgreementResponse")
data class UserAgreementResponse(@SerialName("data") val data: Boolean? = null)
