package nid.login

/**
 * @param idStatusList 아이디 상태 리스트
 */
data class NidIdStatusData(
    val idStatusList: List<NidIdStatus>,
) {
    /**
     * Recomputed on every read, so it always reflects the current list.
     */
    val isIdStatusListEmpty: Boolean get() = idStatusList.isEmpty()
}
