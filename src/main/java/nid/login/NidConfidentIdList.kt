package nid.login

/**
 * @param returnMessage 오류 메시지
 * @param idList 아이디 리스트
 */
data class NidConfidentIdList(
    val returnMessage: String?,
    val idList: List<String>,
)
