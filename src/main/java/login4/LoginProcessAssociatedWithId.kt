package login4

import com.navercorp.nid.log.NidLog
import nid.login.NidUserInfo
import repository.LoginRepository

/**
 * 사용자 ID 매핑 정보 저장
 */
internal class LoginProcessAssociatedWithId(
    private val repository: LoginRepository
) {
    companion object {
        private const val LOG_TAG = "LoginProcessAssociatedWithID"
    }

    /**
     * Stores nothing when confidentialId is null, and the mapping is keyed by effectiveId as it
     * is.
     */
    operator fun invoke(userInfo: NidUserInfo) {
        NidLog.d(LOG_TAG, "invoke()")

        // confidentialId가 있는 경우, effectiveId와의 매핑을 저장해 둔다.
        userInfo.confidentialId?.let {
            repository.saveIdMapping(userInfo.effectiveId, it)
        }
    }
}
