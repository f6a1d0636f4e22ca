package nid.login

/**
 * @param id 아이디
 * @param isConfidentId 노출 동의 아이디 여부
 * @param isAvailable 사용 가능 여부
 */
data class NidIdStatus(
    val id: String,
    val isConfidentId: Boolean,
    val isAvailable: Boolean,
)
