/*
 * Carries one notice attachment's id, name and path through kotlinx.serialization; any field may
 * be null.
 */
package lanrolia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.nhn.android.naverdic.core.data.api.response.lanrolia.NoticeAttachmentDto")
data class NoticeAttachmentDto(
   val id: Int?,
   val attachmentName: String?,
   val attachmentPath: String?
)
