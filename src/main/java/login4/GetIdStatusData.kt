/*
 * Builds one JSON request holding every locally stored account id with its token, plus the device
 * id, and returns the repository's id status response for it. With no stored accounts it returns
 * an empty NidIdStatusData and sends nothing.
 */
package login4

import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.core.ext.toRequestBody
import nid.login.NidIdStatusData
import org.json.JSONArray
import org.json.JSONObject
import repository.IdStatusRepository

/**
 * 저장된 계정들의 ID 상태 데이터를 가져오는 클래스
 */
internal class GetIdStatusData(private val repository: IdStatusRepository) {

    suspend fun getIdStatus(deviceId: String): NidIdStatusData? {
        val accountList = NidAccountManager.getAccountList()
        if (accountList == null || accountList.isEmpty()) {
            // A null account list is handled the same as an empty one, so this path still returns
            // a non-null result.
            return NidIdStatusData(emptyList())
        }

        val idArray = JSONArray()
        for (id in accountList) {
            val obj = JSONObject().apply {
                put("id", id)
                put("token", NidAccountManager.getToken(id))
            }
            idArray.put(obj)
        }

        // The request body has the shape {"idList":[{"id":..., "token":...}, ...],
        // "device_id":...}.
        val data = JSONObject().apply {
            put("idList", idArray)
            put("device_id", deviceId)
        }

        return repository.requestIdStatus(data.toRequestBody())
    }
}
