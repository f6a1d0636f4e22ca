/*
 * Sends a statistics request with fixed svctype and version parameters and returns the
 * repository's NidLogoutResult for it.
 */
package login4

import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import nid.login.NidLogoutResult
import repository.LoginRepository
import util.putIfNotBlankValue

/**
 * 로그인 통계 데이터를 서버로 전송하는 클래스
 */
internal class LoginStatisticsSender(private val repository: LoginRepository) {

    suspend fun sendStatistics(reason: LoginRequestReasonForStatistics?): NidLogoutResult? {
        val parameter = mutableMapOf(
            "svctype" to "131072"
        ).apply {
            // reason?.value passes null when reason is null, and putIfNotBlankValue then decides
            // whether the statistics entry is added.
            this.putIfNotBlankValue(
                "statistics", reason?.value
            )
        }.apply {
            put("version", "2.7")
        }

        return repository.requestStatistics(parameter)
    }
}
