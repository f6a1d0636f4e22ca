/*
 * Serializable pair of an optional entry part and an optional exam part, with either side allowed
 * to be null.
 */
package app.listen

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.nhn.android.naverdic.core.data.api.response.home.GlobalTalroTraMapDto")
data class GlobalTalroTraMapDto(
    val globalTalroTraEntry: GlobalTalroTraEntryDto?,
    val globalTalroTraExam: GlobalTalroTraExamDto?,
)
